// Stand-in for the mediation ad SDK's file logger (outside code, not served) that the ad SDK's LogDelegate writes
// its log through: a(context, config) opens it (lines go to a file in the context's files folder; the config is
// kept), then e/b/c/d/a(tag, msg) log at debug, verbose, info, warn and error, b(tag, throwable) an exception,
// a(level) drops lines below an android.util.Log priority, a(tag) names the log, a(context, key, value) writes a
// header field, c() flushes, b() starts a new file and a() closes it.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;

public class pl {
    public static final String FILE_NAME = "sdk_file_log.txt";

    private PrintWriter writer;
    private File file;
    private JSONObject config;
    private String name = "";
    private int level = Log.VERBOSE;

    public synchronized void a(Context context, JSONObject config) {
        this.config = config;
        file = new File(context.getFilesDir(), FILE_NAME);
        open(true);
    }

    public synchronized void a(Context context, String key, String value) {
        write("H", key, value);
    }

    public synchronized void a(String name) {
        this.name = name;
    }

    public synchronized void a(int level) {
        this.level = level;
    }

    public void b(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public void b(String tag, String msg, Throwable tr) {
        log(Log.VERBOSE, tag, msg, tr);
    }

    public void e(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public void c(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public void d(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public void a(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public void a(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public void b(String tag, Throwable tr) {
        log(Log.ERROR, tag, "", tr);
    }

    public synchronized void c() {
        if (writer != null) {
            writer.flush();
        }
    }

    public synchronized void b() {
        if (file != null) {
            close();
            open(false);
        }
    }

    public synchronized void a() {
        close();
    }

    private synchronized void log(int priority, String tag, String msg, Throwable tr) {
        if (priority < level) {
            return;
        }
        write(String.valueOf("VVVDIWEA".charAt(priority)), tag, tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
    }

    private void write(String kind, String tag, String msg) {
        if (writer != null) {
            writer.println(kind + ' ' + name + ' ' + tag + ": " + msg);
        }
    }

    private void open(boolean append) {
        close();
        try {
            writer = new PrintWriter(new FileWriter(file, append));
        } catch (IOException e) {
            writer = null;
        }
    }

    private void close() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}
