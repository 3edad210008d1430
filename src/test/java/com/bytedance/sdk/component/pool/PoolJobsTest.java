/*
 * Tests the task pools under Robolectric: the shared priority pool that TaskExecutor hands out,
 * the adaptive executor's core-size changes and its out-of-memory path, the schedulers, the pool
 * config, and handler-thread reuse. TaskExecutor, PoolConfig.INSTANCE and HandlerThreadManager are
 * process-wide, so each test that changes them puts the old values back in a finally block.
 * Blockers parked on a shared semaphore keep pool threads busy, so that later tasks stay queued
 * and the order in which they run can be observed. Every wait is a latch await or a polling loop
 * capped at five seconds.
 */
package com.bytedance.sdk.component.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.bytedance.sdk.component.executor.AdaptivePoolExecutor;
import com.bytedance.sdk.component.thread2.HandlerThreadManager;
import com.bytedance.sdk.component.utils.AbstractExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PoolJobsTest {

    /**
     * Runnable that signals once a pool thread has picked it up and then holds that thread until
     * the gate gets a permit. acquireUninterruptibly ignores interrupts, so shutdownNow alone does
     * not free it. Only released permits do, which is why each test releases more permits than it
     * made blockers.
     */
    static class Blocker extends NamedRunnable {
        /**
         * Counted down once from run, so awaiting it proves that the task is running and not
         * merely queued.
         */
        final CountDownLatch started = new CountDownLatch(1);
        final Semaphore gate;

        Blocker(Semaphore gate) {
            super("blocker");
            this.gate = gate;
        }

        @Override
        public void run() {
            started.countDown();
            gate.acquireUninterruptibly();
        }
    }

    /**
     * Runnable that appends its own priority to a shared list when it runs, so the list records
     * the order in which the pool ran the tasks.
     */
    static class Ranked extends NamedRunnable {
        final List<Integer> order;

        Ranked(int priority, List<Integer> order) {
            super("ranked", priority);
            this.order = order;
        }

        @Override
        public void run() {
            order.add(getPriority());
        }
    }

    /** Occupies every thread of the pool, so that what is executed next waits in its queue. */
    private static Semaphore occupyAllThreads(ThreadPoolExecutor pool) throws Exception {
        // Zero permits, so every Blocker parks until the test releases permits.
        Semaphore gate = new Semaphore(0);
        // Keeps submitting blockers while the pool has fewer threads than its core size or any
        // thread is idle. i == 0 forces at least one blocker, and the cap of 64 bounds the loop.
        // Example with core 4: blockers are added at pool sizes 0 to 3. After the fourth has
        // started, pool size 4 equals active count 4, so the loop stops.
        for (int i = 0; i < 64 && (pool.getPoolSize() < pool.getCorePoolSize()
                || pool.getActiveCount() < pool.getPoolSize() || i == 0); i++) {
            Blocker blocker = new Blocker(gate);
            TaskExecutor.execute(blocker);
            // Waiting for the start before the next check makes the pool and active counts reflect
            // threads that the blockers really hold.
            assertTrue(blocker.started.await(5, TimeUnit.SECONDS));
        }
        return gate;
    }

    @Test
    public void queuedTasksRunOnThePriorityPoolHighestPriorityFirstAndRemovedOnesNever() throws Exception {
        ThreadPoolExecutor pool = TaskExecutor.getExecutor();
        // Confirms that execute feeds the config's priority pool, so the queue inspected below is
        // the right one.
        assertSame(PoolConfig.INSTANCE.getPriorityPool(), pool);
        Semaphore gate = occupyAllThreads(pool);
        List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        // Kept in a variable so that this exact instance can be taken out of the queue before it
        // runs.
        Ranked removed = new Ranked(7, order);
        TaskExecutor.execute(new Ranked(1, order));
        TaskExecutor.execute(new Ranked(10, order));
        TaskExecutor.execute(removed);
        TaskExecutor.execute(new Ranked(5, order));
        // The task is removed while it still waits in the queue, so four submissions leave three
        // queued tasks.
        TaskExecutor.removeTask(removed);
        assertEquals(3, pool.getQueue().size());

        gate.release(1); // one thread frees up and takes the queue in order
        long deadline = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds until the three remaining tasks have run.
        while (order.size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // Frees every remaining blocker, so the shared pool's threads are available to later
        // tests.
        gate.release(64);
        // Priorities 1, 10 and 5 were queued in that order, but they run as 10, 5, 1, highest
        // first, and the removed 7 never runs.
        assertEquals(List.of(10, 5, 1), order);
    }

    @Test
    public void outOfMemoryOnSubmitGoesToTheExceptionHandlerAndKeepsTheTask() {
        final AtomicReference<OutOfMemoryError> seen = new AtomicReference<>();
        // Installs a handler in the global config that captures the error. The finally block puts
        // null back.
        PoolConfig.INSTANCE.apply(new ExceptionHandler() {
            @Override
            public void onOutOfMemory(OutOfMemoryError error) {
                seen.set(error);
            }
        });
        final OutOfMemoryError oom = new OutOfMemoryError("no thread");
        BlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        // The thread factory throws the prepared error whenever the pool tries to create a worker.
        AdaptivePoolExecutor pool = new AdaptivePoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue, r -> {
            throw oom;
        });
        try {
            // With core size 1 and no workers yet, this execute must create a thread, so it
            // reaches the throwing factory.
            pool.execute(new Ranked(5, new ArrayList<Integer>()));
            assertSame(oom, seen.get());
            // The task stays in the queue instead of being dropped.
            assertEquals(1, queue.size());
            // The error also turns adaptive mode off globally, which is why the finally block
            // turns it back on.
            assertFalse(TaskExecutor.isAdaptiveEnabled());
        } finally {
            TaskExecutor.setEnabled(true);
            PoolConfig.INSTANCE.apply(null);
            pool.shutdownNow();
        }
    }

    @Test
    public void scheduledTasksFireAfterTheirDelay() throws Exception {
        // Two counts, one for the shared scheduler and one for the executor created here.
        final CountDownLatch fired = new CountDownLatch(2);
        long start = System.nanoTime();
        TaskExecutor.getScheduler().schedule(fired::countDown, 50, TimeUnit.MILLISECONDS);
        ScheduledExecutorService own = ProxyDispatcher.createScheduledExecutor(1, new NamedThreadFactory("timeout"));
        own.schedule(fired::countDown, 50, TimeUnit.MILLISECONDS);
        assertTrue(fired.await(5, TimeUnit.SECONDS));
        // start was taken before either task was scheduled and both have a 50 ms delay, so at
        // least 50 ms must have passed once both have fired.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(50));
        // Only the executor created here is shut down. The shared scheduler stays in use for other
        // tests.
        own.shutdownNow();
    }

    @Test
    public void poolConfigChangesTheSizesOfBothPools() {
        PoolConfig config = PoolConfig.INSTANCE;
        // Saved so that the finally block can restore it.
        int core = config.getCoreSize();
        try {
            config.setCorePoolSize2(core + 1);
            config.setMaxPoolSize(40);
            assertEquals(core + 1, config.getCoreSize());
            // Each new value has to reach the core and maximum sizes of both the priority pool and
            // the normal pool.
            for (ThreadPoolExecutor pool : new ThreadPoolExecutor[]{config.getPriorityPool(), config.getNormalPool()}) {
                assertEquals(core + 1, pool.getCorePoolSize());
                assertEquals(40, pool.getMaximumPoolSize());
            }
        } finally {
            config.setCorePoolSize2(core);
            // The maximum is not saved before the change. It is reset to 50 explicitly.
            config.setMaxPoolSize(50);
        }
    }

    @Test
    public void adaptivePoolGrowsItsCoreUnderABacklogAndShrinksToTheConfiguredSize() throws Exception {
        BlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        // Core 1, maximum 10, one-second keep-alive, and an unbounded priority queue.
        AdaptivePoolExecutor pool = new AdaptivePoolExecutor(1, 10, 1, TimeUnit.SECONDS, queue, new NamedThreadFactory("adaptive"));
        Semaphore gate = new Semaphore(0);
        Blocker blocker = new Blocker(gate);
        // The first blocker takes the only core thread.
        pool.execute(blocker);
        assertTrue(blocker.started.await(5, TimeUnit.SECONDS));
        // With an unbounded queue, ThreadPoolExecutor adds no threads beyond the core size, so
        // these two wait in the queue.
        pool.execute(new Blocker(gate));
        pool.execute(new Blocker(gate));
        assertEquals(1, pool.getCorePoolSize());
        pool.execute(new Blocker(gate)); // two queued = twice the core size
        // The grown core size is 5, capped by TaskExecutor.maxCorePoolSize.
        assertEquals(Math.min(5, TaskExecutor.maxCorePoolSize), pool.getCorePoolSize());

        gate.release(10); // the backlog clears, and the core size returns to the configured one
        long deadline = System.currentTimeMillis() + 5000;
        // Waits for all four blockers to finish.
        while (pool.getCompletedTaskCount() < 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // After the backlog clears, the core size returns to PoolConfig's configured size, not to
        // the 1 passed to the constructor.
        assertEquals(PoolConfig.INSTANCE.getCoreSize(), pool.getCorePoolSize());
        pool.shutdownNow();
    }

    @Test
    public void handlerThreadsHandTheirMessagesToTheListenerAndAreReusedAfterRelease() throws Exception {
        // Capacity 1, so add throws if a second message arrives before the first is polled.
        final ArrayBlockingQueue<Integer> received = new ArrayBlockingQueue<>(1);
        AbstractExecutor.ExecutorListener listener = new AbstractExecutor.ExecutorListener() {
            @Override
            public void handleMessage(Message message) {
                received.add(message.what);
            }
        };
        HandlerThreadManager manager = HandlerThreadManager.getInstance();
        AbstractExecutor executor = manager.obtainThread(listener, "worker");
        // The listener receives this message with what set to 7.
        executor.sendEmptyMessage(7);
        assertEquals(Integer.valueOf(7), received.poll(5, TimeUnit.SECONDS));

        // release returns true here and hands the thread back to the manager.
        assertTrue(manager.release(executor));
        // The next obtain returns the same executor even under another name, and the listener
        // still receives its messages.
        assertSame(executor, manager.obtainThread(listener, "worker-again"));
        executor.sendEmptyMessage(8);
        assertEquals(Integer.valueOf(8), received.poll(5, TimeUnit.SECONDS));
    }
}
