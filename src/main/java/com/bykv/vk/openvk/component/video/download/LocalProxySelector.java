/*
 * Replaces the process-wide ProxySelector so connections to one given host and port go direct,
 * while every other URI is delegated to the selector that was the default when this one was
 * created.
 */
package com.bykv.vk.openvk.component.video.download;

import com.common.decrypt_string;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class LocalProxySelector extends ProxySelector {
    private final String proxyHost;
    private final int proxyPort;

    /**
     * Captured when the object is constructed, which is before install swaps in the new selector,
     * so it holds the previous default. Installing twice chains the second selector onto the
     * first.
     */
    private final ProxySelector defaultSelector = ProxySelector.getDefault();
    private static final List<Proxy> directProxies = Collections.singletonList(Proxy.NO_PROXY);

    private LocalProxySelector(String host, int port) {
        proxyHost = host;
        proxyPort = port;
    }

    static void install(String host, int port) {
        ProxySelector.setDefault(new LocalProxySelector(host, port));
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        defaultSelector.connectFailed(uri, sa, ioe);
    }

    /**
     * uri.getPort() is -1 when the URI has no explicit port, and a URI without a host never
     * matches. Such requests fall through to the previous selector.
     */
    @Override
    public List<Proxy> select(URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{16388, 81, 86, 77, 36, 103, 101, 106, 35, 112, 36, 102, 97, 36, 106, 113, 104, 104}));
        } else {
            // Requests to the local proxy itself bypass any proxy.
            return proxyHost.equalsIgnoreCase(uri.getHost()) && proxyPort == uri.getPort() ? directProxies : defaultSelector.select(uri);
        }
    }
}
