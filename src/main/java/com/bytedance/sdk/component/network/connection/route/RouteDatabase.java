package com.bytedance.sdk.component.network.connection.route;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Route;

/**
 * The routes that failed lately, so that a route selector tries them last.
 */
public final class RouteDatabase {
    private final Set<Route> failedRoutes = new LinkedHashSet<>();

    public synchronized void failed(Route route) {
        failedRoutes.add(route);
    }

    public synchronized boolean shouldPostpone(Route route) {
        return failedRoutes.contains(route);
    }
}
