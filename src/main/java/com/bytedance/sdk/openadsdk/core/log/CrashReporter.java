/*
 * Writes a crash record to the LogWriter held in LogAdapter.logWriter. It writes a header line,
 * the stored app version and error type, the decoded AdData payload, the throwable and a footer,
 * all under one tag taken from the crashing thread, then flushes. Each setter first re-reads the
 * shared writer and stores its value only when that writer is non-null. A value set before a
 * writer exists is dropped, and the field keeps its default of 0 or null.
 */
package com.bytedance.sdk.openadsdk.core.log;

import com.bytedance.sdk.component.LogWriter;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

public class CrashReporter {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same stored fields.
     */
    private static CrashReporter INSTANCE = new CrashReporter();
    private int appVersion;
    private AdData appInfo;
    /**
     * Volatile because each isLoggerReady call overwrites it from LogAdapter.logWriter, possibly
     * on different threads.
     */
    private volatile LogWriter logWriter;
    private int errorType;

    /**
     * With no AdData stored, returns the fixed string from decrypt_string.decrypt instead of
     * decoding a payload.
     */
    private String getAppInfoJson() {
        AdData data = this.appInfo;
        if (data != null) {
            return StringCodec.decode(data.getPayload()).toString();
        }
        return decrypt_string.decrypt(new int[]{46462});
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Re-reads the static writer on every call, so a writer installed or cleared after
     * construction is picked up by the next setter or logCrash.
     */
    private boolean isLoggerReady() {
        this.logWriter = LogAdapter.logWriter;
        return this.logWriter != null;
    }

    /**
     * Returns this for chaining even when the value was dropped because no writer was available.
     */
    public CrashReporter setAppInfo(AdData info) {
        if (isLoggerReady()) {
            this.appInfo = info;
        }
        return this;
    }

    public CrashReporter setAppVersion(int version) {
        if (isLoggerReady()) {
            this.appVersion = version;
        }
        return this;
    }

    public CrashReporter setErrorType(int type) {
        if (isLoggerReady()) {
            this.errorType = type;
        }
        return this;
    }

    public void logCrash(Thread crashingThread, Throwable exception) {
        if (isLoggerReady()) {
            // The tag is the thread name, a separator string and the thread id; for example, a
            // thread named worker with id 12 gives worker, the separator, then 12. A null thread
            // gives a fixed string instead.
            String tag = crashingThread != null ? crashingThread.getName() + decrypt_string.decrypt(new int[]{45023, 242}) + crashingThread.getId() : decrypt_string.decrypt(new int[]{5562});
            String request =
                    decrypt_string.decrypt(new int[]{13569, 44, 44, 44, 44, 44, 44, 44, 103, 96, 117, 96, 109, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44});
            this.logWriter.writeLine(tag, request);
            LogWriter logWriter = this.logWriter;
            String request2 =
                    decrypt_string.decrypt(new int[]{62417, 189, 176, 162, 165, 241, 162, 185, 190, 166, 241, 163, 184, 165, 235}) +
                            this.appVersion;
            logWriter.writeLine(tag, request2);
            LogWriter logWriter2 = this.logWriter;
            String request3 =
                    decrypt_string.decrypt(new int[]{29455, 99, 110, 124, 123, 47, 124, 103, 96, 120, 47, 110, 107, 123, 118, 127, 106, 53}) +
                            this.errorType;
            logWriter2.writeLine(tag, request3);
            // When setAppInfo was never accepted, this line is the fallback string rather than a
            // payload.
            this.logWriter.writeLine(tag, getAppInfoJson());
            this.logWriter.writeThrowable(tag, exception);
            String request4 =
                    decrypt_string.decrypt(new int[]{21930, 135, 135, 135, 135, 135, 135, 135, 204, 195, 196, 195, 217, 194, 135, 135, 135, 135, 135, 135, 135, 135, 135, 135});
            this.logWriter.writeLine(tag, request4);
            // Flushes the underlying writer so the lines written above do not stay buffered.
            LogAdapter.logWriter.getWriter().flush();
        }
    }
}
