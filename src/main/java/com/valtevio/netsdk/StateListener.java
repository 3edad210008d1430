/*
 * Listener interface reporting status changes with success and heartbeat flags.
 */
package com.valtevio.netsdk;

public interface StateListener extends MethodSupport {

    int MODE_DEFAULT = 6;

    void onStatusChanged(String status, boolean isSuccess, boolean isHeartbeat);

}
