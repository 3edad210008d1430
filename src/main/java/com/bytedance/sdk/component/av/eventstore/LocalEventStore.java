/*
 * Reads and writes cached event rows in a database table whose name is the app id from the
 * AdConfig's database config, passing the shared AdConfig into every DbAccessUtils and logger
 * call. loadItems queries a clamped number of rows and decrypts payloads that are flagged as
 * encrypted. It adds two values to a nested JSON string and wraps each row as a CacheRecord. Rows
 * with empty payloads go into pendingKeys, which reportFailedKeys handles after the cursor closes.
 * delete, reportFailedKeys and reportEvents run statements over key lists built by buildInClause,
 * and cleanupEvents runs after a load when limitFlag is 1 or 2.
 */
package com.bytedance.sdk.component.av.eventstore;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.core.DatabaseConfig;
import com.bytedance.sdk.component.analytics.model.Playback;
import com.bytedance.sdk.component.av.yp.ut.p.CacheRecord;
import com.bytedance.sdk.component.av.yp.ut.yp.RetentionRule;
import com.bytedance.sdk.component.analytics.report.event.CacheStats;
import com.bytedance.sdk.component.analytics.report.event.EventReporter;
import com.bytedance.sdk.component.analytics.report.event.Logger2;
import com.bytedance.sdk.component.av.yp.p.p.DbAccessUtils;
import com.bytedance.sdk.component.analytics.task.config.CacheLimits;
import com.bytedance.sdk.component.analytics.report.dispatch.PlayerConstants;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Event store whose table name comes from getTableName(), so subclasses that override it work on a
 * different table with the same logic. The retention rule given to the superclass and the one kept
 * here are both defaulted the same way.
 */
public class LocalEventStore extends BaseEventStore {
   private final Context appContext;
   protected AdConfig store;
   /**
    * Scratch list shared between loadItems and reportFailedKeys: it is cleared when a load starts
    * and again after its keys are reported, so it only holds keys from the current load.
    */
   protected List<String> pendingKeys;
   /**
    * Never null once constructed, because the constructor replaces a null rule with
    * RetentionRule.createDefault(); loadItemsFor reads its maximum as the row limit.
    */
   private RetentionRule config;

   public LocalEventStore(Context context, RetentionRule retentionRule, AdConfig adConfig) {
      super(context, adConfig, retentionRule == null ? RetentionRule.createDefault() : retentionRule);
      this.pendingKeys = new ArrayList<>();
      this.appContext = context;
      this.config = retentionRule;
      this.store = adConfig;
      if (retentionRule == null) {
         this.config = RetentionRule.createDefault();
      }

   }

   /**
    * Puts the value between fixed text fragments without escaping it; Java string concatenation
    * turns a null value into the text "null".
    */
   public static String wrapCondition(String value) {
      return decrypt_string.decrypt(new int[]{0x791d, 0x5c, 0x51, 0x49, 0x58, 0x4f, 0x3d, 0x49, 0x5c, 0x5f, 0x51, 0x58, 0x3d}) + value + decrypt_string.decrypt(new int[]{0x1106, 0x26, 0x47, 0x42, 0x42, 0x26, 0x45, 0x49, 0x4a, 0x53, 0x4b, 0x48, 0x26}) + decrypt_string.decrypt(new int[]{0xdacc, 0xa9, 0xa2, 0xaf, 0xbe, 0xb5, 0xbc, 0xb8}) + decrypt_string.decrypt(new int[]{0x606f, 0x4f, 0x26, 0x21, 0x3b, 0x2a, 0x28, 0x2a, 0x3d, 0x4f, 0xb, 0xa, 0x9, 0xe, 0x1a, 0x3, 0x1b, 0x4f, 0x5f});
   }

