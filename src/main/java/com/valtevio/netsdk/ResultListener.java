/*
 * Callback that receives a single result as a string.
 */
package com.valtevio.netsdk;

public interface ResultListener {
    void onResult(String p0);
}
