/*
 * Keeps a list of TextRequests and lets only its head be in flight. enqueue starts sending when
 * the list grows from empty to one. Each Volley result for the head goes to that request's own
 * listeners, then the head is removed and the next one is sent. When the list empties, an optional
 * Handler.Callback gets a message with what equal to 1.
 */
package com.soldevel.nebula.net;

import android.os.Handler;
import android.os.Message;

import com.common.decrypt_string;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.LinkedList;

import ad.strategy.cache.AdLogger;

/**
 * Sends the queued requests one at a time through the Volley queue.
 */
public class SerialRequestQueue implements Response.ErrorListener, Response.Listener {
    public final String tag = decrypt_string.decrypt(new int[]{23259,149,190,185,174,183,186,137,190,170,174,190,168,175,138,174,190,174,190});

    /**
     * These hold the listeners of the request now in flight and are replaced on each sendNext.
     */
    private Response.Listener responseListener;
    private Response.ErrorListener errorListener;

    private LinkedList<TextRequest> pendingRequests;
    private RequestQueue queue;

    private Handler.Callback handlerCallback;


    public SerialRequestQueue(RequestQueue queue) {
        this.queue = queue;
        pendingRequests = new LinkedList<>();
    }

    private int pendingCount() {
        return this.pendingRequests.size();
    }

    /**
     * Precondition: the list is non-empty, or getFirst throws NoSuchElementException. The head
     * stays in the list until its result arrives.
     */
    private void sendNext() {
        synchronized (this) {
            AdLogger.getInstance().info(decrypt_string.decrypt(new int[]{33858,44,39,32,55,46,35,98,111,111,124,98,54,48,35,44,49,33,39,43,52,39}));

            TextRequest textRequest = this.pendingRequests.getFirst();

            this.responseListener = textRequest.getResponseListener();
            this.errorListener = textRequest.getErrorListener();

            String bodyPost = textRequest.getRequestBody();
            String url = textRequest.getUrl();
            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{19621,203,192,199,208,201,196,133,136,136,155,133,215,192,212,133,208,215,201,159}) + url);
            AdLogger.getInstance().info(decrypt_string.decrypt(new int[]{61953,111,100,99,116,109,96,33,44,44,63,33,113,110,114,117,33,99,110,101,120,59}) + bodyPost);

            // A fresh request routes its result back here so the queue can advance
            TextRequest jobRequest = new TextRequest(1, url, bodyPost, this, this);
            // Method 1 is Volley's POST. Only this copy goes to the Volley queue; the head keeps
            // the caller's listeners.
            queue.add(jobRequest);
        }
    }

    private synchronized void removeFirstPending() {
        this.pendingRequests.removeFirst();
    }

    private synchronized void dispatchNext() {
        if (pendingCount() > 0) {
            sendNext();
        } else {
            // Queue drained: notify the callback
            if (this.hasHandlerCallback()) {
                // The message has no target handler and goes straight to the callback instead of a
                // looper.
                Message msg = Message.obtain(null, 1);
                this.handlerCallback.handleMessage(msg);
            }
        }
    }

    public synchronized void enqueue(TextRequest request){
        this.pendingRequests.add(request);

        int pendings = pendingCount();

        // Later requests wait for earlier results to chain them: enqueueing A sends A, and
        // enqueueing B leaves B waiting until A's result arrives.
        if (pendings == 1){
            sendNext();
        }
    }

    @Override
    public synchronized void onErrorResponse(VolleyError error) {
        // The order is required: the head's listener runs, then the head is removed, then the next
        // request is sent.
        this.errorListener.onErrorResponse(error);
        removeFirstPending();
        dispatchNext();
    }

    public void setHandlerCallback(Handler.Callback handlerCallback) {
        this.handlerCallback = handlerCallback;
    }

    public boolean hasHandlerCallback() {
        return (this.handlerCallback != null);
    }

    @Override
    public synchronized void onResponse(Object response) {
        this.responseListener.onResponse(response);
        removeFirstPending();
        dispatchNext();
    }
}
