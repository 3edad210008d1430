/*
 * Receives either a typed result value, or an int code with error text.
 */
package com.valtevio.rhsdk.session;

public interface Callback<DataType> {

    void onSuccess(DataType data);

    void onFailed(int i, String errorInfo);
}
