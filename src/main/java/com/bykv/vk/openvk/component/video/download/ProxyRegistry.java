package com.bykv.vk.openvk.component.video.download;

import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bykv.vk.openvk.component.video.cache.PageCache;
import com.bykv.vk.openvk.component.video.proxy.core.cache.FileCache;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.pool.thread.WorkerThread2;
import com.common.decrypt_string;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local proxy server: a server socket on the loopback address whose accepted sockets each run
 * as a SocketProxyTask, and the proxy URLs that lead a player to it.
 */
public class ProxyRegistry {
    private static final String HOST = "127.0.0.1";
    private static volatile ProxyRegistry instance;

    private volatile ServerSocket serverSocket;
    private volatile int port;
    private volatile FileCache cacheEngine;
    private volatile PageCache pageCache;
    private volatile PoolSettings stateTracker;
    private volatile PoolSettings statusHolder;
    /** The tasks that are serving a player right now. */
    private final List<SocketProxyTask> connections = new ArrayList<>();

    private final SocketProxyTask.Listener listener = new SocketProxyTask.Listener() {
        @Override
        public void onStart(SocketProxyTask task) {
            synchronized (connections) {
                connections.add(task);
            }
        }

        @Override
        public void onEnd(SocketProxyTask task) {
            synchronized (connections) {
                connections.remove(task);
            }
        }
    };

    public static ProxyRegistry getInstance() {
        if (instance == null) {
            synchronized (ProxyRegistry.class) {
                if (instance == null) instance = new ProxyRegistry();
            }
        }
        return instance;
    }

    public void setCacheEngine(FileCache cacheEngine) {
        this.cacheEngine = cacheEngine;
    }

    public void setPageCache(PageCache pageCache) {
        this.pageCache = pageCache;
    }

    PoolSettings getStateTracker() {
        return stateTracker;
    }

    PoolSettings getStatusHolder() {
        return statusHolder;
    }

    /**
     * Opens the server socket once, lets requests to it bypass any system proxy and accepts
     * players on a thread of its own. A socket that cannot be opened leaves the server stopped.
     */
    public synchronized void start() {
        if (serverSocket != null) return;
        final ServerSocket server;
        try {
            server = new ServerSocket(0, 50, InetAddress.getByName(HOST));
        } catch (IOException e) {
            if (ProxyHolder.debugMode) Log.e("ProxyRegistry", Log.getStackTraceString(e));
            return;
        }
        port = server.getLocalPort();
        serverSocket = server;
        LocalProxySelector.install(HOST, port);
        WorkerThread2 acceptor = new WorkerThread2(new Runnable() {
            @Override
            public void run() {
                acceptLoop(server);
            }
        }, "video-proxy-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            final Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                if (ProxyHolder.debugMode) Log.e("ProxyRegistry", Log.getStackTraceString(e));
                continue;
            }
            PageCache pages = pageCache;
            if (pages == null) {
                // Without a page cache no task can be built, so the player's request is refused.
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                continue;
            }
            final SocketProxyTask task = new SocketProxyTask.Builder()
                    .setCacheConfig(pages)
                    .setSocket(socket)
                    .setListener(listener)
                    .build();
            TaskExecutor.execute(new NamedRunnable("video-proxy-task") {
                @Override
                public void run() {
                    task.run();
                }
            });
        }
    }

    /**
     * True while a player connection of the given type serves the given cache key.
     */
    public boolean hasConnection(int type, String key) {
        synchronized (connections) {
            for (SocketProxyTask task : connections) {
                if (task.getStatus() == type && TextUtils.equals(task.playId, key)) return true;
            }
        }
        return false;
    }

    /**
     * The URL under which the player gets the video through this server: the cache key (hashed
     * unless isEncoded, as preloads key their files), the name to report and the hosts to fetch
     * it from. Null while the server is not running or when there is no key or host.
     */
    public String buildProxyUrl(boolean isVideo, boolean isEncoded, String key, String... urls) {
        if (serverSocket == null || TextUtils.isEmpty(key) || urls == null || urls.length == 0) {
            return null;
        }
        String fileKey = isEncoded ? key : DigestUtil.md5(key);
        String query = PlaylistConfig.buildQueryUrl(key, fileKey, new ArrayList<>(Arrays.asList(urls)));
        if (query == null) return null;
        if (isVideo) {
            query = query + decrypt_string.decrypt(new int[]{13076, 50}) + decrypt_string.decrypt(new int[]{60180, 114})
                    + decrypt_string.decrypt(new int[]{59148, 49}) + 1;
        }
        return "http://" + HOST + ":" + port + "/" + decrypt_string.decrypt(new int[]{12867, 124}) + query;
    }
}
