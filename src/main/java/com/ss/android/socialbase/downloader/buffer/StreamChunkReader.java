/*
 * Streams an InputStream through a bounded pool of reusable BufferBlock segments. A background
 * reader task is started by the constructor on the chunk executor. It takes a free segment, fills
 * it with one read call and appends it to the ready list. The consumer gets segments from take and
 * hands each back with recycle so the reader can refill it. Each list has its own lock, and each
 * side moves a whole list at once into its private cache, so later calls can be served without
 * locking. End of stream, an error or cancel sets finished, and take then throws once no ready
 * segment is left.
 */
package com.ss.android.socialbase.downloader.buffer;

import android.os.Process;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.core.BufferBlock;
import com.ss.android.socialbase.downloader.core.CancelledException;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.InputStream;
import java.util.concurrent.Future;

public class StreamChunkReader implements BufferReader {

    /**
     * Bounds applied to the constructor's segment count; a request of 0 becomes 1 and a request of
     * 100 becomes 64.
     */
    private static final int MIN_SEGMENTS = 1;
    private static final int MAX_SEGMENTS = 64;
    /**
     * Codes for the BaseException thrown by take once the reader has stopped: 1068 when it stopped
     * with a CancelledException, 1069 otherwise.
     */
    private static final int BASE_CODE_CANCELED = 1068;
    private static final int BASE_CODE_STREAM_ERROR = 1069;

    /**
     * freeLock guards the free list, allocatedCount and the cancel wake-up; readyLock guards the
     * ready list and the finished wake-up. No method holds both at once.
     */
    private final Object freeLock = new Object();
    private final Object readyLock = new Object();
    private final InputStream source;
    private final int bufferSize;
    private final int maxSegments;

    // 空闲链表（消费者归还）与就绪链表（读线程写入）
    private BufferBlock freeHead;
    private BufferBlock freeTail;
    private BufferBlock readyHead;
    private BufferBlock readyTail;

    // 各自线程私有的本地缓存链表，无需加锁
    private BufferBlock producerCache;
    private BufferBlock consumerCache;

    /**
     * Set under readyLock after the reader's last enqueue, so a consumer that finds the ready list
     * empty and finished true knows nothing more will arrive.
     */
    private volatile boolean finished;
    private volatile Throwable error;
    private volatile boolean cancelled;
    private volatile Future readerFuture;
    /**
     * Changed only under freeLock and never raised past maxSegments; once it reaches the cap, the
     * reader waits for recycled segments.
     */
    private int allocatedCount;

    public StreamChunkReader(InputStream stream, int bufferSize, int maxSegments) throws Throwable {
        this.source = stream;
        this.bufferSize = bufferSize;
        if (maxSegments < MIN_SEGMENTS) {
            maxSegments = MIN_SEGMENTS;
        } else if (maxSegments > MAX_SEGMENTS) {
            maxSegments = MAX_SEGMENTS;
        }
        this.maxSegments = maxSegments;
        startReader();
    }

    @Override
    public BufferBlock take() throws BaseException, InterruptedException {
        return takeReady();
    }

    @Override
    public void recycle(BufferBlock segment) {
        enqueueFree(segment);
    }

    /**
     * Sets cancelled under freeLock and wakes a reader waiting for a free segment, which then
     * throws CancelledException; future.cancel(true) also interrupts a reader blocked in read or
     * wait. A reader stopped by the flag makes take fail with 1068.
     */
    @Override
    public void cancel() {
        synchronized (freeLock) {
            cancelled = true;
            freeLock.notify();
        }
        Future future = readerFuture;
        if (future != null) {
            try {
                future.cancel(true);
            } catch (Throwable ignore) {
            }
            readerFuture = null;
        }
    }

    /**
     * Serves from consumerCache first; when that is empty, waits on readyLock and detaches the
     * whole ready list. With ready list A, B, C, this call returns A and the next two calls return
     * B and C without locking.
     */
    private BufferBlock takeReady() throws BaseException, InterruptedException {
        BufferBlock cached = consumerCache;
        if (cached != null) {
            consumerCache = cached.next;
            cached.next = null;
            return cached;
        }

        synchronized (readyLock) {
            BufferBlock head = readyHead;
            while (head == null) {
                // finished is tested only while nothing is ready, so every segment enqueued before
                // the reader stopped, including the length -1 end marker, is delivered before an
                // error is thrown.
                if (finished) {
                    throwPendingError();
                }
                readyLock.wait();
                head = readyHead;
            }
            // 把当前就绪链表全部接管给消费者
            consumerCache = head.next;
            readyHead = null;
            readyTail = null;
            head.next = null;
            return head;
        }
    }

