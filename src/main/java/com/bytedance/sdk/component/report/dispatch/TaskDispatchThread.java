/*
 * A dedicated looper thread pulls items from a shared priority queue and sends them to a reporter,
 * either at once or after collecting them into a pending list. When the looper is ready it posts
 * message 1, and that message runs processQueue. The loop blocks on the queue until the running
 * flag is cleared. Producers call enqueueTask with ordinary items and reportStatus with
 * ControlTask entries; both wake the loop with message 1 when it has stopped. Each item goes
 * through the strategy store: onTaskRejected dispatches it, processTask fetches what to send, and
 * processBatch picks between sending now and pending. Unsynchronised sends hold lock across the
 * report call and then wait on it for up to 5 seconds.
 */
package com.bytedance.sdk.component.report.dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.model.Playback;
import com.bytedance.sdk.component.analytics.report.dispatch.PlayerConstants;
import com.bytedance.sdk.component.analytics.report.event.CacheStats;
import com.bytedance.sdk.component.analytics.report.event.EventReporter;
import com.bytedance.sdk.component.analytics.report.event.Logger2;
import com.bytedance.sdk.component.av.task.manager.ReportCallback;
import com.bytedance.sdk.component.av.task.manager.TaskQueueManager;
import com.bytedance.sdk.component.av.task.manager.TaskStore;
import com.bytedance.sdk.component.analytics.report.task.ControlTask;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The dispatch loop runs inside a handler callback on this thread's own looper. While processQueue
 * is looping, messages 2, 3 and 11 wait until running is cleared and the loop returns.
 */
public class TaskDispatchThread extends HandlerThread implements Handler.Callback {
    /**
     * This field is static, so the batch size that addToPending reads from the config changes it
     * for every instance. It starts at 10.
     */
    private static int batchLimit = 10;
    /**
     * Fallback delay, in milliseconds, for the flush message 11 when the config gives no flush
     * delay.
     */
    private static int defaultDelay = 200;
    /**
     * Set only by strategy.deleteTasks when a repeated list is dropped. It is passed to every
     * later report call and stays null until then.
     */
    private ReportCallback batchResult;
    /**
     * Null until onLooperPrepared runs. postMessage and the synchronous path of enqueueTask check
     * for null before using it.
     */
    private volatile Handler handler;
    /**
     * Checked at the top of each processQueue pass. Message 1 sets it, and scheduleIdleCheck,
     * finishLoop and tryDeliverLocally clear it.
     */
    private volatile boolean running = true;
    /**
     * Current dispatch state. The values used here are 1, 2, 4, 5, 6 and 7. handleTaskState,
     * onTaskRejected and the empty-poll path write it; processTask, awaitSignal and sendBatch read
     * it.
     */
    private volatile int state;
    /**
     * Monitor that sendBatch holds across the report call and that awaitSignal waits on. The same
     * object is handed to the reporter.
     */
    private final Object lock = new Object();
    /**
     * Counts consecutive empty polls. Any polled item resets it to 0.
     */
    private final AtomicInteger attemptCount = new AtomicInteger(0);
    /**
     * Items held back for a batched send. It is filled by addToPending and emptied by message 11
     * or by reaching batchLimit, all on this thread.
     */
    private final List<CacheItem> pendingList;
    /**
     * Maps an event key to the last list fetched under it. processTask uses it to spot the same
     * list being fetched twice in a row.
     */
    private final HashMap<String, List<CacheItem>> listCache;
    /**
     * Shared with the producer that built this thread. ControlTask entries travel through it next
     * to ordinary items.
     */
    private final PriorityBlockingQueue<CacheItem> taskQueue;
    private final AdConfig requestConfig;
    /**
     * Receives the handler once the looper is ready. Its flags sCachedIntThree and sCachedInt
     * steer the choice of state and when the loop may finish.
     */
    private final PlayerConstants sessionState;
    /**
     * Decides whether an item is handled, fetches the lists to send and deletes lists that repeat.
     */
    protected TaskStore strategy;
    /**
     * Performs the actual report. Its pendingCount keeps the loop alive while sends are
     * outstanding.
     */
    private com.bytedance.sdk.component.analytics.report.core.dispatch.EventReporter retryController;
    private final long waitTimeout = 5000L;
    /**
     * Must agree with waitTimeout: 5000 ms is 5,000,000,000 ns.
     */
    private final long waitTimeoutNanos = 5000 * 1_000_000L;
    private final String primaryTag = decrypt_string.decrypt(new int[]{14263, 214, 209, 195, 210, 197, 232, 194, 199, 219, 216, 214, 211});
    private final String secondaryTag = decrypt_string.decrypt(new int[]{21627, 31, 18, 8, 11, 26, 15, 24, 19, 36, 21, 30, 12, 36, 30, 13, 30, 21, 15});

    private final String auxiliaryTag = decrypt_string.decrypt(new int[]{30011, 85, 84, 79, 82, 93, 66, 100, 87, 94, 90, 72, 79, 100, 84, 85, 88, 94});
    private final String reserveTag = decrypt_string.decrypt(new int[]{14344, 120, 122, 109, 120, 105, 122, 109, 87, 125, 120, 100, 103, 105, 108});
    /**
     * Reason code for the current state, combined with errorMessage when fetching tasks. The codes
     * are 1 to 3 from control tasks, 4 from an empty poll, and 5 to 7 from ordinary items.
     */
    private volatile int errorCode = 0;
    private volatile String errorMessage = decrypt_string.decrypt(new int[]{7573, 209, 208, 211, 212, 192, 217, 193});


