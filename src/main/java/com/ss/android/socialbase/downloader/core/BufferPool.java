/*
 * Recycles fixed-size BufferBlock objects between a side that fills them and a side that drains
 * them, using two singly linked lists threaded through BufferBlock.next. acquire hands out idle
 * blocks or allocates new ones up to maxCount, then blocks until release returns one. write
 * appends a filled block to the waiting list, and take removes it on the other side. Each list has
 * its own lock and condition, and close wakes every waiter so that blocked calls end with
 * CancelledException. take moves the whole waiting list into cacheHead and serves later calls from
 * it without a lock, so take must be called from one thread only.
 */
package com.ss.android.socialbase.downloader.core;

import androidx.annotation.NonNull;

import com.common.decrypt_string;

public class BufferPool implements ChunkSink, ChunkSource, BufferQueue {

    private final Object idleLock = new Object();
    private final Object waitingLock = new Object();
    private int allocated;
    private final int maxCount;
    private final int bufferSize;
    private volatile boolean closed;
    /**
     * waitingHead and waitingTail form the queue of filled blocks guarded by waitingLock; idleHead
     * and idleTail form the queue of free blocks guarded by idleLock.
     */
    private BufferBlock waitingHead;
    private BufferBlock idleHead;
    private BufferBlock idleTail;
    private BufferBlock waitingTail;
    /**
     * Holds the rest of the last chain drained by take; it is read and written without any lock.
     */
    private BufferBlock cacheHead;

    /**
     * Both arguments have floors: BufferPool(16, 4096) allows at most 64 blocks of 8192 bytes
     * each.
     */
    BufferPool(int count, int size) {
        this.bufferSize = size < 8192 ? 8192 : size;
        this.maxCount = count < 64 ? 64 : count;
    }

    public void close() {
        // Set before notifying, so every woken waiter sees closed and throws instead of waiting
        // again.
        this.closed = true;
        synchronized (this.idleLock) {
            this.idleLock.notifyAll();
        }
        synchronized (this.waitingLock) {
            this.waitingLock.notifyAll();
        }
    }

    @Override
    @NonNull
    public BufferBlock take() throws CancelledException, InterruptedException {
        BufferBlock result;
        // Fast path: serves the next block of the previously drained chain without taking
        // waitingLock.
        if (this.cacheHead != null) {
            result = this.cacheHead;
            this.cacheHead = this.cacheHead.next;
            result.next = null;
            return result;
        } else {
            synchronized (this.waitingLock) {
                // The loop handles spurious wakeups. Once the pool is closed with nothing waiting,
                // take throws CancelledException, but blocks that were already queued are still
                // returned after close.
                while (this.waitingHead == null) {
                    if (!this.closed) {
                        this.waitingLock.wait();
                    } else {
                        String message;

                        try {
                            message = decrypt_string.decrypt(new int[]{46729, 251, 236, 232, 237});
                        } catch (Throwable error) {
                            throw new IllegalMonitorStateException();
                        }

                        throw new CancelledException(message);
                    }
                }

                // Takes the whole chain at once: the first block is returned and the rest moves to
                // cacheHead. This leaves the waiting list empty, so the next write signals again.
                result = this.waitingHead;
                this.cacheHead = result.next;
                this.waitingTail = null;
                this.waitingHead = null;
                result.next = null;
                return result;
            }
        }
    }

    @Override
    @NonNull
    public BufferBlock acquire() throws CancelledException, InterruptedException {
        BufferBlock result;
        synchronized (this.idleLock) {
            String message;
            // acquire refuses after close even when idle blocks remain.
            if (this.closed) {
                try {
                    message = decrypt_string.decrypt(new int[]{29609, 198, 203, 221, 200, 192, 199});
                } catch (Throwable error) {
                    throw new IllegalMonitorStateException();
                }

                throw new CancelledException(message);
            }

            if (this.idleHead != null) {
                result = this.idleHead;
                this.idleHead = this.idleHead.next;
                if (result == this.idleTail) {
                    this.idleTail = null;
                }

                result.next = null;
                return result;
            }

            // Below the limit, a new block is created instead of waiting. allocated is never
            // decreased, so no more than maxCount blocks are ever created.
            if (this.allocated < this.maxCount) {
                ++this.allocated;
                result = new BufferBlock(this.bufferSize);
                return result;
            }

            // The pool is exhausted, so this waits for release to signal. The list is checked
            // again after each wakeup because waking does not guarantee a free block.
            do {
                this.idleLock.wait();
                if (!this.closed) {
                    if (this.idleHead != null) {
                        break;
                    }
                } else {
                    try {
                        message = decrypt_string.decrypt(new int[]{36621, 98, 111, 121, 108, 100, 99});
                    } catch (Throwable error) {
                        throw new IllegalMonitorStateException();
                    }

                    throw new CancelledException(message);
                }
            } while (this.idleHead == null);

            result = this.idleHead;
            this.idleHead = this.idleHead.next;
            if (result == this.idleTail) {
                this.idleTail = null;
            }

            result.next = null;
            return result;
        }
    }

    @Override
    public void release(@NonNull BufferBlock b) {
        synchronized (this.idleLock) {
            if (this.idleTail == null) {
                this.idleTail = b;
                this.idleHead = b;
            } else {
                this.idleTail.next = b;
                this.idleTail = b;
            }

            // notify wakes a single acquire waiter, matching the one block just added.
            this.idleLock.notify();
        }
    }

    @Override
    public void write(@NonNull BufferBlock b) {
        synchronized (this.waitingLock) {
            if (this.waitingTail == null) {
                this.waitingTail = b;
                this.waitingHead = b;
                // Only the change from empty to non-empty signals, because take waits only on an
                // empty list and drains everything it finds.
                this.waitingLock.notify();
            } else {
                this.waitingTail.next = b;
                this.waitingTail = b;
            }

        }
    }
}
