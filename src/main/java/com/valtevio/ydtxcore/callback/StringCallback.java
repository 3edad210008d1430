/*
 * Callback that receives either a successful response string or an error message.
 */
package com.valtevio.ydtxcore.callback;

public interface StringCallback {


    void  onSuccess(String data);


    void onFailure(String error);
}