   /**
    * Collects the key of every item in order and runs one statement on this table with an IN-style
    * clause over those keys (batches of 1000, JSON form) through execSql. A null list throws here,
    * so cleanupEvents checks for null before calling it.
    */
   private void reportEvents(List<CacheItem> items) {
      LinkedList results = new LinkedList();

      CacheItem item;
      // The for-update part adds each key only after the body has assigned the item, so every item
      // contributes exactly one key.
      for(Iterator iterator = items.iterator(); iterator.hasNext(); results.add(item.getKey())) {
         item = (CacheItem)iterator.next();
      }

      String repeatedPart;
      String statement = decrypt_string.decrypt(new int[]{0xb032, 0x67, 0x62, 0x76, 0x73, 0x66, 0x77, 0x12}) +
              this.getTableName() + decrypt_string.decrypt(new int[]{0x4474, 0x54, 0x27, 0x31, 0x20, 0x54})
              + (repeatedPart = decrypt_string.decrypt(new int[]{0x7ff6, 0x84, 0x93, 0x82, 0x84, 0x8f})) +
              decrypt_string.decrypt(new int[]{0xcdea, 0xca, 0xd7, 0xca}) + repeatedPart + decrypt_string.decrypt(new int[]{0x85f, 0x74, 0x6e}) +
              decrypt_string.decrypt(new int[]{0x2fec, 0xcc, 0xbb, 0xa4, 0xa9, 0xbe, 0xa9, 0xcc}) +
              this.buildInClause(decrypt_string.decrypt(new int[]{0xf76f, 0x6, 0xb}), results, 1000, true);
      // Runs the statement through execSql, the same path delete() uses, rather than
      // DbAccessUtils.delete.
      DbAccessUtils.execSql(this.getContext(), statement, this.store);
   }

   @Override
   public String delete(List<CacheItem> items) {
      // A null or empty list returns a fixed message and skips the database, the logging and
      // recordSuccess.
      if (items != null && items.size() != 0) {
         LinkedList results = new LinkedList();

         CacheItem item;
         // Each item is passed to EventReporter.reportDetail in the update step, right after its
         // key is added, so reporting follows the list order.
         for(Iterator iterator = items.iterator(); iterator.hasNext(); EventReporter.reportDetail(item, this.store)) {
            item = (CacheItem)iterator.next();
            results.add(item.getKey());
         }

         // The log message is the table name, fixed text and the key count; for example, three
         // items give a count of 3.
         String message = this.getTableName() + decrypt_string.decrypt(new int[]{0x1303, 0x23, 0x62, 0x67, 0x66, 0x75, 0x66, 0x6d, 0x77, 0x23, 0x71, 0x66, 0x73, 0x6c, 0x23, 0x67, 0x66, 0x6f, 0x66, 0x77, 0x66, 0x39, 0x23}) + results.size();
         Logger2.logDebug(decrypt_string.decrypt(new int[]{0xf394, 0xc4, 0xd5, 0xd0, 0xd8, 0xc0}), message, this.store);
         String statement = decrypt_string.decrypt(new int[]{0x18d6, 0x92, 0x93, 0x9a, 0x93, 0x82, 0x93, 0xf6, 0x90, 0x84, 0x99, 0x9b, 0xf6}) + this.getTableName() + decrypt_string.decrypt(new int[]{0xf63e, 0x1e, 0x69, 0x76, 0x7b, 0x6c, 0x7b, 0x1e}) + this.buildInClause(decrypt_string.decrypt(new int[]{0x3d16, 0x7f, 0x72}), results, 1000, true);
         String ds = DbAccessUtils.execSql(this.getContext(), statement, this.store);
         // Success is recorded only after execSql returns, using the same key list that went
         // into the IN clause.
         this.recordSuccess(results);
         // Returns whatever string execSql produced for the statement.
         return ds;
      } else {
         return decrypt_string.decrypt(new int[]{0x4e9, 0x85, 0x80, 0x9a, 0x9d, 0xc9, 0x80, 0x9a, 0xc9, 0x8c, 0x84, 0x99, 0x9d, 0x90});
      }
   }

