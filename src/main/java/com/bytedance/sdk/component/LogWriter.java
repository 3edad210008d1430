package com.bytedance.sdk.component;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A log the host writes to: tagged lines and throwables on one writer, flushed by its caller.
 */
public class LogWriter {
    private final PrintWriter writer;

    public LogWriter(Writer out) {
        writer = new PrintWriter(out);
    }

    public void writeLine(String tag, String line) {
        writer.println(tag + ": " + line);
    }

    public void writeThrowable(String tag, Throwable throwable) {
        writer.println(tag + ": " + throwable);
        throwable.printStackTrace(writer);
    }

    public PrintWriter getWriter() {
        return writer;
    }
}
