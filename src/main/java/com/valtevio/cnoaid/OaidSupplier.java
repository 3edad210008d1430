package com.valtevio.cnoaid;

/**
 * A source of the device's OAID, one per way a manufacturer offers it.
 */
public interface OaidSupplier {

    boolean isSupported();

    void getOaid(OaidCallback callback);
}