   /**
    * Works like delete, but it takes raw keys, skips reportDetail and also records CacheStats with
    * the CacheStatus value and the key count. loadItems calls it from its finally block with
    * pendingKeys, so keys must not be null.
    */
   protected String reportFailedKeys(List<String> keys) {
      String message = this.getTableName() + decrypt_string.decrypt(new int[]{0x6d03, 0x23, 0x62, 0x67, 0x66, 0x75, 0x66, 0x6d, 0x77, 0x23, 0x71, 0x66, 0x73, 0x6c, 0x23, 0x67, 0x66, 0x6f, 0x66, 0x77, 0x66, 0x39, 0x23}) + keys.size();
      Logger2.logDebug(decrypt_string.decrypt(new int[]{0x7c6e, 0x3e, 0x2f, 0x2a, 0x22, 0x3a}), message, this.store);
      String statement = decrypt_string.decrypt(new int[]{0x2a93, 0xd7, 0xd6, 0xdf, 0xd6, 0xc7, 0xd6, 0xb3, 0xd5, 0xc1, 0xdc, 0xde, 0xb3}) + this.getTableName() + decrypt_string.decrypt(new int[]{0x7951, 0x71, 0x6, 0x19, 0x14, 0x3, 0x14, 0x71}) + this.buildInClause(decrypt_string.decrypt(new int[]{0x9146, 0x2f, 0x22}), keys, 1000, true);
      String ds = DbAccessUtils.execSql(this.getContext(), statement, this.store);
      CacheStats.record(PlayerConstants.CacheStatus.getValue(), keys.size(), this.store);
      this.recordSuccess(keys);
      return ds;
   }

   @Override
   public boolean accepts(CacheItem item) {
      return EventReporter.isStatusZeroTypeTwo(item);
   }

   @Override
   public String getTableName() {
      DatabaseConfig dbConfig = this.store.getDatabaseConfig();
      // Gives null when the config has no database config, and string concatenation then puts
      // "null" in place of the table name in the statements.
      return dbConfig != null ? dbConfig.getAppId() : null;
   }

   /**
    * Every CacheRecord built by loadItems gets this value as its status; a subclass can override
    * it.
    */
   public byte getSourceType() {
      return 0;
   }

   /**
    * Every CacheRecord built by loadItems gets this value as its priority.
    */
   public byte getPriority() {
      return 2;
   }

