package com.ss.android.socialbase.downloader.network.connection;

import com.ss.android.socialbase.downloader.model.ResourceKey;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the header connections HeaderFetcher made, by URL, while they are fresh; the oldest goes
 * when more than the maximum are kept.
 */
public class ConnectionFactory {
    private static final ConnectionFactory INSTANCE = new ConnectionFactory();
    private final Map<String, HttpConnection> connections = new LinkedHashMap<>();
    private int maxSize = 3;

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized boolean contains(String url) {
        return connections.containsKey(url);
    }

    /**
     * The kept connection for the URL when it is fresh and was made with the same headers.
     */
    public synchronized HttpConnection get(String url, List<ResourceKey> headers) {
        HttpConnection connection = connections.get(url);
        if (connection == null || !connection.isCacheValid()
                || (connection.getChunks() != null && !connection.getChunks().equals(headers))) {
            connections.remove(url);
            return null;
        }
        return connection;
    }

    public synchronized void put(String url, HttpConnection connection) {
        connections.remove(url);
        connections.put(url, connection);
        while (connections.size() > maxSize && !connections.isEmpty()) {
            connections.remove(connections.keySet().iterator().next());
        }
    }
}
