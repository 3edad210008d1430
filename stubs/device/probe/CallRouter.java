package device.probe;

/**
 * Stand-in for the Java side of the security library's native command bridge: the handlers the native code
 * calls back by key.
 */
public final class CallRouter {

    public abstract static class Handler {
        protected abstract Object handle(int key, long time, String input, Object obj) throws Throwable;
    }
}
