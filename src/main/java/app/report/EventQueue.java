/*
 * A process-wide, unbounded FIFO of event strings accessed through static methods; producers
 * enqueue and ReportUploader polls one entry per scheduled run.
 */
package app.report;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class EventQueue {

    private static BlockingQueue<String> queue = new LinkedBlockingQueue<>();

    /**
     * Returns null when the queue is empty.
     */
    public static String poll() {
        return queue.poll();
    }

    public static int size() {
        return queue.size();
    }

    /**
     * 将事件数据存入队列
     * @param eventData 事件数据
     */
    public static void enqueue(String eventData) {
        try {
            queue.put(eventData);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the event is not stored.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

}
