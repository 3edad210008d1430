package app.support.check;

/**
 * Told when SupportChecker's service connection is made.
 */
public interface ConnectionCallback {
    void connectSuccess(boolean connected);
}
