/*
 * Keeps one process-wide DatabaseHelper that holds the application context and a DatabaseAccess
 * object, which wraps SQLite delete, insert, query, update and exec calls. Each DatabaseAccess
 * call gets the database again through openDatabase, using the provider on the AdConfig. Errors
 * are printed and turned into a neutral result: 0 rows, -1, or an EmptyCursor. The exception is
 * rethrown when the database is in a transaction, so an enclosing transaction can see the failure.
 * The list insert writes a batch of CacheItems inside a single transaction, encrypting each
 * entry's JSON with the config's cipher.
 */
package com.bytedance.sdk.component.av.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.report.event.Logger2;
import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.common.decrypt_string;

import java.util.List;

public class DatabaseHelper {
  @SuppressLint("StaticFieldLeak")
  private static volatile DatabaseHelper instance = null;
  private DatabaseAccess dbAccess;
  private Context appContext;

  /**
   * Any throwable is swallowed here. With a null context, getApplicationContext fails before
   * dbAccess is assigned, so getDbAccess then returns null.
   */
  private DatabaseHelper(Context context) {
    try {
      appContext = context.getApplicationContext();
      if (dbAccess == null) {
        dbAccess = new DatabaseAccess();
      }
    } catch (Throwable e) {
    }
  }

  private Context getContext() {
    return appContext;
  }

  /**
   * Only the first caller's context is kept, and contexts passed in later calls are ignored. The
   * second null check inside the lock stops two threads that both passed the first check from
   * building two instances.
   */
  public static DatabaseHelper getInstance(Context context) {
    if (instance == null) {
      synchronized (DatabaseHelper.class) {
        if (instance == null) {
          instance = new DatabaseHelper(context);
        }
      }
    }

    return instance;
  }

  public DatabaseAccess getDbAccess() {
    return dbAccess;
  }

  public class DatabaseAccess {
    /**
     * Returns null when the provider yields no database or a closed one, so callers treat that as
     * "unavailable". Locking is turned off before use. On failure it rethrows only if the database
     * is mid-transaction; otherwise it returns null.
     */
    private SQLiteDatabase openDatabase(AdConfig config) {
      SQLiteDatabase sqLiteDatabase = null;
      try {
        sqLiteDatabase = config.getDbProvider().p(config.getContext());
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
          return null;
        }

        sqLiteDatabase.setLockingEnabled(false);
        Logger2.logDebug(decrypt_string.decrypt(new int[]{55821, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 110, 98, 99, 107, 100, 106, 64, 108, 99, 108, 106, 104, 127, 35, 106, 104, 121, 73, 111, 78, 108, 97, 97, 111, 108, 110, 102, 37, 36, 35, 106, 104, 121, 73, 108, 121, 108, 111, 108, 126, 104, 45, 45, 94, 88, 78, 78, 72, 94, 94, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32}), config);
        return sqLiteDatabase;
      } catch (Throwable e) {
        e.printStackTrace();
        if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
          throw e;
        }

