package com.valtevio.cnoaid;

/**
 * Receives the OAID that a supplier read, or why it could not.
 */
public interface OaidCallback {

    void onOaidAvailable(String oaid);

    void onError(Exception error);
}
