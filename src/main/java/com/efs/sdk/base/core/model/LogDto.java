package com.efs.sdk.base.core.model;

import java.io.File;

/**
 * One log ready to send: body type 0 sends the bytes of data, type 1 the file. A cached log keeps
 * its file, which the sender deletes after a successful upload.
 */
public final class LogDto {
    private final String logType;
    private final int logBodyType;
    private final byte[] data;
    private final File file;
    private final boolean limitByFlow;
    /** Cached logs are stored plain: not compressed, not encrypted, protocol 0. */
    private final int cp = 0;
    private final int de = 0;
    private final int logProtocol = 0;

    public LogDto(String logType, int logBodyType, byte[] data, File file, boolean limitByFlow) {
        this.logType = logType;
        this.logBodyType = logBodyType;
        this.data = data;
        this.file = file;
        this.limitByFlow = limitByFlow;
    }

    public String getLogType() {
        return logType;
    }

    public int getLogBodyType() {
        return logBodyType;
    }

    public byte[] getData() {
        return data;
    }

    public File getFile() {
        return file;
    }

    /** Bytes that the upload counts against the quotas. */
    public long getBodySize() {
        if (logBodyType == 0) {
            return data == null ? 0 : data.length;
        }
        return file == null ? 0 : file.length();
    }

    /** Whether the upload counts against the quotas. */
    public boolean isLimitByFlow() {
        return limitByFlow;
    }

    public int getCp() {
        return cp;
    }

    public int getDe() {
        return de;
    }

    public int getLogProtocol() {
        return logProtocol;
    }
}
