/*
 * Holds the video component's network timeouts as static fields, each defaulting to 10, and lets
 * parseConfig replace them from a JSON config. init hands the Context to HttpClientFactory and,
 * below API 23, calls PreloadManager.getInstance(). One SettingsListener can be registered. It is
 * called only from notifyListener, and parseConfig does not call it, so code that changes settings
 * must call notifyListener itself.
 */
package com.bykv.vk.openvk.component.video.player;

import android.content.Context;
import android.os.Build;

import com.bykv.vk.openvk.component.video.api.listener.SettingsListener;
import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.bykv.vk.openvk.component.video.api.HttpClientFactory;
import com.bykv.vk.openvk.component.video.proxy.core.preload.PreloadManager;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoSettings {

    /**
     * The timeout fields are public and mutable, so they can be assigned directly, which bypasses
     * the negative-value checks in parseConfig.
     */
    public static int writeTimeout = 10;

    public static int connectTimeout = 10;

    public static int maxTimeout = 10;

    public static int readTimeout = 10;


    public static int getMaxTimeout() {
        return maxTimeout;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    public static void init(Context context) {
        HttpClientFactory.setContext(context);

        // Below Android M (API 23), PreloadManager.getInstance() is called and its result
        // discarded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PreloadManager.getInstance();
        }
    }

    public static int getWriteTimeout() {
        return writeTimeout;
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static void parseConfig(JSONObject sdkConfig) {
        String TAG = decrypt_string.decrypt(new int[]{});
        // A null config keeps all current values.
        if (sdkConfig == null) {
            return;
        }
        try {
            String connect = decrypt_string.decrypt(new int[]{});
            // optInt returns 10 when a key is missing or not an int, so a missing key resets that
            // field to the default instead of keeping its old value. For example, a config holding
            // only the connect key sets read, write and max back to 10.
            connectTimeout = sdkConfig.optInt(connect, 10);
            String read = decrypt_string.decrypt(new int[]{});
            readTimeout = sdkConfig.optInt(read, 10);
            String write = decrypt_string.decrypt(new int[]{});
            writeTimeout = sdkConfig.optInt(write, 10);
            String max = decrypt_string.decrypt(new int[]{});
            maxTimeout = sdkConfig.optInt(max, 10);
            // Negative values fall back to 10; zero is kept as is.
            if (connectTimeout < 0) connectTimeout = 10;
            if (readTimeout < 0) readTimeout = 10;
            if (writeTimeout < 0) writeTimeout = 10;
            if (maxTimeout < 0) maxTimeout = 10;

            Logger2.infoArgs(TAG, decrypt_string.decrypt(new int[]{}), connectTimeout,
                    decrypt_string.decrypt(new int[]{}), readTimeout,
                    decrypt_string.decrypt(new int[]{}), writeTimeout,
                    decrypt_string.decrypt(new int[]{}), maxTimeout);
        } catch (Throwable e) {
            // Only the message is logged. Fields assigned before the error keep their new values.
            Logger2.error(TAG, e.getMessage());
        }
    }


    /**
     * Holds at most one listener. setListener replaces the previous one, and passing null clears
     * it.
     */
    private static SettingsListener listener;

    public static void setListener(SettingsListener listener) {
        VideoSettings.listener = listener;
    }

    public static void notifyListener() {
        if (listener != null) {
            listener.onChanged();
        }
    }
}
