/*
 * Shared base for tables. Subclasses supply the table name, a map of column names to types and a
 * conversion from a record to ContentValues. createTable joins fixed SQL pieces with each column's
 * name and type and executes the result, and insert writes one converted record. keyColumn is the
 * same fixed string for every subclass.
 */
package com.ralnevan.insight.db.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralnevan.insight.Logger2;
import com.ralnevan.insight.util.DebugLog;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;

public abstract class TableBase<T>
{
    protected final String keyColumn;
    protected final String tableName;
    
    protected TableBase(final String tableName) {
        // Set to one fixed string for every subclass, whatever the table name is.
        this.keyColumn = decrypt_string.decrypt(new int[] { 45546, 181, 131, 142 });
        this.tableName = tableName;
    }
    
    protected abstract ContentValues toContentValues(final T p0);
    
    protected abstract HashMap<String, String> getColumns();
    
    public void createTable(final SQLiteDatabase sqLiteDatabase) {
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[] { 36258, 225, 240, 231, 227, 246, 231, 130, 246, 227, 224, 238, 231, 130 }));
            sb.append(this.tableName);
            sb.append(decrypt_string.decrypt(new int[] { 9666, 226, 234, 157, 171, 166, 226, 139, 140, 150, 135, 133, 135, 144, 226, 146, 144, 139, 143, 131, 144, 155, 226, 137, 135, 155, 226, 131, 151, 150, 141, 139, 140, 129, 144, 135, 143, 135, 140, 150, 238, 226 }));
            final HashMap<String, String> columns = this.getColumns();
            // A null column map returns before anything is executed, leaving the table uncreated.
            if (columns == null) {
                return;
            }
            final Iterator<String> iterator = columns.keySet().iterator();
            // Each pass appends the name, a one-character gap, the type and a one-character
            // separator, so with two columns the text ends with a separator after the second type.
            while (iterator.hasNext()) {
                final String s = iterator.next();
                sb.append(s);
                sb.append(decrypt_string.decrypt(new int[] { 19114, 138 }));
                sb.append(columns.get(s));
                sb.append(decrypt_string.decrypt(new int[] { 8066, 174 }));
            }
            // drop the trailing separator after the last column
            sb.delete(sb.length() - 1, sb.length());
            sb.append(decrypt_string.decrypt(new int[] { 34142, 119 }));
            // Errors are logged through Logger2 and not rethrown, so a caller such as onCreate
            // returns normally even if the table was not made.
            sqLiteDatabase.execSQL(sb.toString());
        }
        catch (Throwable t) {
            Logger2.getInstance().logError(decrypt_string.decrypt(new int[] { 62280, 6, 24, 28, 0, 23, 11, 9, 28, 11, 0 }), t);
        }
    }
    
    public void insert(final SQLiteDatabase sqLiteDatabase, final T t) {
        // Null arguments are ignored without notice.
        if (sqLiteDatabase == null || t == null) {
            return;
        }
        try {
            // The row id returned by insert is discarded, so callers cannot tell whether the row
            // was written.
            sqLiteDatabase.insert(this.tableName, null, this.toContentValues(t));
        }
        catch (Throwable t2) {
            DebugLog.logWarningStack(t2);
        }
    }
}
