/*
 * Builds an HTTP client configuration from a fluent Builder and hands it to request objects for
 * downloads, queries, streamed files and body calls. init binds the client to an application code
 * taken from a ConfigSource and sets up that code's settings in ConfigManager. start then resets
 * and starts the code's reporter, depending on which process is running. instanceId stays 0 until
 * init runs, so calling start first looks up the reporter for code 0.
 */
package com.bytedance.sdk.component.net;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.component.net.request.ClientConfig;
import com.bytedance.sdk.component.net.request.Interceptor;
import com.bytedance.sdk.component.cache2.ConfigManager;
import com.bytedance.sdk.component.cache2.ConfigSource;
import com.bytedance.sdk.component.cache2.LocationReporter;
import com.bytedance.sdk.component.net.config.MetricsListener;
import com.bytedance.sdk.component.diagnostics.DebugLog;
import com.bytedance.sdk.component.download.cache.BodyRequest;
import com.bytedance.sdk.component.download.cache.DownloadRequest;
import com.bytedance.sdk.component.download.cache.FileDownloader;
import com.bytedance.sdk.component.download.cache.QueryRequest;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class HttpClient
{
    private ClientConfig client;
    private int instanceId;

    private MetricsListener metrics;

    /**
     * Every factory wraps the same ClientConfig, so timeouts, interceptors and the host whitelist
     * apply to all request kinds.
     */
    public DownloadRequest newDownloader()
    {
        return new DownloadRequest(client);
    }

    public QueryRequest newUploader()
    {
        return new QueryRequest(client);
    }

    public void init(Context context, boolean debug, ConfigSource source)
    {
        // Both arguments are required; a null throws before any state changes.
        if (context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{59809, 213, 211, 216, 232, 207, 200, 213, 224, 197, 245, 245, 239, 196, 213, 129, 194, 206, 207, 213, 196, 217, 213, 129, 200, 210, 129, 207, 212, 205, 205}));
        }
        if (source == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{51533, 57, 63, 52, 4, 35, 36, 57, 12, 41, 25, 25, 3, 40, 57, 109, 4, 25, 25, 12, 41, 3, 40, 57, 9, 40, 61, 40, 35, 41, 109, 36, 62, 109, 35, 56, 33, 33}));
        }
        instanceId = source.getAppCode();
        // metrics exists only when the builder's retryOnConnectionFailure flag was true; with it
        // off, the id is not forwarded.
        if(metrics != null){
            metrics.setInstanceId(instanceId);
        }
        // The enabled flag and config source are applied before init runs for this code.
        ConfigManager.getInstance().getSettings(instanceId).setEnabled(debug);
        ConfigManager.getInstance().getSettings(instanceId).setConfigSource(source);
        ConfigManager.getInstance().getSettings(instanceId).init(context, ProcessUtils.isMainProcess(context));
    }

    public ClientConfig getClient()
    {
        return client;
    }

    public FileDownloader newStreamer()
    {
        return new FileDownloader(client);
    }

    public BodyRequest newCaller()
    {
        return new BodyRequest(client);
    }



    private HttpClient(Builder builder)
    {
        ClientConfig.Builder c = new ClientConfig.Builder();
        c.connectTimeout(builder.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeoutMillis, TimeUnit.MILLISECONDS);
        // Here the flag only decides whether a MetricsListener is created and registered as the
        // event listener.
        if(builder.retryOnConnectionFailure){
            metrics = new MetricsListener();
            c.eventListener(metrics);
        }
        if (builder.interceptors != null && builder.interceptors.size() > 0){
            for (Interceptor each : builder.interceptors){
                c.addInterceptor(each);
            }
        }
        if (builder.extras != null){
            c.extras(builder.extras);
        }
        // Passed through even if setHosts was never called, in which case it is null.
        c.hostWhitelist(builder.hosts);
        client = c.build();

    }

    public void start(Context context, boolean local)
    {
        LocationReporter.setEnabled(true);
        // && binds tighter than ||, so this runs in a secondary process, or in any non-main
        // process when local is true. Non-main processes then return below, and only the main
        // process reaches the final reset and start.
        if (isSecondaryProcess(context) || !ProcessUtils.isMainProcess(context) && local)
        {
            ConfigManager.getInstance().getReporter(instanceId,context).reset();
            ConfigManager.getInstance().getReporter(instanceId, context).start();
        }
        if (!ProcessUtils.isMainProcess(context))
        {
            return;
        }
        // 主进程
        ConfigManager.getInstance().getReporter(instanceId, context).reset();
        ConfigManager.getInstance().getReporter(instanceId, context).start();
    }

    /**
     * Sets a static log level for the whole process.
     */
    public static void enableDebug(){
        DebugLog.setLevel(DebugLog.Level.DEBUG);
    }


    private static boolean isSecondaryProcess(Context context)
    {
        String name = ProcessUtils.getProcessName(context);
        // A null process name counts as not secondary; otherwise the name must end with one of two
        // fixed suffixes.
        return name != null && (name.endsWith(decrypt_string.decrypt(new int[]{57605, 63, 117, 112, 118, 109})) || name.endsWith(decrypt_string.decrypt(new int[]{19467, 49, 123, 126, 120, 99, 120, 110, 121, 125, 98, 104, 110})));
    }


    public static final class Builder
    {
        /**
         * Each timeout defaults to 10000 ms and is stored as int milliseconds.
         */
        int connectTimeoutMillis = 10000;
        int readTimeoutMillis = 10000;
        int writeTimeoutMillis = 10000;
        boolean retryOnConnectionFailure = true;
        private Bundle extras;
        final List<Interceptor> interceptors = new ArrayList<>();
        private Set<String> hosts;

        public Builder writeTimeout(long timeout, TimeUnit unit){
            writeTimeoutMillis = checkToolNetwork(decrypt_string.decrypt(new int[]{6665, 125, 96, 100, 108, 102, 124, 125}), timeout, unit);
            return this;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit)
        {
            connectTimeoutMillis = checkToolNetwork(decrypt_string.decrypt(new int[]{39367, 179, 174, 170, 162, 168, 178, 179}), timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit){
            readTimeoutMillis = checkToolNetwork(decrypt_string.decrypt(new int[]{37316, 176, 173, 169, 161, 171, 177, 176}), timeout, unit);
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retryOnConnectionFailure)
        {
            this.retryOnConnectionFailure = retryOnConnectionFailure;
            return this;
        }

        public Builder addInterceptor(Interceptor addInterceptor){
            interceptors.add(addInterceptor);
            return this;
        }



        public Builder setHosts(Set<String> hosts) {
            this.hosts = hosts;
            return this;
        }

        /**
         * Converts a timeout to int milliseconds and puts name in front of each error message. It
         * rejects negative durations, a null unit, results above 2147483647 ms, and nonzero
         * durations that round down to 0 ms (500 MICROSECONDS gives 0 and throws). A duration of 0
         * is accepted, and 30 SECONDS becomes 30000.
         */
        private static int checkToolNetwork(String name, long duration, TimeUnit unit)
        {
            if (duration < 0L) {
                throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{21843, 115, 111, 115, 99}));
            }
            Objects.requireNonNull(unit, decrypt_string.decrypt(new int[]{28323, 214, 205, 202, 215, 131, 158, 158, 131, 205, 214, 207, 207}));
            long millis = unit.toMillis(duration);
            if (millis > 2147483647L) {
                throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{9979, 219, 143, 148, 148, 219, 151, 154, 137, 156, 158, 213}));
            }
            if (millis == 0L && duration > 0L) {
                throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{39595, 139, 223, 196, 196, 139, 216, 198, 202, 199, 199, 133}));
            }
            return (int) millis;
        }

        /**
         * Each build creates a new HttpClient with its own ClientConfig.
         */
        public HttpClient build(){
            return new HttpClient(this);
        }
    }
}
