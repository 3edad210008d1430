/*
 * Checks the local proxy server's URL building and the system ProxySelector it installs.
 * ProxyRegistry.start runs a server on loopback, whose address prefixes each URL from
 * buildProxyUrl. The first test connects a plain socket to that server and checks which source
 * URLs are kept or dropped by total length. LocalProxySelector.install wraps the current default
 * selector so that only the proxy's own host and port bypass it.
 */
package com.bykv.vk.openvk.component.video.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxyServerJobsTest {

    @Test
    public void proxyUrlsLeadToTheServerOnLoopbackAndDropHostsPastTheLengthLimit() throws Exception {
        ProxyRegistry registry = ProxyRegistry.getInstance();
        registry.start();
        String url = registry.buildProxyUrl(false, true, "clip", "http://cdn.invalid/a.mp4");
        URI server = URI.create(url.substring(0, url.indexOf('/', "http://".length()) + 1));
        assertEquals("127.0.0.1", server.getHost());
        // A successful connect within 5 seconds shows the server accepts connections on that port.
        try (Socket player = new Socket()) {
            player.connect(new InetSocketAddress(server.getHost(), server.getPort()), 5000);
        }
        char[] path = new char[1300];
        Arrays.fill(path, 'p');
        String longPath = new String(path);
        String host = "http://cdn.invalid/" + longPath;
        String two = registry.buildProxyUrl(false, true, "clip", host + "1", host + "2", host + "3");
        assertTrue(two.contains(longPath + "2"));
        assertFalse(two.contains(longPath + "3"));
        char[] huge = new char[3100];
        Arrays.fill(huge, 'h');
        assertNull(registry.buildProxyUrl(false, true, "clip", "http://cdn.invalid/" + new String(huge)));
    }

    @Test
    public void requestsToTheProxyGoDirectAndAllOthersToTheSelectorBefore() throws Exception {
        // The default selector set below returns this one upstream proxy for every URI, so any
        // answer that is not NO_PROXY comes from it.
        final Proxy upstream = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("upstream.invalid", 8080));
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(upstream);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            // install wraps whatever selector is the default at this moment, here the one set just
            // above.
            LocalProxySelector.install("127.0.0.1", 4711);
            ProxySelector selector = ProxySelector.getDefault();
            assertEquals(Collections.singletonList(Proxy.NO_PROXY), selector.select(URI.create("http://127.0.0.1:4711/v")));
            // Same host but a different port still goes to the wrapped selector, so the bypass
            // needs both host and port to match.
            assertEquals(Collections.singletonList(upstream), selector.select(URI.create("http://127.0.0.1:4712/v")));
            assertEquals(Collections.singletonList(upstream), selector.select(URI.create("http://cdn.invalid/v")));
        } finally {
            // Restores the JVM-wide default so later tests see the selector they started with.
            ProxySelector.setDefault(before);
        }
    }
}
