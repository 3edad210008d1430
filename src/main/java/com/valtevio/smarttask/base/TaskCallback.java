/*
 * Receives the outcome of an asynchronous request: a result, or the throwable that ended it.
 */
package com.valtevio.smarttask.base;

public interface TaskCallback<T> {
    void onSuccess(T result);
    void onFailed(Throwable error);
}
