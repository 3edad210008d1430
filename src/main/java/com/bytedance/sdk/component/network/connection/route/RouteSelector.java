/*
 * Produces batches of OkHttp Route objects for one Address by pairing each proxy with every socket
 * address found for it. The proxies come from the explicit proxy, or else from the proxy selector,
 * or else a single NO_PROXY. next() returns the routes of the first remaining proxy that yields
 * any route RouteDatabase does not postpone. Postponed routes are set aside and returned together
 * as a final batch once no proxies remain. connectFailed2 records a failed route in the database
 * and reports it to the proxy selector, which changes what later calls to next() postpone.
 */
package com.bytedance.sdk.component.network.connection.route;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Route;
import okhttp3.internal.Util;
import com.common.decrypt_string;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * 选择Routes
 */
public final class RouteSelector {
    private final Address address;
    private final RouteDatabase routeDatabase;
    private final EventListener eventListener;
    private final Call call;

    // 代理列表
    private List<Proxy> proxies = Collections.emptyList();
    // 地址列表
    private List<InetSocketAddress> inetSocketAddresses = Collections.emptyList();
    // 失败Routes
    private final List<Route> failedRoutes = new ArrayList<>();

    // 下一中Proxy索引
    private int nextProxyIndex;
    
    public RouteSelector(Address address, RouteDatabase routeDatabase,
                         Call call, EventListener eventListener) throws IOException {
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        this.eventListener = eventListener;

        // 重置Proxy
        resetNextProxy(address.url(), address.proxy());
    }

    // 判断是否还有下一个Routes执行
    public boolean hasNext() {
        // True while untried proxies remain or postponed routes are still waiting to be handed
        // out.
        return hasNextProxy() || !failedRoutes.isEmpty();
    }

    public Selection next() throws IOException {
        if (!hasNext()) throw new NoSuchElementException();

        List<Route> routes = new ArrayList<>();

        // Example: with proxies [P1, P2], if both of P1's addresses are postponed they go to
        // failedRoutes and the loop moves on to P2; if P2 gives one fresh route, only that route
        // is returned and the postponed ones wait.
        while (hasNextProxy()) {
            // 选择新的Proxy
            Proxy proxy = nextProxy();
            // 遍历地址创建Route
            for (int i = 0, size = inetSocketAddresses.size(); i < size; i++) {
                Route route = new Route(address, proxy, inetSocketAddresses.get(i));
                if (routeDatabase.shouldPostpone(route)) {
                    failedRoutes.add(route);
                } else {
                    routes.add(route);
                }
            }

            if (!routes.isEmpty()) {
                break;
            }
        }

        // Once every remaining proxy has yielded only postponed routes, they are returned instead
        // of an empty batch, and clearing the list ensures each one is handed out only once.
        if (routes.isEmpty()) {
            routes.addAll(failedRoutes);
            failedRoutes.clear();
        }

        return new Selection(routes);
    }

    // 黑名单
    public void connectFailed2(Route route, IOException e) {
        // Only non-direct proxies are reported to the selector, and only if the address has one.
        if (route.proxy().type() != Proxy.Type.DIRECT && address.proxySelector() != null) {
            address.proxySelector().connectFailed(address.url().uri(), route.proxy().address(), e);
        }
        routeDatabase.failed(route);
    }

    private boolean hasNextProxy() {
        return nextProxyIndex < proxies.size();
    }

    private Proxy nextProxy() throws IOException {
        if (!hasNextProxy()) {
            throw new SocketException(decrypt_string.decrypt(new int[]{28559, 193, 224, 175, 253, 224, 250, 251, 234, 175,
                    251, 224, 175}) + address.url().host()
                    + decrypt_string.decrypt(new int[]{14792, 243, 232, 173, 176, 160, 169, 189, 187, 188, 173, 172, 232, 184,
                    186, 167, 176, 177, 232, 171, 167, 166, 174, 161, 175, 189, 186, 169, 188, 161, 167, 166, 187, 242, 232})
                    + proxies);
        }
        // The post-increment consumes the proxy, and the address list is rebuilt for it right
        // away, so inetSocketAddresses always belongs to the most recently returned proxy.
        Proxy result = proxies.get(nextProxyIndex++);
        resetNextInetSocketAddress(result);
        return result;
    }

