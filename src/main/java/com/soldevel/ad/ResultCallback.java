/*
 * Two-outcome callback: onSuccess carries no data, and onFail carries an error message string.
 */
package com.soldevel.ad;

public interface ResultCallback {
    void onSuccess();

    void onFail(String err);
}
