/*
 * Receives the response text of a post, or null on failure.
 */
package com.soldevel.nebula.net;

public interface ResultCallback {
    void onResult(String response);
}
