/*
 * Logging front end that tags every message with the calling class, method and line, then routes
 * it either to an installed LogPrinter or to android.util.Log. Each level is gated by its own
 * public flag, read at call time. When fileLogging is on, every level except debug also appends
 * the line to a file under LOG_DIR on external storage, creating the file and its folders first if
 * needed. A per-thread Formatter backs format so threads never share a buffer.
 */
package com.valtevio.rhsdk.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class AppLogger
{
    /**
     * Prefixed to every tag by buildTag when non-empty; set to null or empty, the tag is just the
     * caller text.
     */
    public static String  TAG            = "YDRHSDK";
    /**
     * The level flags are public and mutable, so toggling one affects the very next call without
     * any reset.
     */
    public static boolean debugEnabled   = true;
    public static boolean errorEnabled   = true;
    public static boolean infoEnabled    = true;
    public static boolean verboseEnabled = true;
    public static boolean warnEnabled    = true;
    public static boolean wtfEnabled     = true;
    /**
     * Off by default; the debug methods never consult it, so debug output never reaches the file.
     */
    public static boolean fileLogging    = false;
    /**
     * Gives each thread its own ThreadFormatter on first get, so format needs no locking.
     */
    private static final ThreadLocal<ThreadFormatter> formatters = new ThreadLocal<ThreadFormatter>() {
        @Override
        protected ThreadFormatter initialValue()
        {
            return new ThreadFormatter();
        }
    };
    /**
     * Resolved once at class load and ends with a separator, so writeToFile appends the file name
     * directly.
     */
    public static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath() +
            File.separator + decrypt_string.decrypt(new int[]{60398, 183, 170, 188, 166, 189, 170, 165}) + File.separator;


    /**
     * One instance serves every writeToFile call, supplying the time text for both the file name
     * and each written line.
     */
    private static DateFormat dateFormat = new SimpleDateFormat(decrypt_string.decrypt(new int[]{23931, 2, 2, 2, 2, 86, 54, 54, 86, 31, 31}), Locale.SIMPLIFIED_CHINESE);

    private static class ThreadFormatter
    {
        private Formatter     formatter = null;
        private StringBuilder builder   = null;

        public ThreadFormatter()
        {
            this.builder = new StringBuilder();
            this.formatter = new Formatter(this.builder);
        }

        /**
         * Writes into the shared builder, copies it out and then empties it, so format("%d", 5)
         * returns "5" and the next call starts from an empty buffer.
         */
        public String format(String pattern, Object... args)
        {
            this.formatter.format(pattern, args);
            String ret = this.builder.toString();
            this.builder.setLength(0);
            return ret;
        }
    }

    private AppLogger()
    {
    }

    // Frame of the code that called the public logging method
    private static StackTraceElement callerElement()
    {
        // Index 4 lands on the app's caller only when this runs directly inside a public logging
        // method called by that code; an extra helper layer between them would shift the result by
        // one frame.
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String buildTag(StackTraceElement element)
    {
        String className = element.getClassName();
        // If the separator is absent, lastIndexOf gives -1 and the +1 keeps the whole class name.
        String cls = className.substring(className.lastIndexOf(decrypt_string.decrypt(new int[]{1046, 56})) + 1);
        String method = element.getMethodName();
        // The line number can be negative when the frame has no line information, and it is
        // formatted as is.
        Object[] args = {cls, method, Integer.valueOf(element.getLineNumber())};
        String format = decrypt_string.decrypt(new int[]{59067, 158, 200, 149, 158, 200, 147, 247, 210, 213, 222, 129, 158, 223, 146});
        String caller = String.format(format, args);
        // TextUtils.isEmpty treats null like empty, so a null TAG does not become part of the tag.
        if (!TextUtils.isEmpty(TAG)) {
            return TAG + decrypt_string.decrypt(new int[]{5172, 14}) + caller;
        }
        return caller;
    }

    public static void debug(String msg)
    {
        if (debugEnabled)
        {
            String tag = buildTag(callerElement());
            // Checked on every call, so installing or clearing printer switches the output path
            // immediately for all levels.
            if (printer != null) {
                printer.d(tag, msg);
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void debug(String msg, Throwable tr)
    {
        if (debugEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.debug(tag, msg, tr);
            } else {
                Log.d(tag, msg, tr);
            }
        }
    }

    public static void info(String msg)
    {
        if (infoEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.i(tag, msg);
            } else {
                Log.i(tag, msg);
            }

            // File output runs after console output and regardless of whether printer is set.
            if (fileLogging) {
                writeToFile(LOG_DIR, tag, msg);
            }
        }
    }

    public static void info(String msg, Throwable tr)
    {
        if (infoEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.info(tag, msg, tr);
            } else {
                Log.i(tag, msg, tr);
            }

            if (fileLogging) {
                writeToFile(LOG_DIR, tag, msg);
            }
        }
    }

    public static void warn(String msg)
    {
        if (warnEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.w(tag, msg);
            } else {
                Log.w(tag, msg);
            }

            if (fileLogging) {
                writeToFile(LOG_DIR, tag, msg);
            }
        }
    }

    public static void warn(String msg, Throwable tr)
    {
        if (warnEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.w(tag, msg, tr);
            } else {
                Log.w(tag, msg, tr);
            }

            if (fileLogging) {
                writeToFile(LOG_DIR, tag, msg);
            }
        }
    }

    public static void warn(Throwable tr)
    {
        if (warnEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.w(tag, tr);
            } else {
                Log.w(tag, tr);
            }

            if (fileLogging) {
                // With only a throwable, the file gets its toString, i.e. class name plus message.
                writeToFile(LOG_DIR, tag, tr.toString());
            }
        }
    }

    public static void error(String msg, Throwable tr)
    {
        if (errorEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.e(tag, msg, tr);
            } else {
                Log.e(tag, msg, tr);
            }

            if (fileLogging) {
                // The file gets the throwable's message rather than msg; a null message is written
                // as the text "null" by the concatenation in writeToFile.
                writeToFile(LOG_DIR, tag, tr.getMessage());
            }
        }
    }

    public static void error(String msg)
    {
        if (errorEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.e(tag, msg);
            } else {
                Log.e(tag, msg);
            }

            if (fileLogging) {
                writeToFile(LOG_DIR, tag, msg);
            }
        }
    }

    public static void error(Throwable tr)
    {
        if (errorEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                // The printer receives a fixed message here, while the Log path uses the
                // throwable's own message.
                printer.e(tag, decrypt_string.decrypt(new int[]{47343, 138, 157, 157, 128, 157}), tr);
            } else {
                Log.e(tag, tr.getMessage(), tr);
            }

            if (fileLogging) {
                writeToFile(LOG_DIR, tag, tr.getMessage());
            }
        }
    }

    public static void verbose(String msg)
    {
        if (verboseEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.v(tag, msg);
            } else {
                Log.v(tag, msg);
            }

            if (fileLogging) {
                writeToFile(LOG_DIR, tag, msg);
            }
        }
    }

    public static void verbose(String msg, Throwable tr)
    {
        if (verboseEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.verbose(tag, msg, tr);
            } else {
                Log.v(tag, msg, tr);
            }

            if (fileLogging) {
                writeToFile(LOG_DIR, tag, msg);
            }
        }
    }

    public static void wtf(String msg)
    {
        if (wtfEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.wtf(tag, msg);
            } else {
                Log.wtf(tag, msg);
            }

            if (fileLogging) {
                writeToFile(LOG_DIR, tag, msg);
            }
        }
    }

    public static void wtf(String msg, Throwable tr)
    {
        if (wtfEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.wtf(tag, msg, tr);
            } else {
                Log.wtf(tag, msg, tr);
            }

            if (fileLogging) {
                writeToFile(LOG_DIR, tag, msg);
            }
        }
    }

    public static void wtf(Throwable tr)
    {
        if (wtfEnabled)
        {
            String tag = buildTag(callerElement());
            if (printer != null) {
                printer.wtf(tag, tr);
            } else {
                Log.wtf(tag, tr);
            }

            if (fileLogging) {
                writeToFile(LOG_DIR, tag, tr.toString());
            }
        }
    }

    /**
     * Does nothing when isExternalStorageAvailable is false, and swallows write errors after
     * printing them, so callers never see a failure.
     */
    public static void writeToFile(String LogPathDir, String tag, String msg)
    {
        BufferedWriter writer = null;
        String split = decrypt_string.decrypt(new int[]{17190, 6});
        if (isExternalStorageAvailable())
        {
            long longtime = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name combines the formatted date with the current millisecond, so calls in
            // different milliseconds go to different files; appending only matters within the same
            // millisecond.
            String logName = LogPathDir + decrypt_string.decrypt(new int[]{36629, 58, 121, 122, 114, 102, 58, 121, 122, 114, 56}) + time + decrypt_string.decrypt(new int[]{18228, 25}) + longtime + decrypt_string.decrypt(new int[]{54356, 122, 56, 59, 51});
            File f = new File(logName);
            if (!f.exists()) {
                // Creates the missing parent folders and the empty file before the stream is
                // opened.
                ensureFile(logName);
            }

            try
            {
                // Opened in append mode with the platform default charset.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, true)));
                writer.write(time + split + tag + split + msg + decrypt_string.decrypt(new int[]{37617, 252, 251}));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Closing also flushes the BufferedWriter; without it the buffered line would not
                // reach the file.
                if (writer != null)
                {
                    try
                    {
                        writer.close();
                    }
                    catch (IOException e2)
                    {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    private static boolean isExternalStorageAvailable()
    {
        String state = Environment.getExternalStorageState();
        // Passes if the state matches the expected value, or failing that, if the storage
        // directory merely exists.
        return state.equals(decrypt_string.decrypt(new int[]{38250, 7, 5, 31, 4, 30, 15, 14})) || Environment.getExternalStorageDirectory().exists();
    }

    public static String format(String pattern, Object... args)
    {
        return formatters.get().format(pattern, args);
    }

    /**
     * filePath must contain the separator, otherwise substring(0, -1) throws an uncaught
     * StringIndexOutOfBoundsException.
     */
    public static void ensureFile(String filePath) {

            String index = decrypt_string.decrypt(new int[]{10535, 8});
            String mdir = filePath.substring(0, filePath.lastIndexOf(index));
            File f = new File(filePath);
            File pd = new File(mdir);

            if (!f.exists()) {
                // Its result is ignored; if folders cannot be made, createNewFile fails and the
                // IOException is printed.
                pd.mkdirs();
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    /**
     * Lets the host app take over output: when printer is set, each public logging method calls
     * the matching method here instead of android.util.Log.
     */
    public interface LogPrinter
    {
        void info(String tag, String msg, Throwable tr);

        void wtf(String tag, String msg, Throwable tr);

        void debug(String tag, String msg, Throwable tr);

        void wtf(String tag, Throwable tr);

        void d(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);

        void i(String tag, String msg);

        void wtf(String tag, String msg);

        void verbose(String tag, String msg, Throwable tr);

        void v(String tag, String msg);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable tr);

        void w(String tag, Throwable tr);
    }


    /**
     * Null by default, which selects android.util.Log; assigned directly by the host.
     */
    public static LogPrinter printer;
}
