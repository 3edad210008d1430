package device.probe;

/**
 * Holds the last error of the probe for the stack-trace handler.
 */
final class ErrorHolder {
    private static final ErrorHolder INSTANCE = new ErrorHolder();
    private volatile Throwable throwable;

    static ErrorHolder getInstance() {
        return INSTANCE;
    }

    Throwable getThrowable() {
        return throwable;
    }
}
