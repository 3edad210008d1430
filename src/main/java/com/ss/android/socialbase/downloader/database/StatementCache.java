/*
 * Compiles and caches four SQLiteStatement objects for one table, built with SqlUtils from the
 * table name and the two string arrays given to the constructor. Each accessor compiles its
 * statement on first use and returns that same object on every later call. When two threads race
 * on first use, both may compile, but only the first to enter the lock is stored and the other
 * closes its copy. A returned statement is shared by all later callers, so closing it would leave
 * the cache holding a closed statement.
 */
package com.ss.android.socialbase.downloader.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ss.android.socialbase.downloader.cache.SqlUtils;

public class StatementCache {

    private final SQLiteDatabase database;
    private final String tableName;
    private final String[] columns;
    private final String[] values;
    private SQLiteStatement selectStatement;
    private SQLiteStatement updateStatement;
    private SQLiteStatement insertStatement;
    private SQLiteStatement deleteStatement;

    public StatementCache(SQLiteDatabase database, String tableName, String[] columns, String[] values) {
        this.database = database;
        this.tableName = tableName;
        this.columns = columns;
        this.values = values;
    }

    /**
     * Compiling happens outside the lock to keep it short; the second null check inside the lock
     * decides which thread's statement is stored.
     */
    public SQLiteStatement select() {
        if (selectStatement == null) {
            final String sql = SqlUtils.buildUpdateSql(tableName, columns, values);
            final SQLiteStatement statement = database.compileStatement(sql);
            synchronized (this) {
                if (selectStatement == null) {
                    selectStatement =  statement;
                }
            }
            // A thread whose statement lost the race closes it here, so each accessor keeps one
            // open statement and compiles at most one extra.
            if (selectStatement != statement) {
                statement.close();
            }
        }
        return selectStatement;
    }

    public SQLiteStatement update() {
        if(updateStatement == null) {
            // The SQL is built from a fixed prefix string together with the table name and the
            // columns; the values array is not used for this statement.
            String sql = SqlUtils.buildInCondition(com.common.decrypt_string.decrypt(new int[]{5434,115,116,105,127,104,110,26,115,116,110,117,26}),tableName,columns);
            SQLiteStatement statement = database.compileStatement(sql);
            synchronized (this){
                if(updateStatement == null) {
                    updateStatement = statement;
                }
            }

            if(updateStatement != statement) {
                statement.close();
            }
        }
        return updateStatement;
    }

    public SQLiteStatement insert() {
        if(insertStatement == null) {
            // Built from the table name and both arrays, then cached with the same check, lock and
            // close steps as select.
            String sql = SqlUtils.buildInsertSql(tableName,columns,values);
            SQLiteStatement statement = database.compileStatement(sql);
            synchronized (this){
                if(insertStatement == null) {
                    insertStatement = statement;
                }
            }
            if(insertStatement != statement) {
                statement.close();
            }

        }
        return insertStatement;
    }

    public SQLiteStatement delete() {
        if(deleteStatement == null) {
            // Built from the table name and the values array only; the columns array is not used
            // for this statement.
            String sql = SqlUtils.buildWhereIn(tableName,values);
            SQLiteStatement statement = database.compileStatement(sql);
            synchronized (this){
                if(deleteStatement == null) {
                    deleteStatement = statement;
                }
            }
            if(deleteStatement != statement) {
                statement.close();
            }
        }
        return deleteStatement;
    }
}