    /**
     * Blocking consumer loop. Each pass waits up to 60 seconds for an item, then routes a
     * ControlTask to handleTaskState, an ordinary item to onTaskRejected and then processTask, and
     * a timeout to the retry logic.
     */
    private void processQueue() {
        while (isRunning()) {
            try {
                CacheItem item = taskQueue.poll(60000, TimeUnit.MILLISECONDS);
                // The size is read after the poll, so it counts what is left. A value of 0 tells
                // handleTaskState that this control task was the last entry.
                int size = taskQueue.size();
                Logger2.logDebug(decrypt_string.decrypt(new int[]{63049, 57, 38, 37, 37, 105, 58, 32, 51, 44, 115}) + size, requestConfig);
                if (item instanceof ControlTask) {
                    handleTaskState((ControlTask) item, size);
                } else {
                    if (item != null) {
                        // The item is dispatched and the state set from the session flags before
                        // processTask asks the strategy what to fetch.
                        onTaskRejected(item);
                        processTask(item);
                    } else {
                        int attempts = attemptCount.incrementAndGet();
                        // Example: after four empty polls (about four minutes), with no pending
                        // sends and both session flags false, the loop ends. If any of those
                        // conditions still holds, attempts keeps rising past 3, neither branch
                        // runs, and the loop simply polls again.
                        if (isExhausted(attempts)) {
                            finishLoop();
                            break;
                        } else if (attempts < 4) {
                            Logger2.logWarning(decrypt_string.decrypt(new int[]{16557, 203, 193, 216, 222, 197, 141, 194, 195, 206, 200, 141, 207, 200, 202, 196, 195, 150, 141, 217, 196, 192, 200, 194, 216, 217, 238, 194, 216, 195, 217, 151}) + attempts, requestConfig);
                            state = 1;
                            setErrorState(4, decrypt_string.decrypt(new int[]{38881, 131, 128, 149, 130, 137, 190, 142, 143, 130, 132}));
                            processTask(null);
                        }
                    }
                }
            } catch (Throwable tl) {
                tl.printStackTrace();
                Logger2.logError(decrypt_string.decrypt(new int[]{3433, 27, 28, 7, 73, 12, 17, 10, 12, 25, 29, 0, 6, 7, 83}) + tl.getMessage(), requestConfig);
                CacheStats.record(PlayerConstants.CacheStatus.failed(), 1, requestConfig);
            }
        }
    }


    /**
     * Called from sendBatch while lock is held. It first schedules a flush or wakes the loop, then
     * waits for a signal only in state 2.
     */
    private void awaitSignal() {
        resumeOrPost(decrypt_string.decrypt(new int[]{13486, 207, 200, 218, 203, 220, 241, 219, 222, 194, 193, 207, 202}));
        Logger2.logDebug(decrypt_string.decrypt(new int[]{42265, 120, 127, 109, 124, 107, 76, 105, 117, 118, 120, 125, 57, 116, 124, 106, 106, 120, 126, 124, 35}) + EventReporter.describeCode(state), requestConfig);
        if (state == 2) {
            synchronized (lock) {
                try {
                    long start = System.nanoTime();
                    // wait releases the monitor sendBatch holds, so another thread can take it
                    // during the wait.
                    lock.wait(waitTimeout);
                    // The elapsed time is measured because wait gives no sign of whether it timed
                    // out or was woken.
                    long elapsed = System.nanoTime() - start;
                    Logger2.logDebug(decrypt_string.decrypt(new int[]{51800, 57, 62, 44, 61, 42, 13, 40, 52, 55, 57, 60, 120, 60, 61, 52, 44, 57, 98}) + elapsed + decrypt_string.decrypt(new int[]{15247, 175, 252, 251, 238, 253, 251, 181}) + start + decrypt_string.decrypt(new int[]{32907, 171, 232, 228, 229, 239, 226, 255, 226, 228, 229, 177}) + (sessionState.sCachedIntThree || sessionState.sCachedInt), requestConfig);
                    // A wake-up within 50 ms of the timeout is treated as the timeout itself
                    if (elapsed >= waitTimeoutNanos || waitTimeoutNanos - elapsed < 50_000_000L) {
                        // Example: waking after 4,970,000,000 ns leaves 30,000,000 ns, which is
                        // under the 50 ms margin. The wake is counted as a timeout and no resume
                        // status is queued.
                        Logger2.logError(decrypt_string.decrypt(new int[]{51136, 161, 166, 180, 165, 178, 149, 176, 172, 175, 161, 164, 224, 183, 161, 169, 180, 224, 180, 169, 173, 165, 175, 181, 180}), requestConfig);
                        return;
                    }
                    // An early wake-up while either session flag is set ends here without queueing
                    // a status.
                    if (sessionState.sCachedIntThree || sessionState.sCachedInt) {
                        Logger2.logError(decrypt_string.decrypt(new int[]{62, 95, 88, 74, 91, 76, 107, 78, 82, 81, 95, 90, 30, 73, 95, 87, 74, 30, 77, 91, 76, 72, 91, 76, 124, 75, 77, 71}), requestConfig);
                        return;
                    }
                    Logger2.logWarning(decrypt_string.decrypt(new int[]{26554, 219, 220, 206, 223, 200, 239, 202, 214, 213, 219, 222, 154, 215, 223, 223, 206, 154, 212, 213, 206, 211, 220, 195, 232, 207, 212, 245, 212, 217, 223, 154, 220, 214, 207, 201, 210, 154, 215, 223, 215, 213, 200, 195, 154, 222, 216, 154, 219, 221, 219, 211, 212}), requestConfig);
                    CacheStats.record(PlayerConstants.CacheStatus.resumed(), 1, requestConfig);
                    // An early wake-up with both flags clear queues a state-2 ControlTask.
                    // processQueue later picks it up through the queue.
                    reportStatus(2, decrypt_string.decrypt(new int[]{42105, 26, 22, 23, 13, 16, 23, 12, 28}));
                } catch (InterruptedException e) {
                    Logger2.logError(decrypt_string.decrypt(new int[]{47903, 104, 126, 118, 107, 63, 122, 103, 124, 122, 111, 107, 118, 112, 113, 37}) + e.getMessage(), requestConfig);
                    e.printStackTrace();
                }
            }
        }
    }


