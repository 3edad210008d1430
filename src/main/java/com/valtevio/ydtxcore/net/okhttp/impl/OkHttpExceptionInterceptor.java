package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries a failed call once, after a 1000 ms pause, but only when the exception's exact class is
 * registered and the attempt header in RetryHelper allows it.
 */
public class OkHttpExceptionInterceptor implements Interceptor {
    protected static final String APP_ATTEMPT_SIZE = "AppAttemptSize";
    private RetryDelayer delayer = new RetryDelayer();
    /**
     * A copy-on-write list lets isRetryableException iterate while addRetryableException adds from
     * another thread, with no lock and no ConcurrentModificationException.
     */
    private List<Class<? extends IOException>> retryableExceptions = new CopyOnWriteArrayList<>();


    public OkHttpExceptionInterceptor() {
        // Registered by default so that the OkHttpAppException thrown by the length checker leads
        // to a retry.
        this.addRetryableException(OkHttpAppException.class);
    }

    /**
     * Blocks the current thread for 1000 ms, then runs a clone of the call synchronously. The
     * clone goes through the interceptor chain again.
     */
    private Response retryRequest(Chain chain) throws IOException {
        delayer.sleep(1000);
        OkHttpDebugLog.info(decrypt_string.decrypt(new int[]{0xe570, 0x011, 0x004, 0x004, 0x015, 0x01d, 0x000, 0x004, 0x050, 0x015, 0x002, 0x002, 0x01f, 0x002, 0x050, 0x002, 0x015, 0x001, 0x005, 0x015, 0x003, 0x004, 0x050}));
        return chain.call().clone().execute();
    }

    /**
     * True only when the attempt header parses as an int below ATTEMPT_LIMIT. A missing or
     * non-numeric header gives false.
     */
    public static boolean canRetry(Request request) {
        return RetryHelper.isAttemptExhausted(request);
    }

    protected boolean isRetryableException(final IOException exception) {
        boolean retry = false;

        // Compares exact classes, so subclasses do not match. Registering IOException does not
        // cover SocketTimeoutException.
        for (final Class<? extends IOException> retryableException : this.retryableExceptions) {
            if (exception.getClass().equals(retryableException)) {
                retry = true;
                break;
            }
        }

        OkHttpDebugLog.info(decrypt_string.decrypt(new int[]{0xde00, 0x077, 0x068, 0x069, 0x074, 0x065, 0x020, 0x065, 0x078, 0x063, 0x065, 0x070, 0x074, 0x069, 0x06f, 0x06e, 0x020, 0x069, 0x073, 0x03a, 0x020}), retry);

        return retry;
    }

    public static class RetryHelper {
        private final static int ATTEMPT_LIMIT = 1;

        /**
         * An absent or empty header is set to a fixed starting value. A numeric one is raised by
         * one, so "2" becomes 3 followed by a fixed suffix. A non-numeric value is written back
         * unchanged. Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE.
         */
        private static void incrementAttemptSize(final Request request) {
            String appAttemptSize;
            Headers headers = request.headers();
            final String appAttemptSizeKey = decrypt_string.decrypt(new int[]{0x8237, 0x076, 0x047, 0x047, 0x076, 0x043, 0x043, 0x052, 0x05A, 0x047, 0x043, 0x064, 0x05E, 0x04D, 0x052});
            final String str = headers.get(appAttemptSizeKey);
            if (TextUtils.isEmpty(str)) {
                appAttemptSize = decrypt_string.decrypt(new int[]{0x4CA5, 0x095});
            } else {
                try {
                    int n = Integer.valueOf(str) + 1;
                    appAttemptSize = n + decrypt_string.decrypt(new int[]{0xFE47});
                } catch (Exception e) {
                    appAttemptSize = str;
                    e.printStackTrace();
                }
            }

            Headers.Builder newBuilder = headers.newBuilder();
            newBuilder.set(appAttemptSizeKey, appAttemptSize);
            Headers newHeaders = newBuilder.build();

            // The same Request object is changed in place rather than rebuilt, so later reads of
            // this request see the new count.
            replaceCall(request, newHeaders);
        }


