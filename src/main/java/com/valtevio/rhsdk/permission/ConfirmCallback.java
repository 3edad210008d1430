/*
 * Callback that is run once the user confirms a prompt.
 */
package com.valtevio.rhsdk.permission;

public interface ConfirmCallback {

    void onConfirm();
}
