/*
 * Resolves the host of a URL to IP addresses, keeping one cache entry per host whose lifetime
 * comes from a setting. lookup posts the work to the header-fetch worker looper; a fresh cache hit
 * answers at once. Otherwise a timeout task is armed on a second looper while the lookup tries the
 * download DNS service, if a setting enables it, and then the default resolver. An AtomicBoolean
 * lets only one of the timeout task and the normal path call the callback. The lookup result is
 * cached either way, and all cache access synchronizes on the cache object.
 */
package com.ss.android.socialbase.downloader.network;

import android.net.Uri;
import android.os.Handler;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.BoundedCache;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.network.connection.HeaderFetcher;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;
import com.ss.android.socialbase.downloader.thread.DelayedMessageHandler;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DNS resolver with caching and timeout support.
 */
public class DnsResolver {

    /**
     * Holder idiom: INSTANCE is built the first time getInstance loads this nested class, so
     * construction is lazy and happens only once.
     */
    public static class DnsResolverHolder {
        private static final DnsResolver INSTANCE = new DnsResolver();
    }

    private final BoundedCache<String, DnsCacheEntry> dnsCache;
    private final Handler callbackHandler;
    private final Handler timeoutHandler;

    /**
     * DNS lookup callback.
     */
    public interface DnsCallback {
        void onResolved(String domain, List<InetAddress> addresses);
    }

    private DnsResolver() {
        this.dnsCache = new BoundedCache<>(4, 16, false);
        // resolveHost runs on the HeaderFetcher worker looper, so blocking DNS lookups queue
        // behind header fetches on that one thread.
        this.callbackHandler = new Handler(HeaderFetcher.getLooper());
        // Timeout tasks run on a different looper, so the callback may run on either of the two
        // threads.
        this.timeoutHandler = new Handler(DelayedMessageHandler.getLooper());
    }

    public static DnsResolver getInstance() {
        return DnsResolverHolder.INSTANCE;
    }

    /**
     * Perform DNS lookup for the given URI.
     *
     * @param url      The target URL (full URL, not just domain)
     * @param callback Callback to receive resolved addresses
     * @param timeout  Timeout in milliseconds. If the DNS query takes longer, the callback
     *                 will be invoked with cached results or null.
     */
    public void lookup(final String url, final DnsCallback callback, final long timeout) {
        // Returns at once; resolution and the callback happen later on the worker looper.
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                resolveHost(url, callback, timeout);
            }
        });
    }

    /**
     * Any exception, such as a failure to parse the URL, is caught at the bottom, and then the
     * callback is never invoked.
     */
    private void resolveHost(String url, DnsCallback callback, long timeout) {
        try {
            String host = Uri.parse(url).getHost();

            // Check cache first
            DnsCacheEntry cached;
            synchronized (dnsCache) {
                cached = dnsCache.get(host);
            }
            if (cached != null) {
                DownloadSettings settings = DownloadSettings.getInstance();
                // The expiry setting is read on each cache hit, so a changed value applies to
                // entries already stored.
                String expireKey = decrypt_string.decrypt(new int[]{16381, 153, 147, 142, 162, 152, 133, 141, 148, 143, 152, 162, 144, 148, 147});
                int expireMinutes = settings.optInt(expireKey, 10);
                long age = System.currentTimeMillis() - cached.timestamp;
                // The value is read as minutes: with the default 10 the limit is 600000 ms, so an
                // entry stored 9 minutes ago is served without any network lookup.
                if (age < expireMinutes * 60 * 1000) {
                    if (callback != null) {
                        // The callback receives the original url, not the host used as the cache
                        // key.
                        callback.onResolved(url, cached.addresses);
                    }
                    return;
                }
            }

            final String finalHost = host;
            // Held so that both the timeout task and a failed lookup can fall back to the expired
            // addresses.
            final DnsCacheEntry finalCached = cached;

            // Set timeout handler
            final AtomicBoolean delivered = new AtomicBoolean(false);
            Runnable timeoutTask = new Runnable() {
                @Override
                public void run() {
                    if (delivered.compareAndSet(false, true) && callback != null) {
                        callback.onResolved(url, finalCached != null ? finalCached.addresses : null);
                    }
                }
            };
            // If this fires first, the callback gets the stale addresses or null, and the
            // lookup result is then only cached, not delivered again.
            timeoutHandler.postDelayed(timeoutTask, timeout);

            // Perform actual DNS lookup
            List<InetAddress> addresses = null;
            DownloadSettings settings = DownloadSettings.getInstance();
            String enableKey = decrypt_string.decrypt(new int[]{58626, 119, 113, 103, 93, 106, 109, 113, 118, 93, 102, 108, 113});
            // Only a stored value of exactly 1 enables the download DNS service; a missing setting
            // defaults to enabled.
            boolean enableDnsService = settings.optInt(enableKey, 1) == 1;

            // Try download DNS service first if enabled
            if (enableDnsService) {
                DnsLookup dnsLookup = Downloader2.getDownloadDns();
                if (dnsLookup != null) {
                    try {
                        // A throw here is logged and left as a null result, so control falls
                        // through to the default resolver.
                        addresses = dnsLookup.lookup(finalHost);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }

            // Fallback to default resolver
            if (addresses == null || addresses.isEmpty()) {
                DnsLookup dnsLookup = Downloader2.getDnsResolver();
                try {
                    // No null check on the default resolver; a null would throw, be caught and
                    // logged, and leave addresses null.
                    addresses = dnsLookup.lookup(finalHost);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            // Update cache if we got valid addresses
            if (addresses != null && !addresses.isEmpty()) {
                putCache(finalHost, addresses);
            } else if (finalCached != null) {
                // When both lookups fail, the expired cached addresses are delivered instead of
                // null, and the cache timestamp stays unchanged.
                addresses = finalCached.addresses;
            }

            // Cancel timeout and invoke callback
            timeoutHandler.removeCallbacks(timeoutTask);
            // If the timeout already delivered, this compareAndSet fails and the new addresses are
            // only cached.
            if (delivered.compareAndSet(false, true) && callback != null) {
                callback.onResolved(url, addresses);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Updates an existing entry in place rather than replacing it, setting addresses and a fresh
     * wall-clock timestamp under the cache lock.
     */
    private void putCache(String host, List<InetAddress> addresses) {
        synchronized (dnsCache) {
            DnsCacheEntry entry = dnsCache.get(host);
            if (entry == null) {
                entry = new DnsCacheEntry();
                dnsCache.put(host, entry);
            }
            entry.addresses = addresses;
            entry.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * Mutable holder; timestamp is System.currentTimeMillis at the last successful lookup and is
     * compared with the expiry in resolveHost.
     */
    public static class DnsCacheEntry {
        List<InetAddress> addresses;
        long timestamp;

        private DnsCacheEntry() {
        }
    }
}
