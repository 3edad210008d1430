package com.efs.sdk.base.core.cache;

import java.io.File;

/**
 * The dispatch loop's filter: every cached log file, always open.
 */
public final class LogFileFilter implements IFileFilter {

    @Override
    public boolean accept(File file) {
        return file.isFile();
    }

    @Override
    public boolean hasTask() {
        return true;
    }

    @Override
    public void finish() {
    }
}
