/*
 * Payment callback: success with order info, failure with an exception, or pay parameters.
 */
package com.valtevio.rhsdk.report.callback;

import com.valtevio.netsdk.YDPayParams;

public interface PayCallback {

    void onSuccess(Object defaultOrderInfo);

    void onError(Exception e);

    void onPayParams(YDPayParams ydPayParams);
}
