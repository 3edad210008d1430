/*
 * Drains queued signed log requests into a Volley queue on a background executor, posting each one
 * as JSON. RequestQueue supplies the requests, and start must be called with a Context before any
 * request can be sent.
 */
package com.soldevel.nebula;

import android.content.Context;

import com.common.decrypt_string;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldevel.nebula.log.SignedLogRequest;
import com.soldevel.nebula.utils.ExecutorUtils;

import ad.strategy.cache.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDispatcher implements Runnable{
    private static RequestDispatcher INSTANCE = new RequestDispatcher();
    /**
     * Fully qualified because the package's own RequestQueue class shares this simple name.
     */
    private com.android.volley.RequestQueue volleyQueue;
    private volatile boolean running;

    private RequestDispatcher(){

    }

    public static RequestDispatcher getInstance(){
        return INSTANCE;
    }

    public boolean isRunning(){
        return running;
    }

    /**
     * The Volley queue is created only once and reused. Each call submits this runnable to the
     * executor again, and isRunning shows whether a drain loop is currently active.
     */
    public void start(Context context){
        if(volleyQueue == null){
            volleyQueue = Volley.newRequestQueue(context);
        }
        ExecutorUtils.runParallel(this);
    }

    @Override
    public void run() {
        running = true;
        RequestQueue requestQueue = RequestQueue.getInstance();
        // The loop ends as soon as the queue is empty. A request enqueued after that waits until
        // start is called again.
        while(requestQueue.size() > 0){
            SignedLogRequest request = requestQueue.poll();
            AdLogger.getInstance().info(decrypt_string.decrypt(new int[] {49156, 106, 97, 102, 113, 104, 101, 36, 41, 41, 58, 36, 106, 97, 115, 36, 118, 97, 117, 113, 97, 119, 112, 62}) + request);
            if(request != null){
                String url = request.getUrl();
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[] {65229, 163, 168, 175, 184, 161, 172, 237, 224, 224, 243, 237, 191, 168, 188, 237, 184, 191, 161, 247}) + url);
                try {
                    // A JSONException while building the signed body skips only that request; the
                    // loop continues with the next one.
                    JSONObject reqJson = request.buildSignedJson();
                    AdLogger.getInstance().info(decrypt_string.decrypt(new int[] {25614, 96, 107, 108, 123, 98, 111, 46, 35, 35, 48, 46, 126, 97, 125, 122, 46, 108, 97, 106, 119, 52}) + reqJson);
                    // Method 1 is Volley's POST. Both callbacks only log, so a failed request is
                    // not put back on the queue.
                    Request<JSONObject> request1 = new JsonObjectRequest(1, url, reqJson, (result)->{
                        if(result != null){
                            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[] {26709, 59, 48, 55, 32, 57, 52, 117, 120, 120, 107, 117, 39, 48, 38, 37, 58, 59, 38, 48, 111}) + result);
                        }
                    }, (error)->{
                        if(error != null){
                            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[] {44275, 157, 150, 145, 134, 159, 146, 211, 222, 222, 205, 211, 129, 150, 130, 134, 150, 128, 135, 211, 150, 129, 129, 156, 129, 201}) + error);
                        }
                    });
                    request1.setRetryPolicy(new DefaultRetryPolicy());
                    volleyQueue.add(request1);
                } catch (JSONException e) {
                    AdLogger.getInstance().error(decrypt_string.decrypt(new int[] {57272, 214, 221, 218, 205, 212, 217, 152, 149, 149, 134, 152, 236, 217, 203, 211, 253, 192, 221, 219, 205, 204, 215, 202, 152, 242, 235, 247, 246, 253, 192, 219, 221, 200, 204, 209, 215, 214, 130}) + e.getMessage());
                }
            }
            try {
                // The 100 ms pause after each item means, for example, that ten queued requests
                // take at least about a second to hand off. An interruption is swallowed and the
                // loop continues.
                Thread.sleep(100);
            }
            catch (Exception ex){

            }
        }
        running = false;
    }
}
