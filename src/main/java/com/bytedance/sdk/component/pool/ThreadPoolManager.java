/*
 * Keeps a registry of thread pools held through soft references, picks idle ones for callers, and
 * reports per-pool and per-thread statistics to optional listeners. obtainExecutor and
 * reportExecutors search the registry under the instance lock, send thread statistics, and then
 * queue a report on PoolConfig's shared scheduler 100 ms later. That report logs pool sizes and
 * briefly shortens each pool's keep-alive so that idle threads exit. Registry entries whose soft
 * reference has been cleared are skipped, not removed. Both listeners are checked for null before
 * use.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.task.PriorityTaskQueue;
import com.bytedance.sdk.component.task.WrappedThreadFactory;
import com.bytedance.sdk.component.pool.thread.PoolListener;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    public interface PoolCountListener {
        /**
         * poolIdToActiveCount maps a pool id (factory name, separator, pool hash code) to that
         * pool's current thread count from getPoolSize, not to its number of busy threads.
         */
        void onPoolCount(int activeThreadsBefore, int activeThreadsAfter, Map<String, Integer> poolIdToActiveCount);
    }

    public interface ThreadStatsListener {
        void onThreadStats(
                Map<String, Integer> poolIdToActiveCount,
                Map<String, Integer> poolIdToThreadNameCount,
                int totalThreadsCount,
                int blockedCount,
                String token
        );
    }

    /**
     * Created when the class loads. Its constructor schedules work on PoolConfig's scheduler, so
     * loading this class also creates that scheduler.
     */
    public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    /**
     * Soft references let the garbage collector reclaim a pool under memory pressure. Entries
     * whose referent is gone stay in the list, and findExecutors skips them.
     */
    private final List<SoftReference<ThreadPoolExecutor>> softPools = new ArrayList<>();
    private PoolCountListener countListener;
    private ThreadStatsListener statsListener;

    private ThreadPoolManager() {
        // One-shot: logs a single message one minute after construction and never repeats.
        getScheduler().schedule(new Runnable() {
            @Override
            public void run() {
                Logger2.log(
                        decrypt_string.decrypt(new int[]{8408, 136, 140, 176, 170, 189, 185, 188, 140, 176, 170, 189, 185, 188, 136, 183, 183, 180, 155, 185, 187, 176, 189}),
                        decrypt_string.decrypt(new int[]{30316, 5, 2, 5, 24, 76, 27, 3, 30, 7, 60, 3, 3, 0, 76, 31, 25, 15, 15, 9, 31, 31})
                );
            }
        }, 1, TimeUnit.MINUTES);
    }

    /**
     * Takes its pools from findExecutors with includeBusy false, so they are not sorted. The
     * before and after thread counts are taken only when a count listener exists, because counting
     * walks the whole thread group.
     */
    private void reportPoolStats() {
        List<ThreadPoolExecutor> pools = findExecutors(null, false, false);
        if (pools == null || pools.size() == 0) {
            return;
        }

        int countBefore = (countListener == null) ? 0 : ThreadGroups.countActiveThreads();

        Map<String, Integer> poolIdToActiveCount = new HashMap<>();
        for (ThreadPoolExecutor pool : pools) {
            if (pool == null) {
                continue;
            }

            // Pool ids use the factory's own name where there is one: the namePrefix of a
            // NamedThreadFactory, or the delegate class name of a WrappedThreadFactory. Any other
            // factory is named by its class. The hash code keeps two pools with the same name
            // apart.
            ThreadFactory factory = pool.getThreadFactory();
            if (factory instanceof NamedThreadFactory) {
                poolIdToActiveCount.put(
                        ((NamedThreadFactory) factory).namePrefix + decrypt_string.decrypt(new int[]{62495, 64}) + pool.hashCode(),
                        pool.getPoolSize()
                );
            } else if (factory instanceof WrappedThreadFactory) {
                poolIdToActiveCount.put(
                        ((WrappedThreadFactory) factory).getDelegateClassName() + decrypt_string.decrypt(new int[]{62495, 64}) + pool.hashCode(),
                        pool.getPoolSize()
                );
            } else {
                poolIdToActiveCount.put(
                        factory.getClass().getName() + decrypt_string.decrypt(new int[]{62495, 64}) + pool.hashCode(),
                        pool.getPoolSize()
                );
            }

            // Each listed pool gets its keep-alive shortened. countAfter is read right after this
            // loop, before the 10 ms restore runs.
            resetKeepAlive(pool);
        }

        if (countListener != null) {
            int countAfter = ThreadGroups.countActiveThreads();
            countListener.onPoolCount(countBefore, countAfter, poolIdToActiveCount);
        }
    }

    private ScheduledExecutorService getScheduler() {
        return PoolConfig.INSTANCE.getScheduler();
    }

    /**
     * Removes any earlier entry for the same object first, so registering it twice still leaves
     * one entry.
     */
    public synchronized void register(PoolListener listener) {
        unregister(listener);
        softPools.add(new SoftReference(listener));
    }

    /**
     * Compares by identity (==), not equals. A cleared reference returns null, so it matches only
     * a null argument.
     */
    public synchronized void unregister(PoolListener listener) {
        Iterator<SoftReference<ThreadPoolExecutor>> iterator = softPools.iterator();
        while (iterator.hasNext()) {
            SoftReference<ThreadPoolExecutor> item = iterator.next();
            if (item.get() == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * Uses the name a PriorityTaskQueue reports for itself; any other queue is identified by its
     * class name.
     */
    public String queueName(BlockingQueue queue) {
        if (queue instanceof PriorityTaskQueue) {
            return ((PriorityTaskQueue) queue).getName();
        }
        return queue.getClass().getName();
    }

    /**
     * Returns the first pool of the sorted search, which is the qualifying pool with the most
     * spare threads, or null if none qualify. Thread statistics go to the stats listener either
     * way, and a pool report is queued if reporting is enabled.
     */
    public ThreadPoolExecutor obtainExecutor(String name, String token) {
        List<ThreadPoolExecutor> executors = findExecutors(name, false, true);
        reportThreads(executors, token);
        ThreadPoolExecutor executor = (executors.size() > 0) ? executors.get(0) : null;
        Logger2.log(
                decrypt_string.decrypt(new int[]{63091, 35, 39, 27, 1, 22, 18, 23, 39, 27, 1, 22, 18, 23, 35, 28, 28, 31, 48, 18, 16, 27, 22}),
                decrypt_string.decrypt(new int[]{53411, 197, 202, 205, 199, 229, 209, 198, 198, 230, 219, 198, 192, 214, 215, 204, 209, 131, 210, 214, 198, 214, 198, 224, 207, 194, 208, 208, 158}) + token + decrypt_string.decrypt(new int[]{51685, 201, 197, 131, 140, 139, 129, 178, 140, 145, 134, 141, 216}) + executor
        );
        scheduleReport();
        return executor;
    }

    /**
     * Holding the instance lock keeps register and unregister from changing softPools during the
     * scan.
     */
    private List<ThreadPoolExecutor> findExecutors(String name, boolean onlyFirst, boolean includeBusy) {
        synchronized (this) {
            Logger2.log(
                    decrypt_string.decrypt(new int[]{387, 211, 215, 235, 241, 230, 226, 231, 215, 235, 241, 230, 226, 231, 211, 236, 236, 239, 192, 226, 224, 235, 230}),
                    decrypt_string.decrypt(new int[]{1452, 203, 201, 216, 228, 205, 223, 234, 222, 201, 201, 252, 195, 195, 192, 224, 197, 223, 216, 140, 221, 217, 201, 217, 201, 239, 192, 205, 223, 223, 145})
                            + name
                            + decrypt_string.decrypt(new int[]{2702, 162, 174, 225, 224, 226, 247, 200, 231, 252, 253, 250, 179})
                            + onlyFirst
                            + decrypt_string.decrypt(new int[]{28874, 230, 234, 164, 175, 175, 174, 153, 165, 184, 190, 247})
                            + includeBusy
            );

            List<ThreadPoolExecutor> pools = new ArrayList<>();
            for (SoftReference<ThreadPoolExecutor> item : softPools) {
                if (item == null) {
                    continue;
                }

                ThreadPoolExecutor pool = item.get();
                if (pool == null) {
                    continue;
                }

                BlockingQueue queue = pool.getQueue();
                boolean priorityQueue;
                // A PriorityTaskQueue counts as a priority queue when its delegate is a
                // PriorityBlockingQueue, so wrapped and bare priority queues are treated alike.
                if (queue instanceof PriorityTaskQueue) {
                    priorityQueue = ((PriorityTaskQueue) queue).getDelegate() instanceof PriorityBlockingQueue;
                } else {
                    priorityQueue = queue instanceof PriorityBlockingQueue;
                }

                // Only idle, running pools with a spare thread qualify.
                if (pool.isShutdown() || pool.isTerminated() || pool.isTerminating() ||
                        !pool.getQueue().isEmpty() ||
                        (name != null && priorityQueue) ||
                        (pool.getActiveCount() >= pool.getPoolSize())) {
                    // A lookup with a name also skips priority-queue pools. A pool with 4 threads
                    // and 4 busy fails the last test; one with 4 threads and 3 busy passes.
                    continue;
                }

                pools.add(pool);

                // With onlyFirst, the search stops at the first qualifying pool in registration
                // order, and the list is left unsorted.
                if (onlyFirst) {
                    break;
                }
            }

            if (includeBusy && !onlyFirst) {
                try {
                    // Most free threads first.
                    Collections.sort(pools, new Comparator<ThreadPoolExecutor>() {
                        @Override
                        public int compare(ThreadPoolExecutor a, ThreadPoolExecutor b) {
                            // Free threads are the pool size minus the busy count. A pool with 6
                            // threads and 2 busy (4 free) sorts ahead of one with 3 threads and 1
                            // busy (2 free). Ties keep their registration order because
                            // Collections.sort is stable.
                            int freeA = a.getPoolSize() - a.getActiveCount();
                            int freeB = b.getPoolSize() - b.getActiveCount();
                            if (freeB > freeA) {
                                return 1;
                            } else if (freeA > freeB) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Logger2.log(
                    decrypt_string.decrypt(new int[]{45272, 136, 140, 176, 170, 189, 185, 188, 140, 176, 170, 189, 185, 188, 136, 183, 183, 180, 155, 185, 187, 176, 189}),
                    decrypt_string.decrypt(new int[]{26767, 251, 234, 226, 255, 195, 230, 252, 251, 178}) + pools.size() + decrypt_string.decrypt(new int[]{38785, 173, 161, 236, 194, 224, 226, 233, 228, 188}) + softPools.size()
            );
            return pools;
        }
    }

    /**
     * Each call queues one run of reportPoolStats 100 ms later on the shared one-thread scheduler,
     * and only while PoolConfig reporting is enabled.
     */
    public void scheduleReport() {
        if (PoolConfig.INSTANCE.isReportEnabled()) {
            getScheduler().schedule(new Runnable() {
                @Override
                public void run() {
                    reportPoolStats();
                }
            }, 100, TimeUnit.MILLISECONDS);
        }
    }

    // Briefly shrinks the keep-alive so idle threads exit, then restores the old settings.
    private void resetKeepAlive(final ThreadPoolExecutor target) {
        Logger2.log(
                decrypt_string.decrypt(new int[]{61225, 121, 125, 65, 91, 76, 72, 77, 125, 65, 91, 76, 72, 77, 121, 70, 70, 69, 106, 72, 74, 65, 76}),
                decrypt_string.decrypt(new int[]{37465, 45, 43, 48, 52, 13, 49, 43, 60, 56, 61, 9, 54, 54, 53, 121, 41, 13, 49, 43, 60, 56, 61, 9, 54, 54, 53, 28, 33, 60, 58, 44, 45, 54, 43, 100}) + target
        );
        // Saves the keep-alive in nanoseconds and the core-timeout flag so that the scheduled task
        // can restore both exactly.
        final long keepAliveTime = target.getKeepAliveTime(TimeUnit.NANOSECONDS);
        final boolean allowCoreTimeout = target.allowsCoreThreadTimeOut();
        // With a 1 ns keep-alive and core timeout on, any idle worker, core ones included, exits
        // almost at once.
        target.setKeepAliveTime(1, TimeUnit.NANOSECONDS);
        if (allowCoreTimeout) {
            // When core timeout was already on, turning it off and back on still makes
            // ThreadPoolExecutor interrupt idle workers. It does that only when the flag changes
            // to true.
            target.allowCoreThreadTimeOut(false);
            target.allowCoreThreadTimeOut(true);
        } else {
            target.allowCoreThreadTimeOut(true);
        }
        getScheduler().schedule(new Runnable() {
            @Override
            public void run() {
                // Restores the settings after 10 ms. A saved keep-alive of 0 becomes 60 ns here,
                // because core timeout is still on at this point and ThreadPoolExecutor rejects a
                // zero keep-alive while it is on.
                target.setKeepAliveTime(keepAliveTime == 0 ? 60 : keepAliveTime, TimeUnit.NANOSECONDS);
                target.allowCoreThreadTimeOut(allowCoreTimeout);
            }
        }, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Does nothing without a stats listener. Pool ids are built as in reportPoolStats, but with a
     * different separator string.
     */
    private void reportThreads(List<ThreadPoolExecutor> pools, String token) {
        if (pools == null || pools.size() == 0 || statsListener == null) {
            return;
        }

        Map<String, Integer> poolIdToActiveCount = new HashMap<>();
        for (ThreadPoolExecutor pool : pools) {
            if (pool == null) {
                continue;
            }

            ThreadFactory factory = pool.getThreadFactory();
            if (factory instanceof NamedThreadFactory) {
                poolIdToActiveCount.put(
                        ((NamedThreadFactory) factory).namePrefix + decrypt_string.decrypt(new int[]{62780, 99}) + pool.hashCode(),
                        pool.getPoolSize()
                );
                continue;
            }

            if (factory instanceof WrappedThreadFactory) {
                poolIdToActiveCount.put(
                        ((WrappedThreadFactory) factory).getDelegateClassName() + decrypt_string.decrypt(new int[]{62780, 99}) + pool.hashCode(),
                        pool.getPoolSize()
                );
                continue;
            }

            poolIdToActiveCount.put(
                    factory.getClass().getName() + decrypt_string.decrypt(new int[]{62780, 99}) + pool.hashCode(),
                    pool.getPoolSize()
            );
        }

        // Only threads in the BLOCKED, WAITING or TIMED_WAITING states are counted as blocked.
        // Their names are first rewritten with a regex replacement, so names that differ only in
        // the replaced part share one count.
        Map<String, Integer> threadNameToCount = new HashMap<>();
        ThreadGroup root = ThreadGroups.getRootGroup();
        int size = root.activeCount();
        // The array has the same 50% headroom as in countActiveThreads. total is the number of
        // threads enumerate copied, so the loop reads only filled slots.
        Thread[] threads = new Thread[size + size / 2];
        int total = root.enumerate(threads);
        int blockedCount = 0;
        for (int i = 0; i < total; i++) {
            Thread thread = threads[i];
            Thread.State state = thread.getState();
            if (state == Thread.State.BLOCKED || state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING) {
                blockedCount++;
                String threadName = thread.getName()
                        .replaceAll(decrypt_string.decrypt(new int[]{50287, 52, 95, 66, 86, 50}), decrypt_string.decrypt(new int[]{27414}));
                Integer count = threadNameToCount.get(threadName);
                // The first thread with a given name stores 1, and each later one adds 1.
                int newCount = (count == null ? 0 : count) + 1;
                threadNameToCount.put(threadName, newCount);
            }
        }

        // Read into a local once, so the null check and the call use the same listener.
        ThreadStatsListener listener = statsListener;
        if (listener != null) {
            listener.onThreadStats(poolIdToActiveCount, threadNameToCount, total, blockedCount, token);
        }
    }

    /**
     * Searches all qualifying pools with the spare-thread sort and sends thread statistics. It
     * then shortens the keep-alive of only the first pool, the one with the most spare threads,
     * and queues a pool report. If no pool qualifies, it returns before doing any of this.
     */
    public void reportExecutors(String token) {
        List<ThreadPoolExecutor> pools = findExecutors(null, false, true);
        if (pools == null || pools.size() == 0) {
            return;
        }
        reportThreads(pools, token);
        Logger2.log(
                decrypt_string.decrypt(new int[]{59173, 117, 113, 77, 87, 64, 68, 65, 113, 77, 87, 64, 68, 65, 117, 74, 74, 73, 102, 68, 70, 77, 64}),
                decrypt_string.decrypt(new int[]{38327, 195, 197, 222, 218, 241, 222, 197, 196, 195, 242, 218, 199, 195, 206, 231, 216, 216, 219, 151, 209, 197, 210, 210, 231, 216, 216, 219, 196, 138}) + pools.size()
        );
        ThreadPoolExecutor pool = pools.get(0);
        if (pool != null) {
            resetKeepAlive(pool);
        }
        scheduleReport();
    }
}