        // Swaps the request's headers field in place via reflection
        private static void replaceCall(final Request request, final Headers newHeaders) {
            // Only the first declared field of type Headers is replaced, and superclass fields are
            // not searched. On any failure the request keeps its old headers.
            try {
                Field[] fields = request.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if (field.getType().equals(Headers.class)) {
                        field.setAccessible(true);
                        field.set(request, newHeaders);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A missing header makes parseInt throw, which gives false. The result is true only for
         * values below ATTEMPT_LIMIT, which means 0 or negative.
         */
        private static boolean isAttemptExhausted(final Request request) {
            final String appAttemptSize = request.headers().get(
                    decrypt_string.decrypt(new int[]{0xA6AE, 0x0EF, 0x0DE, 0x0DE, 0x0EF, 0x0DA, 0x0DA, 0x0CB, 0x0C3, 0x0DE, 0x0DA, 0x0FD, 0x0C7, 0x0D4, 0x0CB}));
            boolean exhausted = false;
            try {
                exhausted = Integer.parseInt(appAttemptSize) < ATTEMPT_LIMIT;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return exhausted;
        }

        private static boolean checkAndLogRetry(final Request request) {
            boolean attemptExhausted = isAttemptExhausted(request);
            OkHttpDebugLog.info(decrypt_string.decrypt(new int[]{0xA3C1, 0x0A2, 0x0A9, 0x0A4, 0x0A2, 0x0AA, 0x0E1, 0x0A4, 0x0B3, 0x0B3, 0x0AE, 0x0B3, 0x0E1, 0x0AC, 0x0A0, 0x0B3, 0x0AA, 0x0ED, 0x0AF, 0x0A4, 0x0A4, 0x0A5, 0x0E1, 0x0A0, 0x0B5, 0x0B5, 0x0A4, 0x0AC, 0x0B1, 0x0B5, 0x0FB, 0x0E1}), attemptExhausted);
            return attemptExhausted;
        }
    }

    /**
     * The header is incremented on every pass before proceeding. An exception raised inside
     * retryRequest propagates as is. Otherwise the original exception is rethrown.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            RetryHelper.incrementAttemptSize(request);
            return chain.proceed(request);
        } catch (IOException exception) {
            if (isRetryableException(exception) && RetryHelper.checkAndLogRetry(chain.request())) {
                return retryRequest(chain);
            } else {
                throw exception;
            }
        }
    }

    public void addRetryableException(Class<? extends IOException> retryableException) {
        retryableExceptions.add(retryableException);
    }

    /**
     * Each awaitMillis call makes a fresh Condition that nothing signals, so it waits out the full
     * timeout unless interrupted. The interruption is printed and swallowed.
     */
    private static class RetryDelayer {
        private final Lock lock = new ReentrantLock();

        /**
         * Sleep method.
         *
         * @param millis the millis
         */
        public void awaitMillis(final long millis) {
            OkHttpDebugLog.info(decrypt_string.decrypt(new int[]{0xB8CC, 0x0BF, 0x0B8, 0x0AD, 0x0BE, 0x0B8, 0x0EC, 0x0A0, 0x0A3, 0x0AF, 0x0A7, 0x0E2, 0x0BF, 0x0B8, 0x0AD, 0x0BE, 0x0B8, 0x0EC}), millis);

            lock.lock();
            try {
                lock.newCondition().await(millis, TimeUnit.MILLISECONDS);
                OkHttpDebugLog.info(decrypt_string.decrypt(new int[]{0xEC24, 0x057, 0x050, 0x045, 0x056, 0x050, 0x004, 0x048, 0x04B, 0x047, 0x04F, 0x00A, 0x041, 0x04A, 0x040, 0x004}), millis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }

        }

        public void sleep(final long millis) {
            OkHttpDebugLog.info(decrypt_string.decrypt(new int[]{0x5EDB, 0x0A8, 0x0AF, 0x0BA, 0x0A9, 0x0AF, 0x0FB, 0x0B7, 0x0B4, 0x0B8, 0x0B0, 0x0F5, 0x0A8, 0x0AF, 0x0BA, 0x0A9, 0x0AF, 0x0FB}), millis);
            try {
                Thread.sleep(millis);
                OkHttpDebugLog.info(decrypt_string.decrypt(new int[]{0x0567, 0x014, 0x013, 0x006, 0x015, 0x013, 0x047, 0x00B, 0x008, 0x004, 0x00C, 0x049, 0x002, 0x009, 0x003, 0x047}), millis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Registered as retryable in the constructor. The length checker throws it for empty
     * successful bodies.
     */
    public static class OkHttpAppException extends IOException {
        public OkHttpAppException() {
        }

        public OkHttpAppException(String msg) {
            super(msg);
        }

        public OkHttpAppException(String msg, Throwable cause) {
            super(msg, cause);
        }

        public OkHttpAppException(Throwable cause) {
            super(cause);
        }
    }
}
