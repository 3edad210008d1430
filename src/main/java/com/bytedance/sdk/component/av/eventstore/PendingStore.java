/*
 * Keeps cached events in a database table named by the config and loads, decrypts and removes
 * them. loadItems queries a limited batch of rows and turns rows with a non-empty value into
 * CacheRecord items. It collects the ids of rows with an empty value in the shared pendingIds
 * list, and reportIds deletes those rows once the cursor is closed. In modes 1 and 2 the loaded
 * items are then also deleted through removeAndCleanup, which purges expired rows as well. Every
 * id-based delete uses buildInClause, which splits the ids into chunks of at most 1000.
 */
package com.bytedance.sdk.component.av.eventstore;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.task.config.CacheLimits;
import com.bytedance.sdk.component.analytics.report.dispatch.PlayerConstants;
import com.bytedance.sdk.component.av.yp.ut.p.CacheRecord;
import com.bytedance.sdk.component.av.yp.ut.yp.RetentionRule;
import com.bytedance.sdk.component.analytics.report.event.CacheStats;
import com.bytedance.sdk.component.analytics.report.event.EventReporter;
import com.bytedance.sdk.component.analytics.report.event.Logger2;
import com.bytedance.sdk.component.av.yp.p.p.DbAccessUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class PendingStore extends BaseEventStore {
    /**
     * Supplies the table name, the cipher for flagged values, and the config passed to every
     * database and logging call.
     */
    protected AdConfig storeConfig;

    /**
     * Not null after the constructor unless RetentionRule.createDefault returns null; loadItemsFor
     * reads its maximum.
     */
    private RetentionRule configSource;
    /**
     * Scratch list reused across loadItems calls; it holds ids of empty-valued rows until they are
     * deleted in the finally block.
     */
    protected List<String> pendingIds = new ArrayList();

    /**
     * A null retentionRule is replaced by RetentionRule.createDefault() for both the superclass
     * and configSource, so the two never see a null rule.
     */
    public PendingStore(Context context, RetentionRule retentionRule, AdConfig adConfig) {
        super(context, adConfig, retentionRule == null ? RetentionRule.createDefault() : retentionRule);
        this.configSource = retentionRule;
        this.storeConfig = adConfig;
        if (retentionRule == null) {
            this.configSource = RetentionRule.createDefault();
        }
    }

    /**
     * Returns str placed between fixed decrypted fragments and uses no instance state.
     */
    public static String wrapCommand(String str) {
        return decrypt_string.decrypt(new int[]{270, 79, 66, 90, 75, 92, 46, 90, 79, 76, 66, 75, 46}) + str + decrypt_string.decrypt(new int[]{57570, 194, 163, 166, 166, 194, 161, 173, 174, 183, 175, 172, 194}) + decrypt_string.decrypt(new int[]{64585, 44, 39, 42, 59, 48, 57, 61}) + decrypt_string.decrypt(new int[]{37036, 140, 229, 226, 248, 233, 235, 233, 254, 140, 200, 201, 202, 205, 217, 192, 216, 140, 156});
    }

    /**
     * Deletes the rows whose ids belong to the given events. Unlike delete, it does not report
     * each event or call recordSuccess.
     */
    private void sendReport(List<CacheItem> list) {
        LinkedList ids = new LinkedList();
        Iterator<CacheItem> it = list.iterator();
        while (it.hasNext()) {
            ids.add(it.next().getKey());
        }
        // Builds the statement from decrypted fragments, the table name and an include-mode clause
        // over the item keys, in chunks of 1000.
        DbAccessUtils.execSql(getContext(), decrypt_string.decrypt(new int[]{60453, 112, 117, 97, 100, 113, 96, 5}) + getTableName() + decrypt_string.decrypt(new int[]{46431, 127, 12, 26, 11, 127}) + decrypt_string.decrypt(new int[]{35065, 139, 156, 141, 139, 128}) + decrypt_string.decrypt(new int[]{48033, 129, 156, 129}) + decrypt_string.decrypt(new int[]{35065, 139, 156, 141, 139, 128}) + decrypt_string.decrypt(new int[]{53137, 186, 160}) + decrypt_string.decrypt(new int[]{33913, 89, 46, 49, 60, 43, 60, 89}) + buildInClause(decrypt_string.decrypt(new int[]{41311, 54, 59}), ids, 1000, true), this.storeConfig);
    }

    @Override
    public String delete(List<CacheItem> list) {
        // A null or empty list returns a decrypted constant message and touches neither the
        // database nor recordSuccess.
        if (list == null || list.size() == 0) {
            return decrypt_string.decrypt(new int[]{9630, 242, 247, 237, 234, 190, 247, 237, 190, 251, 243, 238, 234, 231});
        }
        LinkedList ids = new LinkedList();
        for (CacheItem event : list) {
            ids.add(event.getKey());
            // Each event is reported before any row is deleted, so reporting happens even if the
            // later statement fails.
            EventReporter.reportDetail(event, this.storeConfig);
        }
        Logger2.logDebug(decrypt_string.decrypt(new int[]{50051, 211, 194, 199, 207, 215}), getTableName() + decrypt_string.decrypt(new int[]{18882, 226, 177, 182, 163, 182, 177, 226, 176, 167, 178, 173, 226, 166, 167, 174, 167, 182, 167, 248, 226}) + ids.size(), this.storeConfig);
        String result = DbAccessUtils.execSql(getContext(), decrypt_string.decrypt(new int[]{48538, 222, 223, 214, 223, 206, 223, 186, 220, 200, 213, 215, 186}) + getTableName() + decrypt_string.decrypt(new int[]{55404, 76, 59, 36, 41, 62, 41, 76}) + buildInClause(decrypt_string.decrypt(new int[]{50556, 21, 24}), ids, 1000, true), this.storeConfig);
        // Runs after execSql whatever string it returned, so success is recorded for every
        // collected id.
        recordSuccess(ids);
        return result;
    }

    /**
     * Removes rows whose stored value was empty. It records their count in CacheStats and then
     * calls recordSuccess with the same ids.
     */
    protected void reportIds(List<String> list) {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{44808, 88, 73, 76, 68, 92}), getTableName() + decrypt_string.decrypt(new int[]{56010, 234, 185, 190, 171, 190, 185, 234, 184, 175, 186, 165, 234, 174, 175, 166, 175, 190, 175, 240, 234}) + list.size(), this.storeConfig);
        // The ids go through the same chunked include clause as delete, so lists longer than 1000
        // ids still fit one statement.
        DbAccessUtils.execSql(getContext(), decrypt_string.decrypt(new int[]{50316, 200, 201, 192, 201, 216, 201, 172, 202, 222, 195, 193, 172}) + getTableName() + decrypt_string.decrypt(new int[]{6124, 204, 187, 164, 169, 190, 169, 204}) + buildInClause(decrypt_string.decrypt(new int[]{9272, 81, 92}), list, 1000, true), this.storeConfig);
        CacheStats.record(PlayerConstants.CacheStatus.current(), list.size(), this.storeConfig);
        recordSuccess(list);
    }

    @Override
    public boolean accepts(CacheItem event) {
        // Decides which events belong in this store; ReportStore overrides it with a different
        // check.
        return EventReporter.isStatusOneTypeTwo(event);
    }

    @Override
    public String getTableName() {
        // Requires storeConfig and its database config to be non-null.
        return this.storeConfig.getDatabaseConfig().getPendingTable();
    }

    @Override
    public List<CacheItem> loadItems(int i, String str, int mode) {
        // The argument i is handed to CacheLimits, which works out the raw row limit for this
        // context and config.
        long limit = CacheLimits.getLimit(i, getContext(), this.storeConfig);
        // Keep the row limit within 1..100
        if (limit > 0) {
            if (limit > 100) {
                limit = 100;
            }
        } else {
            // For example, a limit of 0 or -3 becomes 1, and 250 becomes 100 in the branch above.
            limit = 1;
        }
        // Appends a decrypted fragment and the clamped limit to str; the whole string is passed as
        // the query's ordering argument.
        String orderBy = str + decrypt_string.decrypt(new int[]{7753, 105, 13, 12, 26, 10, 105, 37, 32, 36, 32, 61, 105}) + limit;
        ArrayList items = new ArrayList();
        // Cleared first so that only rows read in this call are deleted as empty.
        this.pendingIds.clear();
        // Reads three columns with no selection, so which rows come back depends only on the
        // ordering string.
        Cursor cursor = DbAccessUtils.query(getContext(), getTableName(), new String[]{decrypt_string.decrypt(new int[]{24280, 177, 188}), decrypt_string.decrypt(new int[]{23480, 206, 217, 212, 205, 221}), decrypt_string.decrypt(new int[]{27363, 134, 141, 128, 145, 154, 147, 151})}, null, null, null, null, orderBy, this.storeConfig);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    try {
                        String id = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{24280, 177, 188})));
                        String value = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{23480, 206, 217, 212, 205, 221})));
                        // A flag of 1 means the stored value goes through the config's cipher first
                        if (cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{27363, 134, 141, 128, 145, 154, 147, 151}))) == 1) {
                            value = this.storeConfig.getCipher().decrypt(value);
                        }
                        // An empty result, whether stored empty or decrypted to empty, marks the
                        // row for deletion instead of loading it.
                        if (TextUtils.isEmpty(value)) {
                            this.pendingIds.add(id);
                        } else {
                            // The check runs before adding, so at most 101 items are collected,
                            // and any later rows, even empty ones, are left unread.
                            if (items.size() > 100) {
                                break;
                            }
                            // Invalid JSON throws here and is caught below, so that row is skipped
                            // and neither loaded nor deleted.
                            JSONObject json = new JSONObject(value);
                            CacheRecord cacheRecord = new CacheRecord(id, json);
                            // Priority and status come from overridable getters: 2 and 1 here, 3
                            // and 1 in ReportStore.
                            cacheRecord.setPriority(getCacheType());
                            cacheRecord.setStatus(getSource());
                            items.add(cacheRecord);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            } finally {
                // The cursor is closed before the deletes run, and any exception here is
                // swallowed, so loadItems still returns the items it read.
                try {
                    cursor.close();
                    if (!this.pendingIds.isEmpty()) {
                        reportIds(this.pendingIds);
                        this.pendingIds.clear();
                    }
                    if (mode == 2 || mode == 1) {
                        // 604800000 ms is seven days; in these modes the returned items have
                        // already been deleted from the table.
                        removeAndCleanup(items, 5, 604800000L);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // A null cursor yields an empty list with no deletes.
        return items;
    }

    public static String wrapQuery(String str) {
        return decrypt_string.decrypt(new int[]{35536, 147, 130, 149, 145, 132, 149, 240, 132, 145, 146, 156, 149, 240, 153, 150, 240, 158, 159, 132, 240, 149, 136, 153, 131, 132, 131, 240}) + str + decrypt_string.decrypt(new int[]{63351, 87, 95, 40, 30, 19, 87, 62, 57, 35, 50, 48, 50, 37, 87, 39, 37, 62, 58, 54, 37, 46, 87, 60, 50, 46, 87, 54, 34, 35, 56, 62, 57, 52, 37, 50, 58, 50, 57, 35, 91}) + decrypt_string.decrypt(new int[]{20264, 65, 76}) + decrypt_string.decrypt(new int[]{63720, 200, 188, 173, 176, 188, 200, 189, 166, 161, 185, 189, 173, 196}) + decrypt_string.decrypt(new int[]{28473, 79, 88, 85, 76, 92}) + decrypt_string.decrypt(new int[]{23805, 221, 169, 184, 165, 169, 221, 209}) + decrypt_string.decrypt(new int[]{14358, 113, 115, 120, 73, 98, 127, 123, 115}) + decrypt_string.decrypt(new int[]{13557, 213, 161, 176, 173, 161, 213, 217, 213}) + decrypt_string.decrypt(new int[]{8220, 110, 121, 104, 110, 101}) + decrypt_string.decrypt(new int[]{41017, 25, 112, 119, 109, 124, 126, 124, 107, 25, 93, 92, 95, 88, 76, 85, 77, 25, 9, 25, 21, 25}) + decrypt_string.decrypt(new int[]{12402, 23, 28, 17, 0, 11, 2, 6}) + decrypt_string.decrypt(new int[]{41713, 209, 184, 191, 165, 180, 182, 180, 163, 209, 149, 148, 151, 144, 132, 157, 133, 209, 193}) + decrypt_string.decrypt(new int[]{58294, 159});
    }

    @Override
    public List<CacheItem> loadItemsFor(String str, int i) {
        if (this.configSource == null) {
            return new ArrayList();
        }
        // The rule's maximum becomes the i that CacheLimits uses to compute the row limit.
        return loadItems(this.configSource.getMaximum(), str, i);
    }

    private void deleteExpired(int i, long j) {
        // Binds two string arguments: the current time minus j, then i. For example, with j =
        // 604800000 the first is the time seven days ago.
        DbAccessUtils.delete(getContext(), getTableName(), decrypt_string.decrypt(new int[]{20066, 5, 7, 12, 61, 22, 11, 15, 7, 66, 94, 93, 66, 45, 48, 66, 16, 7, 22, 16, 27, 66, 92, 93}), new String[]{(System.currentTimeMillis() - j) + decrypt_string.decrypt(new int[]{39666}), i + decrypt_string.decrypt(new int[]{39666})}, this.storeConfig);
    }

    public void removeAndCleanup(List<CacheItem> list, int i, long j) {
        // With a null or empty list neither delete runs, so expired rows are purged only when some
        // items were loaded; all exceptions are swallowed.
        if (list != null && list.size() != 0) {
            try {
                sendReport(list);
                deleteExpired(i, j);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds a clause on column str over the list values; include picks one pair of decrypted
     * operator and joiner fragments, and false picks the other.
     */
    private static String buildInClause(String str, List<?> list, int i, boolean include) {
        String operator;
        String joiner;
        if (include) {
            operator = decrypt_string.decrypt(new int[]{58114, 34, 75, 76, 34});
            joiner = decrypt_string.decrypt(new int[]{32580, 100, 11, 22, 100});
        } else {
            operator = decrypt_string.decrypt(new int[]{56969, 169, 199, 198, 221, 169, 192, 199, 169});
            joiner = decrypt_string.decrypt(new int[]{22043, 59, 90, 85, 95, 59});
        }
        // Caps the chunk size at 1000 even when i is larger.
        int chunkSize = Math.min(i, 1000);
        int size = list.size();
        // Ceiling division: for example, 2500 ids with a chunk size of 1000 gives 3 chunks
        // covering 0–999, 1000–1999 and 2000–2499; an empty list gives 0.
        int chunkCount = size % chunkSize == 0 ? size / chunkSize : (size / chunkSize) + 1;
        StringBuilder sb = new StringBuilder();
        for (int chunk = 0; chunk < chunkCount; chunk++) {
            int start = chunk * chunkSize;
            // Values are joined with a decrypted separator, and an empty join result is replaced
            // by a decrypted fallback.
            String joined = orDefault(TextUtils.join(decrypt_string.decrypt(new int[]{28602, 157, 150, 157}), list.subList(start, Math.min(start + chunkSize, size))), decrypt_string.decrypt(new int[]{18608}));
            // The joiner goes only between chunks, never before the first one.
            if (chunk != 0) {
                sb.append(joiner);
            }
            sb.append(str);
            sb.append(operator);
            sb.append(decrypt_string.decrypt(new int[]{19785, 97, 110}));
            sb.append(joined);
            sb.append(decrypt_string.decrypt(new int[]{11671, 176, 190}));
        }
        // Used only when the list is empty: str, the operator and a decrypted fragment.
        return orDefault(sb.toString(), str + operator + decrypt_string.decrypt(new int[]{42105, 81, 94, 94, 80}));
    }

    private static String orDefault(String str, String fallback) {
        return TextUtils.isEmpty(str) ? fallback : str;
    }

    public byte getCacheType() {
        // Stored on each loaded record as its priority; ReportStore returns 3.
        return (byte) 2;
    }

    public byte getSource() {
        return (byte) 1;
    }
}