    /**
     * Always ends by throwing: a CancelledException becomes code 1068, any other stored error goes
     * to DownloadUtils.handleException first, and if that returns, or no error was stored, code
     * 1069 is thrown.
     */
    private void throwPendingError() throws BaseException {
        Throwable pending = error;
        if (pending != null) {
            if (pending instanceof CancelledException) {
                throw new BaseException(BASE_CODE_CANCELED, decrypt_string.decrypt(new int[]{28004,5,23,29,10,7,68,22,1,5,0,1,22,68,7,8,11,23,1,0,69}));
            }
            DownloadUtils.handleException(pending, decrypt_string.decrypt(new int[]{6480,49,35,41,62,51,15,34,53,49,52}));
        }
        throw new BaseException(BASE_CODE_STREAM_ERROR, decrypt_string.decrypt(new int[]{11789,108,126,116,99,110,45,127,104,108,105,104,127,45,121,104,127,96,100,99,108,121,104,105,44}));
    }

    /**
     * Supplies a segment in this order: from producerCache, by taking the whole free list, by
     * allocating while fewer than maxSegments exist, or by waiting for recycle or cancel. With
     * maxSegments 2 and a slow consumer, the first two calls allocate and the third waits.
     */
    private BufferBlock acquireSegment() throws CancelledException, InterruptedException {
        BufferBlock cached = producerCache;
        if (cached != null) {
            if (cancelled) {
                throw new CancelledException(decrypt_string.decrypt(new int[]{35332}));
            }
            producerCache = cached.next;
            cached.next = null;
            return cached;
        }

        synchronized (freeLock) {
            if (cancelled) {
                throw new CancelledException(decrypt_string.decrypt(new int[]{35656}));
            }
            BufferBlock block = freeHead;
            if (block == null) {
                if (allocatedCount < maxSegments) {
                    allocatedCount++;
                    return new BufferBlock(bufferSize);
                }
            }

            while (block == null) {
                freeLock.wait();
                if (cancelled) {
                    throw new CancelledException(decrypt_string.decrypt(new int[]{18226}));
                }
                block = freeHead;
            }

            producerCache = block.next;
            freeHead = null;
            freeTail = null;
            block.next = null;
            return block;
        }
    }

    private void startReader() throws Throwable {
        // The read count is stored and the segment enqueued before -1 is tested, so the consumer
        // also receives the end marker with length -1. Any exception, including cancellation, ends
        // the loop and is kept in error.
        Future future = Downloader2.getChunkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                int bytesRead;
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                for (; ; ) {
                    try {
                        BufferBlock segment = acquireSegment();
                        segment.length = source.read(segment.data);
                        bytesRead = segment.length;
                        enqueueReady(segment);
                        if (bytesRead == -1) {
                            break;
                        }
                    } catch (Throwable e) {
                        error = e;
                        e.printStackTrace();
                        break;
                    }
                }
                // finished is set under readyLock with notify so a consumer waiting in takeReady
                // wakes and sees it. The source is closed afterwards on every exit path.
                synchronized (readyLock) {
                    finished = true;
                    readyLock.notify();
                }
                DownloadUtils.closeAll(source);
            }
        });
        readerFuture = future;
    }

    /**
     * notify is needed only when the list was empty, because the consumer waits only while
     * readyHead is null.
     */
    private void enqueueReady(BufferBlock segment) {
        synchronized (readyLock) {
            if (readyTail == null) {
                readyHead = segment;
                readyTail = segment;
                readyLock.notify();
            } else {
                readyTail.next = segment;
                readyTail = segment;
            }
        }
    }

    /**
     * Mirrors enqueueReady for the free list and wakes a reader waiting in acquireSegment.
     */
    private void enqueueFree(BufferBlock segment) {
        synchronized (freeLock) {
            if (freeTail == null) {
                freeHead = segment;
                freeTail = segment;
                freeLock.notify();
            } else {
                freeTail.next = segment;
                freeTail = segment;
            }
        }
    }

}
