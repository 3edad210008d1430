/*
 * Holds one log row as plain mutable fields filled in by LogDao, plus the status codes and column
 * names that the DAO and the table schema share.
 */
package com.soldevel.nebula.db;

public class LogRecord {

    /**
     * LogDao treats pending (1) and failed (-1) as active, and deleteCompleted removes rows
     * holding completed (3).
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_FAILED = -1;

    public static final String TABLE_LOG_FILE = "LogFile";

    /**
     * These are not final, and both DatabaseHelper, when its class loads, and every LogDao query
     * read them, so a changed name must still match the table on disk.
     */
    public static String COLUMN_ID = "id";
    public static String COLUMN_NAME = "name";
    public static String COLUMN_URL = "url";
    public static String COLUMN_ACT = "act";

    public static String COLUMN_STATUS = "status";
    public static String COLUMN_TIME = "time";

    public static String COLUMN_URL_HASH = "url_hash";

    /**
     * id stays 0 until setId runs, and no field holds the act value.
     */
    private int id;
    private String name;
    private String url;
    private int status;
    private long time;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime(){
        return time;
    }

    public int getStatus(){
        return status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
