package app.support.check;

/**
 * Answers whether the vendor's id service supports this device.
 */
public interface StatusListener {
    boolean isSupported();
}
