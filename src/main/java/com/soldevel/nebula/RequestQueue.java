/*
 * A process-wide first-in, first-out holder for signed log requests, backed by a concurrent deque
 * so producers and the dispatcher thread can share it without locking.
 */
package com.soldevel.nebula;

import com.soldevel.nebula.log.SignedLogRequest;

import java.util.concurrent.ConcurrentLinkedDeque;

public class RequestQueue {
    private static RequestQueue INSTANCE = new RequestQueue();
    private ConcurrentLinkedDeque<SignedLogRequest> pending;

    private RequestQueue(){
        pending = new ConcurrentLinkedDeque<>();
    }

    public static RequestQueue getInstance(){
        return INSTANCE;
    }

    public int size(){
        return pending.size();
    }

    /**
     * Takes from the head and returns null when the queue is empty.
     */
    public SignedLogRequest poll(){
        return pending.poll();
    }

    public void enqueue(SignedLogRequest req){
        pending.add(req);
    }
}
