package com.valtevio.ydtxcore.net.okhttp.impl;

import com.valtevio.ydtxcore.net.okhttp.OkHttpService;
import com.valtevio.ydtxcore.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * A singleton that forwards every call to delegate. setDelegate changes the target for all later
 * calls.
 */
public class OkHttpServiceDelegate extends OkHttpService {
    private OkHttpService delegate = new OkHttpServiceImpl();

    public static OkHttpServiceDelegate getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private OkHttpServiceDelegate() {

    }

    @Override
    public void addRequestHandler(OkHttpInterceptorManager.RequestHandler handler, boolean add) {
        delegate.addRequestHandler(handler, add);
    }

    @Override
    public void addResponseHandler(OkHttpInterceptorManager.ResponseHandler handler, boolean add) {
        delegate.addResponseHandler(handler, add);
    }

    @Override
    public void addRetryableException(Class<? extends IOException> ex) {
        delegate.addRetryableException(ex);
    }

    @Override
    public void setRetryCount(int count) {
        delegate.setRetryCount(count);
    }

    @Override
    public JsonRequestBody getCacheConfig() {
        return delegate.getCacheConfig();
    }

    @Override
    public OkHttpClient.Builder getClientBuilder() {
        return delegate.getClientBuilder();
    }

    @Override
    public void configure(boolean showLog, boolean enableReLogin) {
        delegate.configure(showLog, enableReLogin);
    }

    @Override
    public ProgressDownloadBody createDownloader(ResponseBody body, File targetFile, ProgressDownloadBody.DownloadProgressListener listener) {
        return delegate.createDownloader(body, targetFile, listener);
    }

    @Override
    public void setLogLevel(LogLevel level) {
        delegate.setLogLevel(level);
    }

    @Override
    public OkHttpClient getClient() {
        return delegate.getClient();
    }

    @Override
    public void clearCache() {
        delegate.clearCache();
    }

    @Override
    public MultipartUploader getStats() {
        return delegate.getStats();
    }

    public void setDelegate(OkHttpService delegate) {
        this.delegate = delegate;
    }

    /**
     * The holder class defers creating INSTANCE until getInstance is first called. JVM class
     * initialisation makes that creation happen only once across threads.
     */
    public static class InstanceHolder {
        static OkHttpServiceDelegate INSTANCE = new OkHttpServiceDelegate();
    }

    private static class OkHttpServiceImpl extends OkHttpService {
        /**
         * Static, so it is built once and then returned to every caller. configure must run before
         * the first getClient to have any effect on it.
         */
        private static OkHttpClient client;
        private boolean logEnabled;
        private boolean throttleEnabled = true;
        private OkHttpInterceptorManager interceptorManager;
        private ConditionalRetryInterceptor throttleConfig;
        private OkHttpExceptionInterceptor exceptionInterceptor;
        private HttpLoggingInterceptor logInterceptor;

        /**
         * The length checker is registered first, so it runs before any response handler added
         * later.
         */
        private OkHttpInterceptorManager getInterceptorManager() {
            if (interceptorManager == null) {
                interceptorManager = new OkHttpInterceptorManager();
                interceptorManager.setResponseHandler(OkHttpInterceptorManager.createLengthChecker(), true);
            }

            return interceptorManager;
        }

        private OkHttpExceptionInterceptor getExceptionInterceptor() {
            if (exceptionInterceptor == null) {
                exceptionInterceptor = new OkHttpExceptionInterceptor();
                // This adds to OkHttpAppException, which the constructor already registered.
                // Matching is by exact class.
                exceptionInterceptor.addRetryableException(SocketTimeoutException.class);
            }
            return exceptionInterceptor;
        }

        protected HttpLoggingInterceptor getLogInterceptor() {
            // The field must be assigned before setLogLevel, because setLogLevel calls back into
            // this getter. Otherwise the calls would recurse without end.
            if (logInterceptor == null) {
                logInterceptor = new HttpLoggingInterceptor();
                setLogLevel(LogLevel.all);
            }
            return logInterceptor;
        }

        @Override
        public void addRequestHandler(OkHttpInterceptorManager.RequestHandler handler, boolean add) {
            getInterceptorManager().setRequestHandler(handler, add);
        }

        @Override
        public void addResponseHandler(OkHttpInterceptorManager.ResponseHandler handler, boolean add) {
            getInterceptorManager().setResponseHandler(handler, add);
        }

        @Override
        public void setRetryCount(final int count) {
            getThrottleConfig().setMaxRetries(count);
        }

        @Override
        public JsonRequestBody getCacheConfig() {
            return RequestBodies.newMultipartBuilder();
        }

        @Override
        public OkHttpClient.Builder getClientBuilder() {
            return getClient().newBuilder();
        }

        /**
         * These flags are read only when getClient first builds the client. Changing them
         * afterwards leaves the existing client as it is.
         */
        @Override
        public void configure(boolean showLog, boolean enableReLogin) {
            this.logEnabled = showLog;
            this.throttleEnabled = enableReLogin;
        }

        @Override
        public ProgressDownloadBody createDownloader(ResponseBody body, File targetFile, ProgressDownloadBody.DownloadProgressListener listener) {
            return new ProgressDownloadBody(body, targetFile).setListener(listener);
        }

        @Override
        public synchronized OkHttpClient getClient() {
            if (client == null) {
                // The exception interceptor, the throttle config when enabled, the interceptor
                // manager and, when logging is on, the log interceptor are handed to the builder
                // in that order.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .dispatcher(new Dispatcher(ThreadManager.getProvider().getDefaultExecutor()));
                builder.addInterceptor(getExceptionInterceptor());
                if (throttleEnabled) {
                    builder.retryOnConnectionFailure(false).addInterceptor(getThrottleConfig());
                } else {
                    builder.retryOnConnectionFailure(true);
                }
                builder.addInterceptor(getInterceptorManager());
                if (logEnabled) {
                    builder.addInterceptor(getLogInterceptor());
                }
                client = builder.build();
            }
            return client;
        }

        @Override
        public void clearCache() {
            ExecutorHelper.installHook();
        }

        @Override
        public MultipartUploader getStats() {
            return RequestBodies.newMultipartUploader();
        }

        /**
         * This changes the same interceptor instance the built client holds, so it also applies
         * after getClient.
         */
        @Override
        public void addRetryableException(Class<? extends IOException> appAuthExpiredException) {
            getExceptionInterceptor().addRetryableException(appAuthExpiredException);
        }

        @Override
        public void setLogLevel(LogLevel level) {
            // all maps to BODY and header maps to HEADERS. Any other value, null included, maps to
            // BASIC.
            HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BASIC;
            if (level == LogLevel.all) {
                logLevel = HttpLoggingInterceptor.Level.BODY;
            } else if (level == LogLevel.header) {
                logLevel = HttpLoggingInterceptor.Level.HEADERS;
            }
            getLogInterceptor().setLevel(logLevel);
        }

        /**
         * One instance is created lazily and reused, so setRetryCount reaches the object the
         * client uses, whether it is called before or after the build.
         */
        protected ConditionalRetryInterceptor getThrottleConfig() {
            if (throttleConfig == null) {
                throttleConfig = new ConditionalRetryInterceptor();
            }
            return throttleConfig;
        }
    }
}