    public boolean isRunning() {
        return running;
    }

    /**
     * Message 1 runs the loop until running is cleared, messages 2 and 3 restart dispatch, and
     * message 11 flushes the pending list. It always returns true, and any Throwable is logged and
     * swallowed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    Logger2.logDebug(decrypt_string.decrypt(new int[]{5917, 85, 92, 83, 89, 81, 88, 79, 66, 80, 88, 78, 78, 92, 90, 88, 66, 84, 83, 84, 73}), requestConfig);
                    // A previous idle check may have cleared running. Without setting it again
                    // here, the while loop would exit at once.
                    setRunning(true);
                    processQueue();
                    break;
                case 2:
                case 3:
                    Logger2.logDebug(decrypt_string.decrypt(new int[]{41933, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 190, 168, 191, 187, 168, 191, 237, 175, 184, 190, 180, 237, 165, 172, 163, 169, 161, 168, 128, 168, 190, 190, 172, 170, 168, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 224, 237}), requestConfig);
                    restartLoop();
                    break;
                case 11:
                    Logger2.logDebug(decrypt_string.decrypt(new int[]{18229, 106, 90, 69, 65}), decrypt_string.decrypt(new int[]{46957, 9, 2, 77, 24, 29, 1, 2, 12, 9}), requestConfig);
                    List<CacheItem> batch = new ArrayList<>(pendingList);
                    // The list is emptied before sending. The resumeOrPost call inside awaitSignal
                    // then sees size 0 and posts message 1 rather than scheduling another flush.
                    pendingList.clear();
                    submitBatch(batch, decrypt_string.decrypt(new int[]{60760, 44, 49, 53, 61, 55, 45, 44, 7, 60, 49, 43, 40, 57, 44, 59, 48}));
                    break;
                default:
            }
        } catch (Throwable tr) {
            Logger2.logError(decrypt_string.decrypt(new int[]{42300, 89, 78, 78, 83, 78, 6}) + tr.getMessage(), requestConfig);
        }
        return true;
    }

    /**
     * Runs on this thread before any message is handled. It binds the handler to this looper with
     * this object as the callback, gives the handler to sessionState, and starts the loop with
     * message 1.
     */
    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new Handler(getLooper(), this);
        sessionState.attachHandler(handler);
        handler.sendEmptyMessage(1);
        Logger2.logDebug(decrypt_string.decrypt(new int[]{58251, 228, 229, 199, 228, 228, 251, 238, 249, 219, 249, 238, 251, 234, 249, 238, 239}), requestConfig);
    }


    public TaskStore getStrategy() {
        return strategy;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * item may be null (after an empty poll) or a ControlTask. After the local checks, the
     * strategy is asked whether to proceed, a list is fetched for the current state, repeats are
     * caught, and a non-empty list goes to processBatch.
     */
    private void processTask(CacheItem item) {
        // A true result means the item is held back here and nothing else happens for it.
        if (tryDeliverLocally(item))
            return;
        boolean isValid = dispatchToStrategy(state, sessionState.sCachedIntThree, decrypt_string.decrypt(new int[]{56967, 233, 226, 226, 227, 210, 247, 235, 232, 230, 227, 167, 228, 239, 226, 228, 236}), item);

        String tag = decrypt_string.decrypt(new int[]{62474, 85, 101, 122, 126});
        Logger2.logDebug(tag, decrypt_string.decrypt(new int[]{12155, 11, 9, 30, 11, 26, 9, 30, 46, 11, 23, 20, 26, 31, 91, 24, 19, 30, 24, 16, 91, 30, 21, 31, 91, 31, 30, 25, 14, 28, 54, 30, 8, 8, 26, 28, 30, 65}) + errorCode + decrypt_string.decrypt(new int[]{16703, 31, 80, 77, 86, 88, 86, 81, 5}) + errorMessage, requestConfig);
        String resumeReason = decrypt_string.decrypt(new int[]{15320, 168, 170, 189, 168, 185, 170, 189, 135, 173, 168, 180, 183, 185, 188});
        if (isValid) {
            // The reason passed to the strategy is errorCode and errorMessage joined by a
            // separator.
            List<CacheItem> events = strategy.fetchTasks(state, item, errorCode + decrypt_string.decrypt(new int[]{64285, 66}) + errorMessage);
            if (state == 2 || state == 1) {
                String key = EventReporter.getEventKey(events);
                // The same list fetched under the same key in state 1 or 2 is deleted with code -3
                // rather than sent again. Example: two consecutive state-2 fetches of list K,
                // where the second is deleted.
                if (EventReporter.areListsMatch(events, listCache.get(key), requestConfig)) {
                    listCache.clear();
                    batchResult = strategy.deleteTasks(-3, events);
                    Logger2.logError(decrypt_string.decrypt(new int[]{55169, 222, 229, 228, 237, 228, 245, 228}), decrypt_string.decrypt(new int[]{63889, 247, 253, 228, 226, 249, 206, 252, 244, 252, 254, 227, 232, 206, 245, 243, 177, 254, 227, 177, 243, 240, 229, 242, 249, 206, 254, 255, 242, 244, 177, 252, 244, 244, 229, 177, 227, 244, 225, 244, 240, 229, 189, 177, 226, 254, 177, 247, 254, 227, 242, 244, 177, 245, 244, 253, 244, 229, 244}), requestConfig);
                    resumeOrPost(resumeReason);
                    return;
                } else {
                    // TextUtils.isEmpty is true for both null and "", so neither kind of key is
                    // cached.
                    if (!TextUtils.isEmpty(key)) {
                        listCache.put(key, events);
                    }
                }
            } else {
                // Other states clear the cache so a later state 1 or 2 fetch is not compared with
                // an old list.
                listCache.clear();
            }

            if (events != null && events.size() != 0) {
                Logger2.logWarning(tag, decrypt_string.decrypt(new int[]{21371, 11, 9, 30, 11, 26, 9, 30, 91, 14, 11, 23, 20, 26, 31, 91, 9, 30, 8, 14, 23, 15, 91, 86, 69, 91, 21, 30, 30, 31, 91, 15, 9, 14, 30, 87, 91, 8, 18, 1, 30, 70}) + events.size(), requestConfig);
                processBatch(events, state);
            } else {
                Logger2.logWarning(tag, decrypt_string.decrypt(new int[]{40771, 51, 49, 38, 51, 34, 49, 38, 99, 54, 51, 47, 44, 34, 39, 99, 49, 38, 48, 54, 47, 55, 99, 110, 125, 99, 45, 38, 38, 39, 99, 55, 49, 54, 38, 111, 99, 45, 44, 99, 38, 53, 38, 45, 55, 99, 45, 38, 38, 39, 99, 54, 51, 47, 44, 34, 39}), requestConfig);
                resumeOrPost(resumeReason);
                // isValid is reset here only so the closing log shows that nothing was sent.
                isValid = false;
            }
        } else {
            Logger2.logWarning(tag, decrypt_string.decrypt(new int[]{54541, 125, 127, 104, 125, 108, 127, 104, 45, 120, 125, 97, 98, 108, 105, 45, 127, 104, 126, 120, 97, 121, 45, 32, 51, 45, 99, 104, 104, 105, 45, 107, 108, 97, 126, 104}), requestConfig);
            // When the strategy declines, the cache is cleared and the loop is nudged or a flush
            // is scheduled.
            listCache.clear();
            resumeOrPost(resumeReason);
        }
        Logger2.logInfo(tag, decrypt_string.decrypt(new int[]{41735, 107, 104, 104, 119, 39, 39, 105, 98, 98, 99, 114, 119, 107, 104, 102, 99, 61}) + isValid, requestConfig);
    }


    private void setErrorState(int code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Returns the strategy's verdict only when a config exists and its playback allows reporting
     * for the context. Otherwise it returns false. reportStatus also uses this to decide whether
     * to queue a control task.
     */
    public boolean dispatchToStrategy(int state, boolean isComplete, String taskId, CacheItem item) {
        if (requestConfig == null) {
            return false;
        }
        Playback config = requestConfig.getPlayback();
        if (config != null && config.canReport(requestConfig.getContext())) {
            return strategy.handle(state, isComplete, taskId, item);
        } else {
            Logger2.logError(decrypt_string.decrypt(new int[]{59342, 143, 170, 154, 166, 188, 171, 175, 170, 238, 128, 139, 154, 238, 135, 157, 238, 128, 129, 154, 238, 143, 152, 143, 135, 130, 143, 140, 130, 139, 239, 239, 239}), requestConfig);
            return false;
        }
    }

    /**
     * Returns true when the item should go no further. That happens when channel A has reporting
     * blocked, or when the state is active and queued work remains.
     */
    private boolean tryDeliverLocally(CacheItem item) {
        if (EventReporter.isChannelA(requestConfig) && requestConfig != null && requestConfig.isReportBlocked()) {
            Logger2.logWarning(decrypt_string.decrypt(new int[]{14630, 86, 84, 67, 86, 71, 84, 67, 66, 6, 83, 86, 74, 73, 71, 66, 6, 69, 71, 72, 69, 67, 74, 6, 75, 67, 67, 82, 6, 66, 67, 74, 71, 95, 6, 68, 67, 64, 73, 84, 67, 6, 79, 72, 79, 82, 6, 85, 67, 82, 67876}) + EventReporter.buildKeyTag(item, requestConfig), requestConfig);
            return true;
        }
        if (isActiveState()) {
            Logger2.logWarning(decrypt_string.decrypt(new int[]{3276, 188, 190, 169, 188, 173, 190, 169, 168, 236, 185, 188, 160, 163, 173, 168, 236, 175, 173, 162, 175, 169, 160, 236, 161, 169, 169, 184, 236, 174, 185, 191, 181, 246}) + EventReporter.describeCode(state), requestConfig);
            CacheStats.record(PlayerConstants.CacheStatus.rejected(), 1, requestConfig);
            // Example: in an active state with an empty queue and no message 2 waiting, the
            // reporter is reset and processing continues. If message 2 is waiting or there is no
            // reporter, the loop is stopped and the item is held back.
            if (taskQueue.size() == 0) {
                if (!handler.hasMessages(2) && retryController != null) {
                    retryController.reset();
                    return false;
                }
                setRunning(false);
            }
            return true;
        }
        return false;
    }

    /**
     * True only while sCachedIntThree is set and the state is 2, 4, 5, 6 or 7. State 1 never
     * counts as active.
     */
    private boolean isActiveState() {
        return sessionState.sCachedIntThree && (state == 4 || state == 7 || state == 6 || state == 5 || state == 2);
    }

    /**
     * Public producer entry; null items are ignored. A synchronous send goes out at once as a
     * single-item list on the caller's thread, without the lock wait, but only after the looper
     * exists. Otherwise the item is queued for the loop.
     */
    public void enqueueTask(CacheItem item, boolean syncSend) {
        if (item == null) {
            return;
        }
        Logger2.logDebug(decrypt_string.decrypt(new int[]{12483, 172, 183, 171, 166, 177, 227, 183, 171, 177, 166, 162, 167, 227, 170, 164, 173, 172, 177, 166, 227, 177, 166, 176, 182, 175, 183, 227, 249, 227}) + syncSend + decrypt_string.decrypt(new int[]{47214, 78, 7, 29, 60, 27, 0, 84}) + running + decrypt_string.decrypt(new int[]{28433, 49, 112, 117, 69, 104, 97, 116, 43, 49}) + item.getType(), requestConfig);
        if (syncSend) {
            if (handler != null) {
                List<CacheItem> events = new ArrayList<>(1);
                events.add(item);
                sendBatch(events, true, decrypt_string.decrypt(new int[]{19427, 138, 132, 141, 140, 145, 134, 188, 145, 134, 144, 150, 143, 151, 188, 135, 138, 144, 147, 130, 151, 128, 139}));
            } else {
                Logger2.logError(decrypt_string.decrypt(new int[]{24622, 65, 90, 70, 75, 92, 14, 90, 70, 92, 75, 79, 74, 14, 70, 79, 64, 74, 66, 75, 92, 14, 71, 93, 14, 64, 91, 66, 66, 106274, 71, 73, 64, 65, 92, 75, 14, 71, 93, 14, 90, 92, 91, 75}), requestConfig);
            }
        } else {
            // The item is added before the wake-up so the restarted loop finds it on its first
            // poll.
            taskQueue.add(item);
            postMessage(decrypt_string.decrypt(new int[]{48609, 133, 136, 146, 145, 128, 149, 130, 137, 190, 143, 132, 150, 190, 132, 151, 132, 143, 149}));
        }
    }


    /**
     * Appends events and reads the batch size from the config. It sends everything once batchLimit
     * is reached; otherwise it leaves the timed flush to scheduleIdleCheck.
     */
    private void addToPending(List<CacheItem> events, String reason) {
        pendingList.addAll(events);
        Logger2.logDebug(decrypt_string.decrypt(new int[]{34377, 22, 38, 57, 61}), decrypt_string.decrypt(new int[]{28142, 155, 158, 130, 129, 143, 138, 172, 143, 154, 141, 134, 161, 158, 154, 135, 131, 135, 148, 139, 212}) + reason + decrypt_string.decrypt(new int[]{34352, 16, 67, 89, 74, 85, 10}) + pendingList.size(), requestConfig);
        Playback config = requestConfig.getPlayback();
        if (config != null && config.getBatchSettings() != null) {
            batchLimit = config.getBatchSettings().getBatchSize();
        }

        // Example: with a batch size of 3, the third pending item triggers an immediate send of
        // all three.
        if (pendingList.size() >= batchLimit) {
            // Removing the queued message 11 stops a later flush from firing on a list this send
            // has already emptied.
            if (handler.hasMessages(11)) {
                handler.removeMessages(11);
            }

            List<CacheItem> snapshot = new ArrayList<>(pendingList);
            pendingList.clear();

            submitBatch(snapshot, decrypt_string.decrypt(new int[]{369, 28, 16, 9, 46, 2, 24, 11, 20, 46, 21, 24, 2, 1, 16, 5, 18, 25}));
        } else {
            scheduleIdleCheck();
        }
    }

    /**
     * Turns a status into a ControlTask on the queue, which processQueue passes to
     * handleTaskState. Failures are logged and swallowed.
     */
    public void reportStatus(int newState, String reason) {
        try {
            boolean isComplete = dispatchToStrategy(newState, sessionState.sCachedIntThree, reason + decrypt_string.decrypt(new int[]{39317, 181, 246, 253, 240, 246, 254}), null);
            Logger2.logWarning(decrypt_string.decrypt(new int[]{41761, 79, 78, 85, 72, 71, 88, 1, 83, 84, 79, 110, 79, 66, 68, 1, 66, 73, 68, 66, 74, 27, 1}) + isComplete + decrypt_string.decrypt(new int[]{61137, 241}) + EventReporter.describeCode(newState) + decrypt_string.decrypt(new int[]{43555, 3, 69, 81, 76, 78}) + reason, requestConfig);
            // State 6 is queued even when the strategy declines it. Any other state is queued only
            // when the strategy accepts it.
            if (newState != 6 && !isComplete) {
                return;
            }
            ControlTask response = new ControlTask();
            response.setCode(newState);
            response.setMessage(reason);
            taskQueue.add(response);
            postMessage(decrypt_string.decrypt(new int[]{18363, 213, 212, 207, 210, 221, 194, 228, 215, 222, 218, 200, 207, 228, 212, 213, 216, 222}));
        } catch (Throwable tr) {
            Logger2.logError(tr.getMessage(), requestConfig);
        }
    }

    /**
     * remaining is the queue size after this task was polled. When it is 0 the code becomes the
     * state directly, and it is processed unless it is 6. With a backlog, only codes 1 and 2 take
     * effect. Example: code 6 left as the last entry sets state 6 and processes nothing. The same
     * code with items behind it is ignored and the state stays as it was.
     */
    private void handleTaskState(CacheItem item, int remaining) {
        attemptCount.set(0);
        ControlTask controlTask = (ControlTask) item;
        int status = controlTask.getCode();
        if (remaining == 0) {
            setErrorState(1, controlTask.getMessage());
            state = status;
            if (state != 6) {
                CacheStats.record(PlayerConstants.CacheStatus.started(), 1, requestConfig);
                processTask(item);
            }
            return;
        }
        if (status == 1) {
            state = 1;
            setErrorState(2, controlTask.getMessage());

            processTask(item);
        } else if (status == 2) {
            Logger2.logDebug(decrypt_string.decrypt(new int[]{3638, 84, 83, 80, 89, 68, 83, 22, 69, 95, 76, 83, 12}) + remaining, requestConfig);
            // Before switching to state 2 with a backlog, up to 100 queued items are moved to the
            // strategy.
            drainQueue();
            Logger2.logDebug(decrypt_string.decrypt(new int[]{25160, 41, 46, 60, 45, 58, 104, 59, 33, 50, 45, 104, 114}) + remaining, requestConfig);

            state = 2;
            setErrorState(3, controlTask.getMessage());

            processTask(item);
        }
    }

    /**
     * Acts only when at least 100 items are queued, and then polls exactly 100. Control tasks
     * among them are dropped, and ordinary items go through onTaskRejected. Example: with 150
     * queued, 50 remain; with 99 queued, nothing happens.
     */
    private void drainQueue() {
        if (taskQueue.size() >= 100) {
            for (int i = 0; i < 100; i++) {
                CacheItem next = taskQueue.poll();
                if (next instanceof ControlTask) {
                    Logger2.logDebug(decrypt_string.decrypt(new int[]{36910, 71, 73, 64, 65, 92, 75, 14, 90, 67}), requestConfig);
                } else if (next != null) {
                    onTaskRejected(next);
                } else {
                    Logger2.logError(decrypt_string.decrypt(new int[]{9777, 84, 71, 84, 95, 69, 17, 12, 12, 17, 95, 68, 93, 93}), requestConfig);
                }
            }
        }
    }

    /**
     * Wakes the loop only when it has stopped. A running loop finds the item on its next poll.
     * hasMessages keeps message 1 from being queued twice.
     */
    private void postMessage(String reason) {
        if (!isRunning()) {
            // Before the looper is ready there is nothing to post to. onLooperPrepared posts
            // message 1 itself.
            if (handler == null) {
                return;
            }
            if (!handler.hasMessages(1)) {
                Logger2.logDebug(decrypt_string.decrypt(new int[]{4621, 126, 104, 99, 105, 45, 96, 104, 126, 126, 108, 106, 104, 45, 121, 98, 45, 104, 123, 104, 99, 121, 45, 97, 98, 98, 125, 45, 100, 99, 100, 121, 55}) + reason, requestConfig);
                handler.sendEmptyMessage(1);
            } else {
                Logger2.logDebug(decrypt_string.decrypt(new int[]{36501, 226, 244, 252, 225, 181, 253, 244, 251, 241, 249, 240, 231, 181, 248, 240, 230, 230, 244, 242, 240, 181, 252, 251, 252, 225, 175}) + reason, requestConfig);
            }
        } else {
            Logger2.logDebug(decrypt_string.decrypt(new int[]{32009, 108, 127, 108, 103, 125, 41, 101, 102, 102, 121, 41, 104, 101, 123, 108, 104, 109, 112, 51}) + reason, requestConfig);
        }
    }

    /**
     * The loop may end only after at least four empty polls, with nothing pending in the reporter
     * and both session flags clear.
     */
    private boolean isExhausted(int attempts) {
        return attempts >= 4 && retryController.pendingCount.get() == 0 && !sessionState.sCachedIntThree && !sessionState.sCachedInt;
    }

    /**
     * Clears running and resets sessionState. A later enqueueTask or reportStatus sees the loop
     * stopped and posts message 1 to start it again.
     */
    private void finishLoop() {
        CacheStats.record(PlayerConstants.CacheStatus.finished(), 1, requestConfig);
        setRunning(false);
        sessionState.reset();
        Logger2.logWarning(decrypt_string.decrypt(new int[]{35365, 64, 93, 76, 81, 5, 73, 74, 66, 5, 81, 77, 87, 64, 68, 65}), requestConfig);
    }

    /**
     * Runs for every ordinary item polled, and for each ordinary item drained. sCachedIntThree
     * gives state 5 with code 5; otherwise sCachedInt gives state 7 with code 6; otherwise the
     * state is 4 with code 7. The item then goes to strategy.dispatch under that state.
     */
    private void onTaskRejected(CacheItem item) {
        attemptCount.set(0);
        if (sessionState.sCachedIntThree) {
            setErrorState(5, decrypt_string.decrypt(new int[]{31176, 166, 173, 191, 151, 170, 189, 187, 177}));
            state = 5;
        } else if (sessionState.sCachedInt) {
            setErrorState(6, decrypt_string.decrypt(new int[]{19684, 138, 129, 147, 187, 129, 150, 150, 139, 150}));
            state = 7;
        } else {
            setErrorState(7, decrypt_string.decrypt(new int[]{34155, 5, 14, 28, 52, 14, 29, 14, 5, 31}));
            state = 4;
        }
        CacheStats.record(PlayerConstants.CacheStatus.pending(), 1, requestConfig);
        strategy.dispatch(item, state);
        EventReporter.reportProgress(state, item, requestConfig);
        EventReporter.attachTimestamp(item, requestConfig);
    }

    /**
     * With items pending it arranges a timed flush; otherwise it makes sure the loop is running.
     */
    private void resumeOrPost(String reason) {
        if (pendingList.size() != 0) {
            scheduleIdleCheck();
        } else {
            postMessage(reason);
        }
    }


    /**
     * Always the unsynchronised form, so the caller blocks in awaitSignal after the report call.
     */
    private void submitBatch(List<CacheItem> events, String reason) {
        sendBatch(events, false, reason);
    }

    /**
     * Routes a fetched list by its first element. The order of checks matters: multi-item lists
     * and the two config checks come first, then priority 1 of any type, then type. The caller
     * guarantees the list is non-empty.
     */
    private void processBatch(List<CacheItem> events, int eventType) {
        EventReporter.reportBatchResults(events, taskQueue.size(), requestConfig);
        CacheItem targetEvent = events.get(0);
        if (targetEvent == null) {
            Logger2.logError(decrypt_string.decrypt(new int[]{919, 200, 242, 229, 229, 248, 229}), decrypt_string.decrypt(new int[]{6598, 167, 162, 138, 169, 161, 131, 176, 163, 168, 178, 230, 175, 181, 230, 168, 179, 170, 170}), requestConfig);
            return;
        }

        String tag = decrypt_string.decrypt(new int[]{61184, 80, 65, 68, 76, 84});
        // Example: a single type-0, priority-2, subtype-1 event with neither config check passing
        // reaches the branch at 446 and is pended. With priority 1 the same event is sent at once.
        if (events.size() > 1 || EventReporter.isPlatformX(requestConfig) || EventReporter.isTypeTwo(requestConfig)) {
            Logger2.logInfo(tag, decrypt_string.decrypt(new int[]{33382, 36, 7, 18, 5, 14, 70, 20, 3, 22, 9, 20, 18, 97646, 70, 10, 9, 5, 7, 10, 70, 9, 20, 70, 21, 18, 7, 18, 21, 70, 97647}), requestConfig);
            // Even on the send-now path, a type-0 priority-2 event in state 4 is pended unless its
            // subtype is 3.
            if (targetEvent.getType() == 0 && targetEvent.getPriority() == 2 && eventType == 4) {
                if (targetEvent.getSubType() == 3) {
                    submitBatch(events, decrypt_string.decrypt(new int[]{27436, 90, 73, 94, 95, 69, 67, 66, 115, 90, 31, 115, 78, 77, 88, 79, 68}));
                } else {
                    addToPending(events, decrypt_string.decrypt(new int[]{22652, 30, 29, 8, 31, 20, 51, 12, 8, 21, 17, 21, 6, 25}));
                }
            } else {
                submitBatch(events, decrypt_string.decrypt(new int[]{18881, 163, 160, 181, 162, 169, 147, 164, 160, 165}));
            }
        } else if (targetEvent.getPriority() == 1) {
            submitBatch(events, decrypt_string.decrypt(new int[]{665, 241, 240, 254, 241, 201, 235, 240, 246, 235, 240, 237, 224}));
            Logger2.logInfo(tag, decrypt_string.decrypt(new int[]{25045, 134, 188, 187, 178, 185, 176, 245, 189, 188, 178, 189, 245, 165, 167, 188, 186, 167, 188, 161, 172, 245, 106205, 245, 180, 165, 165, 185, 186, 178, 245, 106204}), requestConfig);
        } else if (targetEvent.getType() == 0 && targetEvent.getPriority() == 2) {
            if (targetEvent.getSubType() == 3) {
                submitBatch(events, decrypt_string.decrypt(new int[]{31123, 229, 246, 225, 224, 250, 252, 253, 204, 229, 160, 204, 224, 250, 253, 244, 255, 246, 204, 247, 250, 225, 246, 240, 231, 255, 234}));
            } else {
                addToPending(events, decrypt_string.decrypt(new int[]{51972, 119, 109, 106, 99, 104, 97, 75, 116, 112, 109, 105, 109, 126, 97}));
            }
        } else if (targetEvent.getType() == 1) {
            Logger2.logInfo(tag, decrypt_string.decrypt(new int[]{38454, 101, 66, 87, 66, 69, 22, 84, 87, 66, 85, 94, 22, 68, 83, 70, 89, 68, 66, 22, 92478, 22, 69, 66, 87, 66, 69, 22, 92479}), requestConfig);
            submitBatch(events, decrypt_string.decrypt(new int[]{28912, 131, 132, 145, 132, 131, 175, 148, 153, 130, 149, 147, 132, 156, 137}));
        } else if (targetEvent.getType() == 3) {
            submitBatch(events, decrypt_string.decrypt(new int[]{19281, 48, 53, 5, 40, 33, 52, 14, 39, 98, 14, 53, 56, 35, 52, 50, 37, 61, 40}));
        } else if (targetEvent.getType() == 2) {
            Logger2.logInfo(tag, decrypt_string.decrypt(new int[]{49200, 99, 89, 94, 87, 92, 85, 16, 88, 89, 87, 88, 16, 64, 66, 89, 95, 66, 89, 68, 73, 16, 81720, 16, 67, 68, 81, 68, 67, 16, 81721}), requestConfig);
            submitBatch(events, decrypt_string.decrypt(new int[]{1731, 172, 183, 171, 166, 177, 156, 167, 170, 177, 166, 160, 183, 175, 186}));
        } else {
            // Anything else, such as a type-0 event whose priority is neither 1 nor 2, is only
            // logged. It is neither sent nor pended.
            Logger2.logDebug(decrypt_string.decrypt(new int[]{10366, 33, 17, 14, 10}), decrypt_string.decrypt(new int[]{40560, 17, 20, 60, 31, 23, 53, 6, 21, 30, 4, 80, 17, 20, 36, 9, 0, 21, 80, 21, 2, 2, 31, 2}), requestConfig);
        }
    }

    /**
     * A synchronous send calls the reporter without the lock and returns. Otherwise the lock is
     * held across the report call and awaitSignal, so the wait runs on the same monitor the
     * reporter received.
     */
    private void sendBatch(List<CacheItem> list, boolean sync, String from) {
        if (sync) {
            retryController.report(list, sync, from, state, lock, batchResult);
            return;
        }
        synchronized (lock) {
            retryController.report(list, sync, from, state, lock, batchResult);
            awaitSignal();
        }
    }


    /**
     * If the thread has not started, only the session name is set; the thread is not started here.
     * If the thread is alive but the loop has stopped, a state-6 control task is queued, which
     * always passes reportStatus and wakes the loop.
     */
    private void ensureRunning() {
        if (!isAlive()) {
            Logger2.logDebug(decrypt_string.decrypt(new int[]{61087, 235, 247, 191, 251, 250, 254, 251}), requestConfig);
            sessionState.setSessionName(requestConfig.getName());
        } else if (!isRunning()) {
            Logger2.logDebug(decrypt_string.decrypt(new int[]{49700, 73, 75, 74, 77, 80, 75, 86, 4, 4, 73, 104, 75, 67, 112, 76, 86, 65, 69, 64, 4}), requestConfig);
            reportStatus(6, decrypt_string.decrypt(new int[]{56915, 34, 38, 58, 39}));
        }
    }

    /**
     * Handles messages 2 and 3. It revives the loop if needed, then queues a state-1 control task
     * if the strategy accepts it.
     */
    private void restartLoop() {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{4323, 144, 134, 141, 135, 176, 134, 145, 149, 134, 145, 161, 150, 144, 154, 172, 145, 177, 140, 150, 151, 138, 141, 134, 166, 145, 145, 140, 145, 177, 134, 151, 145, 154, 174, 134, 144, 144, 130, 132, 134}), requestConfig);
        ensureRunning();
        reportStatus(1, decrypt_string.decrypt(new int[]{37208, 58, 45, 43, 33, 7, 61, 42, 42, 55, 42}));
    }

    /**
     * Acts only when the queue is empty. It stops the loop, removes any queued messages 11 and 1,
     * and posts message 11 after the config's flush delay or 200 ms, so the flush runs once the
     * loop returns. With items still queued the loop keeps running and the pending list waits.
     */
    private void scheduleIdleCheck() {
        long delay = defaultDelay;
        Playback config = requestConfig.getPlayback();
        String tag = decrypt_string.decrypt(new int[]{38610, 141, 182, 183, 190, 179, 171});
        if (taskQueue.size() == 0) {
            setRunning(false);
            if (handler.hasMessages(11)) {
                handler.removeMessages(11);
            }

            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }

            if (config != null && config.getBatchSettings() != null) {
                delay = config.getBatchSettings().getFlushDelay();
            }
            handler.sendEmptyMessageDelayed(11, delay);
            Logger2.logDebug(tag, decrypt_string.decrypt(new int[]{53626, 18, 27, 20, 30, 22, 31, 8, 90, 9, 31, 20, 30, 90, 30, 31, 22, 27, 3, 64}) + delay + decrypt_string.decrypt(new int[]{29441, 33, 114, 104, 123, 100, 59}) + pendingList.size(), requestConfig);
        } else {
            Logger2.logDebug(tag, decrypt_string.decrypt(new int[]{44059, 120, 116, 117, 111, 114, 117, 110, 126, 59, 104, 122, 109, 126, 59, 126, 109, 126, 117, 111, 59, 110, 117, 111, 114, 119, 59, 104, 114, 97, 126, 59, 37, 38, 59, 42, 43, 59, 86785}) + running + decrypt_string.decrypt(new int[]{4675, 99}) + pendingList.size(), requestConfig);
        }
    }

    /**
     * Builds a fresh pending list, a cache and a strategy from the config. The handler exists only
     * after start() brings up the looper.
     */
    public TaskDispatchThread(PriorityBlockingQueue<CacheItem> eventQueue, AdConfig requestConfig, PlayerConstants sessionState) {
        super(requestConfig.getName() + decrypt_string.decrypt(new int[]{65102, 17, 34, 33, 41}));
        this.pendingList = new ArrayList<>();
        this.listCache = new HashMap<>();
        this.taskQueue = eventQueue;
        this.requestConfig = requestConfig;
        this.sessionState = sessionState;
        this.strategy = new TaskQueueManager(requestConfig);
        this.retryController = new com.bytedance.sdk.component.analytics.report.core.dispatch.EventReporter(requestConfig, sessionState);
    }

}
