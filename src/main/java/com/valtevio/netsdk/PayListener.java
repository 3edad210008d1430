/*
 * Receives payment results as SdkParams through notifyResult.
 */
package com.valtevio.netsdk;

public interface PayListener extends MethodSupport {

    int RETRY_LIMIT = 4;

    void notifyResult(SdkParams sdkParams);
}