   @Override
   public List<CacheItem> loadItems(int limit, String condition, int limitFlag) {
      // Name of the JSON field whose string value is parsed as nested JSON and written back with
      // extra values.
      String eventKey = decrypt_string.decrypt(new int[]{0xc844, 0x25, 0x20, 0x1b, 0x21, 0x3c, 0x30, 0x36, 0x25, 0x1b, 0x20, 0x25, 0x30, 0x25});
      // CacheLimits turns the requested limit into the actual row cap, which is logged next to the
      // requested limit.
      long max = CacheLimits.getLimit(limit, this.getContext(), this.store);
      String TAG= decrypt_string.decrypt(new int[]{0x1d4a});
      Logger2.logWarning(TAG + this.getTableName()
              + decrypt_string.decrypt(new int[]{0x1405, 0x25, 0x74, 0x70, 0x60, 0x77, 0x7c, 0x25, 0x61, 0x67, 0x25, 0x68, 0x64, 0x7d, 0x25, 0x3f})
              + max + decrypt_string.decrypt(new int[]{0x1c0e, 0x2e, 0x62, 0x67, 0x63, 0x67, 0x7a, 0x34})
              + limit, this.store);
      // Keep the row limit between 1 and 100
      if (max > 0L) {
         // Clamps the cap: 250 becomes 100, 0 or a negative value becomes 1, and 40 stays 40.
         if (max > 100L) {
            max = 100L;
         }
      } else {
         max = 1L;
      }

      // The caller's condition is followed by a fixed fragment and the clamped cap; a null
      // condition becomes the text "null".
      String whereCondition = condition +
              decrypt_string.decrypt(new int[]{0xa1b8, 0x98, 0xfc, 0xfd, 0xeb, 0xfb, 0x98, 0xd4, 0xd1, 0xd5, 0xd1, 0xcc, 0x98}) +
              max;
      List<CacheItem> result = new ArrayList();
      this.pendingKeys.clear();

      // The four column name strings here are decrypted again for the index lookups below, so both
      // sets must stay identical or getColumnIndex will not find the column.
      Cursor cursor = DbAccessUtils.query(this.getContext(), this.getTableName(), new String[]{decrypt_string.decrypt(new int[]{0x9b31, 0x58, 0x55}), decrypt_string.decrypt(new int[]{0xb21f, 0x69, 0x7e, 0x73, 0x6a, 0x7a}), decrypt_string.decrypt(new int[]{0xa382, 0xe7, 0xec, 0xe1, 0xf0, 0xfb, 0xf2, 0xf6}), decrypt_string.decrypt(new int[]{0xc41b, 0x69, 0x7e, 0x6f, 0x69, 0x62})}, (String)null, (String[])null, (String)null, (String)null, whereCondition, this.store);
      if (cursor != null) {
         try {
            Playback playback = this.store.getPlayback();

            while(cursor.moveToNext()) {
               // Per-row try: a row whose decryption or JSON parsing throws is logged and skipped,
               // and it goes into neither the result nor pendingKeys.
               try {
                  String key = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{0x9b31, 0x58, 0x55})));
                  String payload = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{0xb21f, 0x69, 0x7e, 0x73, 0x6a, 0x7a})));
                  int encrypted = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{0xa382, 0xe7, 0xec, 0xe1, 0xf0, 0xfb, 0xf2, 0xf6})));
                  int extraValue = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{0xc41b, 0x69, 0x7e, 0x6f, 0x69, 0x62})));
                  // Only a flag of exactly 1 triggers the cipher; any other value reads the
                  // payload as plain text.
                  if (encrypted == 1) {
                     payload = this.store.getCipher().decrypt(payload);
                  }

                  if (!TextUtils.isEmpty(payload)) {
                     // The size is checked before adding, so up to 101 records can be returned;
                     // after that the break leaves the loop and the remaining rows are not read.
                     if (result.size() <= 100) {
                        JSONObject eventObject = new JSONObject(payload);
                        // optString yields an empty string when the field is missing, and then the
                        // event is kept without being rewritten.
                        String innerJson = eventObject.optString(eventKey);
                        if (!TextUtils.isEmpty(innerJson)) {
                           JSONObject inner = new JSONObject(innerJson);
                           inner.put(decrypt_string.decrypt(new int[]{0xf81e, 0x6c, 0x7b, 0x6a, 0x6c, 0x67, 0x41, 0x7d, 0x71, 0x6b, 0x70, 0x6a}), extraValue);
                           inner.put(decrypt_string.decrypt(new int[]{0x2f41, 0x25, 0x23, 0x1e, 0x33, 0x25}), System.currentTimeMillis());
                           // Writes the nested object back as a string, so the field keeps its
                           // string form instead of becoming a nested object.
                           eventObject.put(eventKey, inner.toString());
                        }

                        CacheRecord record = new CacheRecord(key, eventObject);
                        record.setStatus(getSourceType());
                        record.setPriority(getPriority());
                        // Each record is reported, together with its row's extra column value,
                        // before it is added to the result.
                        EventReporter.reportResult(eventObject, record, this.store, extraValue);
                        result.add(record);
                        continue;
                     }
                     break;
                  }

                  // Rows without a payload are collected for removal
                  Logger2.logDebug(decrypt_string.decrypt(new int[]{0xf299, 0xf5, 0xf6, 0xfe, 0xc6, 0xea, 0xf1, 0xf6, 0xee, 0xc6, 0xe8, 0xec, 0xfc, 0xeb, 0xe0, 0xb9, 0xa3, 0xb9, 0xef, 0xf8, 0xf5, 0xec, 0xfc, 0xb9, 0xf0, 0xea, 0xb9, 0xf7, 0xec, 0xf5, 0xf5}), this.store);
                  // Reached only when the payload is null or empty after any decryption.
                  this.pendingKeys.add(key);
               } catch (Throwable ex) {
                  Logger2.logError(ex.getMessage(), this.store);
               }
            }
         } finally {
            // The cursor is closed before any further statements run; every exception thrown in
            // this cleanup is swallowed, so a failure here never reaches the caller.
            if (cursor != null) {
               try {
                  cursor.close();
                  if (!this.pendingKeys.isEmpty()) {
                     this.reportFailedKeys(this.pendingKeys);
                     this.pendingKeys.clear();
                  }

                  // Flags 1 and 2 trigger cleanup with status 5 and an age of 604800000 ms, which
                  // is 7 days; cleanupEvents does nothing when no records were loaded.
                  if (limitFlag == 2 || limitFlag == 1) {
                     this.cleanupEvents(result, 5, 604800000L);
                  }
               } catch (Exception ex) {
               }
            }
         }
      }

      // When the query returns no cursor, the method returns an empty list without failed-key
      // reporting or cleanup.
      Logger2.logWarning(TAG + this.getTableName() + decrypt_string.decrypt(new int[]{0x1060, 0x40, 0x11, 0x15, 0x5, 0x12, 0x19, 0x40, 0x4, 0x2, 0x40, 0x1, 0x3, 0x14, 0x15, 0x1, 0xc, 0xc, 0x19, 0x40, 0x13, 0x9, 0x1a, 0x5, 0x40, 0x5a}) + result.size(), this.store);
      return result;
   }

   public static String buildErrorLog(String ex) {
      // Places the given text between fixed fragments; a null argument becomes "null".
      return decrypt_string.decrypt(new int[]{0xd9cf, 0x8c, 0x9d, 0x8a, 0x8e, 0x9b, 0x8a, 0xef, 0x9b, 0x8e, 0x8d, 0x83, 0x8a, 0xef, 0x86, 0x89, 0xef, 0x81, 0x80, 0x9b, 0xef, 0x8a, 0x97, 0x86, 0x9c, 0x9b, 0x9c, 0xef}) + ex + decrypt_string.decrypt(new int[]{0xa48d, 0xad, 0xa5, 0xd2, 0xe4, 0xe9, 0xad, 0xc4, 0xc3, 0xd9, 0xc8, 0xca, 0xc8, 0xdf, 0xad, 0xdd, 0xdf, 0xc4, 0xc0, 0xcc, 0xdf, 0xd4, 0xad, 0xc6, 0xc8, 0xd4, 0xad, 0xcc, 0xd8, 0xd9, 0xc2, 0xc4, 0xc3, 0xce, 0xdf, 0xc8, 0xc0, 0xc8, 0xc3, 0xd9, 0xa1}) + decrypt_string.decrypt(new int[]{0x48d5, 0xbc, 0xb1}) + decrypt_string.decrypt(new int[]{0x77a4, 0x84, 0xf0, 0xe1, 0xfc, 0xf0, 0x84, 0xf1, 0xea, 0xed, 0xf5, 0xf1, 0xe1, 0x88}) + decrypt_string.decrypt(new int[]{0xbdf7, 0x81, 0x96, 0x9b, 0x82, 0x92}) + decrypt_string.decrypt(new int[]{0x4232, 0x12, 0x66, 0x77, 0x6a, 0x66, 0x12, 0x1e}) + decrypt_string.decrypt(new int[]{0xeb0f, 0x68, 0x6a, 0x61, 0x50, 0x7b, 0x66, 0x62, 0x6a}) + decrypt_string.decrypt(new int[]{0xf3ac, 0x8c, 0xf8, 0xe9, 0xf4, 0xf8, 0x8c, 0x80, 0x8c}) + decrypt_string.decrypt(new int[]{0xeb5d, 0x2f, 0x38, 0x29, 0x2f, 0x24}) + decrypt_string.decrypt(new int[]{0xd284, 0xa4, 0xcd, 0xca, 0xd0, 0xc1, 0xc3, 0xc1, 0xd6, 0xa4, 0xe0, 0xe1, 0xe2, 0xe5, 0xf1, 0xe8, 0xf0, 0xa4, 0xb4, 0xa4, 0xa8, 0xa4}) + decrypt_string.decrypt(new int[]{0xaa2a, 0x4f, 0x44, 0x49, 0x58, 0x53, 0x5a, 0x5e}) + decrypt_string.decrypt(new int[]{0x3cd5, 0xf5, 0x9c, 0x9b, 0x81, 0x90, 0x92, 0x90, 0x87, 0xf5, 0xb1, 0xb0, 0xb3, 0xb4, 0xa0, 0xb9, 0xa1, 0xf5, 0xe5}) + decrypt_string.decrypt(new int[]{0xaae8, 0xc1});
   }

   @Override
   public List<CacheItem> loadItemsFor(String condition, int limitFlag) {
      // Uses the retention rule's maximum as the row limit for loadItems.
      return this.config == null ? new ArrayList() : this.loadItems(this.config.getMaximum(), condition, limitFlag);
   }

   private void recordCleanup(int status, long delta) {
      // The cutoff is the current time minus delta; for example, 1,000,000,000,000 minus
      // 604,800,000 gives 999,395,200,000.
      long cleanupInterval = System.currentTimeMillis() - delta;
      Context ctx = this.getContext();
      String table = this.getTableName();
      String interval = cleanupInterval+decrypt_string.decrypt(new int[]{0xb284});
      // The cutoff and the status are passed as selection arguments, and each is turned into a
      // string by appending the same fixed fragment.
      DbAccessUtils.delete(ctx, table, decrypt_string.decrypt(new int[]{0xd574, 0x13, 0x11, 0x1a, 0x2b, 0x0, 0x1d, 0x19, 0x11, 0x54, 0x48, 0x4b, 0x54, 0x3b, 0x26, 0x54, 0x6, 0x11, 0x0, 0x6, 0xd, 0x54, 0x4a, 0x4b}), new String[]{interval, status+decrypt_string.decrypt(new int[]{0xb284})}, this.store);
   }

   public void cleanupEvents(List<CacheItem> items,int status, long interval) {
      // Does nothing for null or empty lists. reportEvents runs before recordCleanup, and because
      // any exception is swallowed, a failure in the first step skips the second.
      if (items != null && items.size() != 0) {
         try {
            this.reportEvents(items);
            recordCleanup(status, interval);
         } catch (Exception ex) {
         }
      }
   }

   private static String buildInClause(String key,List<?> values, int batchSize, boolean asJson) {
      String suffix;
      String connector;
      // The flag picks one matching pair of suffix and connector, so all batches in one result use
      // the same form.
      if (asJson) {
         suffix = decrypt_string.decrypt(new int[]{0x2214, 0x34, 0x5d, 0x5a, 0x34});
         connector = decrypt_string.decrypt(new int[]{0x88b8, 0x98, 0xf7, 0xea, 0x98});
      } else {
         suffix = decrypt_string.decrypt(new int[]{0xab92, 0xb2, 0xdc, 0xdd, 0xc6, 0xb2, 0xdb, 0xdc, 0xb2});
         connector = decrypt_string.decrypt(new int[]{0x1816, 0x36, 0x57, 0x58, 0x52, 0x36});
      }

      // Values are split into batches of at most 1000 per clause
      int maxSize = Math.min(batchSize, 1000);
      // Rounds the batch count up: 2500 values give 2500 % 1000 = 500, so 2 + 1 = 3 batches,
      // covering indexes 0–1000, 1000–2000 and 2000–2500.
      int batchCount = values.size() % maxSize == 0 ? values.size() / maxSize : values.size() / maxSize + 1;
      StringBuilder builder = new StringBuilder();

      for(int i = 0; i < batchCount; ++i) {
         List<?> subList = values.subList(i * maxSize, Math.min((i + 1) * maxSize, values.size()));
         // Values are joined using their toString text with a fixed separator; a batch that joins
         // to an empty string, such as a single empty value, falls back to a fixed fragment.
         String joined = defaultIfEmpty(TextUtils.join(decrypt_string.decrypt(new int[]{0x8344, 0x63, 0x68, 0x63}), subList), decrypt_string.decrypt(new int[]{0xe965}));
         // The connector goes before every batch except the first.
         if (i != 0) {
            builder.append(connector);
         }

         builder.append(key);
         builder.append(suffix);
         builder.append(decrypt_string.decrypt(new int[]{0xd250, 0x78, 0x77}));
         builder.append(joined);
         builder.append(decrypt_string.decrypt(new int[]{0x5bf2, 0xd5, 0xdb}));
      }

      String result = builder.toString();
      // An empty value list gives zero batches and an empty builder, so the key and suffix are
      // returned with a fixed fallback fragment.
      return defaultIfEmpty(result, key + suffix + decrypt_string.decrypt(new int[]{0x9b46, 0x6e, 0x61, 0x61, 0x6f}));
   }

   private static String defaultIfEmpty(String value, String defaultValue) {
      // Both null and empty strings are replaced by the default.
      return TextUtils.isEmpty(value) ? defaultValue : value;
   }
}
