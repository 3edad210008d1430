package com.bykv.vk.openvk.component.video.api;

import android.content.Context;

import com.bytedance.sdk.component.net.request.ClientConfig;

/**
 * Process-wide settings of the video component: the context that VideoSettings.init hands in,
 * the player type, and the HTTP client config for proxy requests.
 */
public class HttpClientFactory {
    private static volatile Context context;
    private static volatile int playerType;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static int getPlayerType() {
        return playerType;
    }

    private static volatile ClientProvider clientProvider;

    /**
     * The provider whose client builders video preloads take instead of the default one; none
     * unless a host registers one.
     */
    public static ClientProvider getClientProvider() {
        return clientProvider;
    }

    public interface ClientProvider {
        ClientConfig.Builder newClientBuilder();
    }

    public static ClientConfig createDefaultConfig() {
        return new ClientConfig.Builder().build();
    }
}
