package com.valtevio.cnoaid;

/**
 * A supplier could not read the OAID.
 */
public class OAIDException extends Exception {

    public OAIDException(String message) {
        super(message);
    }
}