        return null;
      }
    }

    /**
     * Opens the database again just to ask about transaction state. It answers false when no
     * database can be obtained, so the callers' catch blocks then fall through to their neutral
     * return value.
     */
    private boolean isInTransaction(AdConfig config) {
      SQLiteDatabase sqLiteDatabase = openDatabase(config);
      if (sqLiteDatabase != null) {
        return sqLiteDatabase.inTransaction();
      }

      return false;
    }

    /**
     * Returns the number of rows deleted. It returns 0 both when the database is unavailable and
     * when a failure outside a transaction was swallowed.
     */
    public int delete(AdConfig config, String table, String whereClause, String[] whereArgs) {
      try {
        SQLiteDatabase sqLiteDatabase = openDatabase(config);
        if (sqLiteDatabase != null) {
          return sqLiteDatabase.delete(table, whereClause, whereArgs);
        }
      } catch (Exception e) {
        e.printStackTrace();
        if (isInTransaction(config)) {
          throw e;
        }
      }

      return 0;
    }

    /**
     * Returns the new row id. It returns -1 when the database is unavailable or a failure was
     * swallowed, which matches SQLiteDatabase.insert's own error value.
     */
    public long insert(AdConfig config, String table, String nullColumnHack, ContentValues values) {
      try {
        SQLiteDatabase sqLiteDatabase = openDatabase(config);
        if (sqLiteDatabase != null) {
          return sqLiteDatabase.insert(table, nullColumnHack, values);
        } else {
          return -1;
        }
      } catch (Exception e) {
        e.printStackTrace();
        if (isInTransaction(config)) {
          throw e;
        }
      }

      return -1;
    }

    /**
     * Never returns null: the result starts as an EmptyCursor and is replaced only by a successful
     * query. Callers can therefore iterate it without a null check.
     */
    public Cursor query(AdConfig config, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
      Cursor query = new EmptyCursor();

      try {
        SQLiteDatabase sqLiteDatabase = openDatabase(config);
        if (sqLiteDatabase != null) {
          query = sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }
      } catch (Throwable e) {
        e.printStackTrace();
        query = new EmptyCursor();

        if (isInTransaction(config)) {
          throw e;
        }
      }

      return query;
    }

    public int update(AdConfig config, String table, ContentValues values, String whereClause, String[] whereArgs) {
      try {
        SQLiteDatabase sqLiteDatabase = openDatabase(config);
        if (sqLiteDatabase != null) {
          return sqLiteDatabase.update(table, values, whereClause, whereArgs);
        }
      } catch (Exception e) {
        e.printStackTrace();
        if (isInTransaction(config)) {
          throw e;
        }
      }

      return 0;
    }

    /**
     * Synchronized on this DatabaseAccess so that two batches cannot interleave their
     * transactions. A null entry, or one whose JSON is null, is skipped. An entry whose encrypted
     * text is empty adds no row. The logged count is the full list size, skipped entries included.
     */
    public void insert(AdConfig config, String logName, String nullColumnHack, List<CacheItem> reportEntries) {
      synchronized (this) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
          sqLiteDatabase = openDatabase(config);
          if (sqLiteDatabase != null) {
            sqLiteDatabase.beginTransaction();
            // One ContentValues is reused for every row and cleared at the end of each pass, so no
            // column from one entry leaks into the next.
            ContentValues values = new ContentValues();

            for (int i = 0; i < reportEntries.size(); i++) {
              CacheItem reportEntry = reportEntries.get(i);
              if (reportEntry == null || reportEntry.getJson() == null) {
                continue;
              }

              values.put(decrypt_string.decrypt(new int[]{60589, 196, 201}), reportEntry.getKey());
              String reportEntryContent = config.getCipher().encrypt(reportEntry.getJson().toString());
              if (!TextUtils.isEmpty(reportEntryContent)) {
                values.put(decrypt_string.decrypt(new int[]{52592, 6, 17, 28, 5, 21}), reportEntryContent);
                values.put(decrypt_string.decrypt(new int[]{492, 139, 137, 130, 179, 152, 133, 129, 137}), Long.valueOf(System.currentTimeMillis()));
                // Each stored row starts with fixed values, 0 and 1, in these two columns.
                values.put(decrypt_string.decrypt(new int[]{22682, 232, 255, 238, 232, 227}), 0);
                values.put(decrypt_string.decrypt(new int[]{38468, 33, 42, 39, 54, 61, 52, 48}), 1);
                sqLiteDatabase.insert(logName, nullColumnHack, values);
              }
              values.clear();
            }

            // Reached only when every iteration completed. If, for example, the third insert
            // throws, this line is skipped, and endTransaction in finally rolls back the first two
            // rows as well.
            sqLiteDatabase.setTransactionSuccessful();

            Logger2.logInfo(decrypt_string.decrypt(new int[]{59417, 93, 91, 81, 124, 117, 105, 124, 107}), logName + decrypt_string.decrypt(new int[]{11505, 209, 152, 159, 130, 148, 131, 133, 209, 157, 152, 130, 133, 209, 130, 152, 139, 148, 204}) + reportEntries.size(), config);
          }
        } catch (Exception e) {
          Logger2.logInfo(decrypt_string.decrypt(new int[]{12348, 120, 126, 116, 89, 80, 76, 89, 78}), logName + decrypt_string.decrypt(new int[]{15902, 62, 119, 112, 109, 123, 108, 106, 62, 114, 119, 109, 106, 62, 123, 108, 108, 113, 108, 35}) + reportEntries.size());
          e.printStackTrace();
          if (isInTransaction(config)) {
            throw e;
          }
        } finally {
          // Runs whenever a database was obtained, so a begun transaction is always closed,
          // whether it is committed or rolled back.
          if (sqLiteDatabase != null) {
            sqLiteDatabase.endTransaction();
          }
        }
      }
    }

    /**
     * Failures are dropped silently, without even a stack trace, unless a transaction is open, in
     * which case they propagate.
     */
    public void execute(AdConfig config, String sql) throws SQLException {
      try {
        SQLiteDatabase sqLiteDatabase = openDatabase(config);
        if (sqLiteDatabase != null) {
          sqLiteDatabase.execSQL(sql);
        }
      } catch (Throwable e) {
        if (isInTransaction(config)) {
          throw e;
        }
      }
    }
  }

  // Empty result returned when the database cannot be queried.
  public class EmptyCursor extends AbstractCursor {

    /**
     * The constructor is private, so instances are made only from within DatabaseHelper, as query
     * does.
     */
    private EmptyCursor() {
    }

    @Override
    public int getCount() {
      // A count of 0 makes every move fail, so a read loop over this cursor runs zero times.
      return 0;
    }

    @Override
    public String[] getColumnNames() {
      return new String[0];
    }

    @Override
    public String getString(int column) {
      return null;
    }

    @Override
    public short getShort(int column) {
      return 0;
    }

    @Override
    public int getInt(int column) {
      return 0;
    }

    @Override
    public long getLong(int column) {
      return 0;
    }

    @Override
    public float getFloat(int column) {
      return 0;
    }

    @Override
    public double getDouble(int column) {
      return 0;
    }

    @Override
    public boolean isNull(int column) {
      // Reports every column as null, which matches getString returning null.
      return true;
    }
  }
}
