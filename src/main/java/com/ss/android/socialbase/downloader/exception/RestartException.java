package com.ss.android.socialbase.downloader.exception;

/**
 * Signals that a segment must start over from its confirmed offset instead of failing the task.
 */
public class RestartException extends Exception {
}
