/*
 * Single-method callback that the permission dialog invokes when its cancel button is pressed.
 */
package com.valtevio.rhsdk.permission;

public interface DenyListener {
    void  onDeny();
}