    /**
     * Prepares the proxy servers to try: the given proxy, or else the
     * choices of the address's proxy selector.
     */
    private void resetNextProxy(HttpUrl url, Proxy proxy) throws IOException {
        if (proxy != null) {
            // If the user specifies a proxy, try that and only that.
            proxies = Collections.singletonList(proxy);
        } else {
            // Try each of the ProxySelector choices.
            try {
                // An IllegalArgumentException from the selector is turned into an IOException
                // without a message.
                List<Proxy> proxiesOrNull = address.proxySelector().select(
                        url.uri());
                if (proxiesOrNull != null && !proxiesOrNull.isEmpty()) {
                    proxies = Util.immutableList(proxiesOrNull);
                } else {
                    // A null or empty selector answer falls back to one direct connection.
                    proxies = Util.immutableList(new Proxy[]{Proxy.NO_PROXY});
                }
            } catch (IllegalArgumentException e) {
                throw new IOException();
            }
        }
        nextProxyIndex = 0;
    }

    /** Prepares the socket addresses to attempt for the current proxy or host. */
    private void resetNextInetSocketAddress(Proxy proxy) throws IOException {
        // Clear the addresses. Necessary if the lookup below throws!
        inetSocketAddresses = new ArrayList<>();

        String socketHost;
        int socketPort;
        // Direct and SOCKS connections target the origin host and port, while HTTP proxies are
        // reached at the proxy's own address.
        if (proxy.type() == Proxy.Type.DIRECT || proxy.type() == Proxy.Type.SOCKS) {
            socketHost = address.url().host();
            socketPort = address.url().port();
        } else {
            SocketAddress proxyAddress = proxy.address();
            if (!(proxyAddress instanceof InetSocketAddress)) {
                throw new IllegalArgumentException(
                        decrypt_string.decrypt(new int[]{14485, 197, 231, 250, 237, 236, 187, 244, 241, 241, 231, 240, 230, 230,
                                189, 188, 181, 252, 230, 181, 251, 250, 225, 181, 244, 251, 181, 220, 251, 240, 225, 198, 250,
                                246, 254, 240, 225, 212, 241, 241, 231, 240, 230, 230, 175, 181}) + proxyAddress.getClass());
            }
            InetSocketAddress proxySocketAddress = (InetSocketAddress) proxyAddress;
            socketHost = getHostString(proxySocketAddress);
            socketPort = proxySocketAddress.getPort();
        }

        // Ports outside 1 to 65535 are rejected before any lookup.
        if (socketPort < 1 || socketPort > 65535) {
            throw new SocketException(decrypt_string.decrypt(new int[]{47542, 248, 217, 150, 196, 217, 195, 194, 211, 150, 194, 217,
                    150}) + socketHost + decrypt_string.decrypt(new int[]{64455, 253})
                    + socketPort + decrypt_string.decrypt(new int[]{39550, 69, 94, 14, 17, 12, 10, 94, 23, 13, 94, 17, 11, 10, 94, 17, 24, 94, 12, 31, 16, 25, 27}));
        }

        if (proxy.type() == Proxy.Type.SOCKS) {
            // For SOCKS the host name stays unresolved, so no DNS lookup or DNS events happen
            // here.
            inetSocketAddresses.add(InetSocketAddress.createUnresolved(socketHost, socketPort));
        } else {
            eventListener.dnsStart(call, socketHost);
            List<InetAddress> addresses = address.dns().lookup(socketHost);
            // An empty lookup result leaves the list empty, so this proxy yields no routes and
            // dnsEnd is not fired; lookup exceptions propagate to the caller.
            if (addresses.isEmpty()) {
                return;
            }
            eventListener.dnsEnd(call, socketHost, addresses);

            for (int i = 0, size = addresses.size(); i < size; i++) {
                InetAddress inetAddress = addresses.get(i);
                inetSocketAddresses.add(new InetSocketAddress(inetAddress, socketPort));
            }
        }
    }

    /** Obtain a "host" from an {@link InetSocketAddress} minimizing the amount of forward lookups. */
    static String getHostString(InetSocketAddress socketAddress) {
        InetAddress address = socketAddress.getAddress();
        if (address == null) {
            // The InetSocketAddress was specified with a string (either a numeric IP or a host name). If
            // it is a name, all IPs for that name should be tried. If it is an IP address, only that IP
            // address should be tried.
            return socketAddress.getHostName();
        }
        // The InetSocketAddress has a specific address: we should only try that address. Therefore we
        // return the address and ignore any host name that may be available.
        return address.getHostAddress();
    }

    /**
     * One batch of routes from RouteSelector.next(), walked by an index that only moves forward.
     */
    public static final class Selection {
        private final List<Route> routes;
        // 下一个Route索引
        private int index = 0;

        Selection(List<Route> routes) {
            this.routes = routes;
        }

        public List<Route> getRoutes() {
            // A copy is returned, so callers cannot change the routes this selection walks.
            return new ArrayList<>(routes);
        }

        public boolean hasNext() {
            return index < routes.size();
        }

        public Route next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }

            return routes.get(index++);
        }
    }
}
