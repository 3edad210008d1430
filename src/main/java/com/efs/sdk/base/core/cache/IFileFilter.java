package com.efs.sdk.base.core.cache;

import java.io.FileFilter;

/**
 * Picks the cached log files a send round takes. A filter may stand for a task (such as a
 * request for certain code logs) that is open until finish() is called.
 */
public interface IFileFilter extends FileFilter {

    boolean hasTask();

    void finish();
}
