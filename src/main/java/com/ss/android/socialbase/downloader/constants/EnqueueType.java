package com.ss.android.socialbase.downloader.constants;

/**
 * How a task joins the waiting queue: not at all (started at once), at the front, or at the back.
 */
public enum EnqueueType {
    ENQUEUE_NONE,
    ENQUEUE_HEAD,
    ENQUEUE_TAIL
}
