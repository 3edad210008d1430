/*
 * Lets SDK code send commands to an event-reporting channel through an Android ContentResolver,
 * using getType calls on this provider as the message path. The static notify methods build a URI
 * from the config and add an action path segment plus encoded query data. They then call getType
 * on the resolver from the config's context. The instance getType reads the action from the path
 * and either starts, stops or feeds the channel's CacheManager2 sender, or hands keys to
 * CacheRequest. The instance's config and sender are looked up from ConfigFactory by key and
 * fetched again while they are null.
 */
package com.bytedance.sdk.component.cache.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.report.ConfigFactory;
import com.bytedance.sdk.component.event.api.CacheManager2;
import com.bytedance.sdk.component.event.api.EventChannel;
import com.bytedance.sdk.component.av.yp.ut.p.CacheRecord;
import com.bytedance.sdk.component.analytics.report.event.Logger2;
import com.bytedance.sdk.component.event.store.CacheRequest;
import com.bytedance.sdk.component.av.database.AppInfo;
import com.bytedance.sdk.component.av.database.StringCodec;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class EventProvider implements ITTProvider {

    private Context context;
    /**
     * Key of this instance's channel in ConfigFactory; it also decides the name getTableName
     * returns.
     */
    private String key;
    /**
     * Cached config and sender taken from the same EventChannel; either may be null, and the
     * getters below retry the lookup on each call until a non-null value is found.
     */
    private AdConfig config;
    private CacheManager2 sender;

    /**
     * Looks the channel up once here; if the channel is missing, the constructor fails here rather
     * than later.
     */
    public EventProvider(String key) {
        this.key = key;
        final EventChannel cacheStruct = ConfigFactory.get(key);
        this.config = cacheStruct.getConfig();
        this.sender = cacheStruct.getSender();
    }

    private AdConfig getConfig() {
        if (config == null) {
            config = ConfigFactory.get(key).getConfig();
        }

        return config;
    }

    /**
     * Sends a fire-and-forget open signal. The debug log runs before the null check, so a null cfg
     * is still logged.
     */
    public static void notifyOpen(AdConfig cfg) {
        Logger2.logDebug(decrypt_string.decrypt(new int[]{29451, 120, 127, 106, 121, 127, 35, 34}), cfg);
        if (cfg == null) {
            return;
        }

        try {
            // Two nested catches mean a missing resolver, a bad URI or a failing getType all end
            // silently; callers never see an exception.
            final ContentResolver res = getResolver(cfg);
            if (res == null) {
                return;
            }

            try {
                final String uri = buildUrl(cfg) + decrypt_string.decrypt(new int[]{19338, 235, 238, 198, 229, 237, 217, 254, 235, 248, 254});
                final Uri request = Uri.parse(uri);
                res.getType(request);
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }
    }

    private CacheManager2 getSender() {
        if (sender == null) {
            sender = ConfigFactory.get(key).getSender();
        }

        return sender;
    }

    /**
     * Works like notifyOpen with a different action segment and no log line.
     */
    public static void notifyShow(AdConfig cfg) {
        if (cfg == null) {
            return;
        }

        try {
            final ContentResolver res = getResolver(cfg);
            if (res == null) {
                return;
            }

            try {
                final String uri = buildUrl(cfg) + decrypt_string.decrypt(new int[]{35275, 170, 175, 135, 164, 172, 152, 191, 164, 187});
                final Uri request = Uri.parse(uri);
                res.getType(request);
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Acts as the receiving side of the notify methods rather than reporting a MIME type. Every
     * path returns null. The do-while(false) exists only so that break can skip to that return.
     */
    public String getType(Uri uri) {
        do {
            final AdConfig cfg = getConfig();
            Logger2.logDebug(decrypt_string.decrypt(new int[]{34094, 73, 75, 90, 90, 87, 94, 75, 6, 7}), cfg);
            final CacheManager2 sender = getSender();
            // Without a sender no branch runs, not even those that only use CacheRequest.
            if (sender == null) {
                final AdConfig nlog = getConfig();
                Logger2.logForced(decrypt_string.decrypt(new int[]{42545, 86, 84, 69, 101, 72, 65, 84, 17, 82, 84, 95, 69, 84, 67, 17, 88, 66, 17, 95, 68, 93, 93}), nlog);
                break;
            }

            final String path = uri.getPath();
            // The action is the third element of the split path, the part the notify methods
            // append after buildUrl's prefix.
            final String[] route = path.split(decrypt_string.decrypt(new int[]{31871, 80}));
            // The third path segment selects the action to perform.
            final String action = route[2];
            if (action.equals(decrypt_string.decrypt(new int[]{5013, 244, 241, 217, 250, 242, 198, 225, 244, 231, 225}))) {
                final AdConfig nlog = getConfig();
                Logger2.logDebug(decrypt_string.decrypt(new int[]{45571, 70, 117, 102, 109, 119, 83, 113, 108, 117, 106, 103,
                        102, 113, 74, 110, 115, 111, 62, 62, 62, 62, 98, 103, 35, 102, 117, 102, 109, 119, 35, 101,
                        118, 109, 96, 119, 106, 108, 109, 35, 116, 106, 111, 111, 35, 97, 102, 35, 112, 119, 98,
                        113, 119, 62, 62, 62, 62}), nlog);
                sender.start();
            } else if (action.equals(decrypt_string.decrypt(new int[]{64293, 81, 87, 68, 70, 78, 100, 65, 99, 68, 76, 73, 64, 65}))) {
                // getQueryParameter gives null when the parameter is absent, and that null is
                // passed on to sendEvent.
                final String key = uri.getQueryParameter(decrypt_string.decrypt(new int[]{20961, 133, 136, 133}));
                CacheRequest.of(getConfig()).sendEvent(key);
            } else if (action.equals(decrypt_string.decrypt(new int[]{7068, 253, 248, 208, 243, 251, 207, 232, 243, 236}))) {
                final AdConfig nlog = getConfig();
                Logger2.logDebug(decrypt_string.decrypt(new int[]{10044, 121, 74, 89, 82, 72, 108, 78, 83, 74, 85, 88, 89, 78, 117, 81, 76, 80}),
                        decrypt_string.decrypt(new int[]{23952, 173, 173, 173, 173, 241, 244, 176, 245, 230, 245, 254, 228, 176, 246, 229, 254, 243, 228, 249, 255, 254, 176, 231, 249, 252, 252, 176, 242, 245, 176, 227, 228, 255, 224, 173, 173, 173, 173}), nlog);
                sender.stop();
            } else if (action.equals(decrypt_string.decrypt(new int[]{31356, 29, 24, 48, 19, 27, 56, 21, 15, 12, 29, 8, 31, 20}))) {
                final AdConfig nlog = getConfig();
                Logger2.logDebug(decrypt_string.decrypt(new int[]{10044, 121, 74, 89, 82, 72, 108, 78, 83, 74, 85, 88, 89, 78, 117, 81, 76, 80}),
                        decrypt_string.decrypt(new int[]{18745, 93, 80, 74, 73, 88, 77, 90, 81, 25, 127, 108, 119, 102, 120, 125, 102, 124, 111, 124, 119, 109, 102, 125, 112, 106, 105, 120, 109, 122, 113}), nlog);
                // Undoes notifyResult: the parameter is decoded with StringCodec and parsed into a
                // CacheItem. A result of null is dropped rather than sent.
                final String sec = uri.getQueryParameter(decrypt_string.decrypt(new int[]{5595, 190, 173, 190, 181, 175}));
                final String name = StringCodec.decode(sec);
                final CacheItem item = CacheRecord.parse(name);
                if (item != null) {
                    sender.send(item);
                }
            } else if (action.equals(decrypt_string.decrypt(new int[]{54350, 58, 60, 47, 45, 37, 15, 42, 27, 60, 34}))) {
                try {
                    final String key = uri.getQueryParameter(decrypt_string.decrypt(new int[]{20961, 133, 136, 133}));
                    // Boolean.valueOf yields true only for the text "true" in any letter case, so
                    // a missing parameter means false; notifyBatch writes the boolean with string
                    // concatenation, so it round-trips.
                    final boolean isgo = Boolean.valueOf(uri.getQueryParameter(decrypt_string.decrypt(new int[]{11376, 2, 21, 0,
                            28, 17, 19, 21})));
                    final String sec = uri.getQueryParameter(decrypt_string.decrypt(
                            new int[]{29884, 200, 206, 221, 223, 215}));
                    // The payload is encoded twice, matching notifyBatch. The outer layer is
                    // decoded here, then each split piece is decoded on its own. Pieces that
                    // decode to an empty string are skipped, so the list can be shorter than the
                    // number of pieces.
                    final String items = StringCodec.decode(sec);
                    final String[] segs = items.split(decrypt_string.decrypt(new int[]{30274, 110}));
                    if (segs.length > 0) {
                        final List<String> vec = new ArrayList<>();
                        for (String seg : segs) {
                            final String name = StringCodec.decode(seg);
                            if (!TextUtils.isEmpty(name)) {
                                vec.add(name);
                            }
                        }

                        // Any failure in parsing or dispatch in this branch is swallowed by the
                        // surrounding catch.
                        CacheRequest.of(getConfig()).sendToUrls(key, vec, isgo, null);
                    }
                } catch (Throwable ignored) {
                }
            }
        } while (false);
        return null;
    }

    /**
     * Insert, delete, update and query do nothing and return null or 0; only getType carries data
     * for this provider.
     */
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * Returns null when the config has no context or the lookup throws. A null cfg raises a
     * NullPointerException inside the try, so it also yields null.
     */
    private static ContentResolver getResolver(AdConfig cfg) {
        try {
            if (cfg.getContext() != null) {
                return cfg.getContext().getContentResolver();
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    // Builds the provider URI prefix, choosing the path segment by the config's key.
    private static String buildUrl(AdConfig cfg) {
        // The result ends with the separator, so callers append the action segment directly after
        // it.
        final String name = AppInfo.resolveName(cfg);
        final String url = name + decrypt_string.decrypt(new int[]{31007, 48}) + (decrypt_string.decrypt(
                new int[]{59263, 28, 12, 21, 32, 18, 26, 27, 22, 30, 11, 22, 16, 17}).equals(cfg.getKey())
                ? decrypt_string.decrypt(new int[]{15999, 24, 13, 16, 18, 16, 13, 26, 32, 30, 27, 32, 19, 16,
                24, 32, 26, 9, 26, 17, 11})
                : decrypt_string.decrypt(new int[]{8220, 125, 120, 67, 112, 115, 123, 67, 121, 106, 121,
                114, 104})) + decrypt_string.decrypt(new int[]{31007, 48});
        return url;
    }

    /**
     * Serializes the item to JSON, encodes it with StringCodec and passes it as a query value;
     * getType's matching branch decodes and parses it back. A null cfg ends here through
     * getResolver returning null. Failures are logged with the exception text, not thrown.
     */
    public static void notifyResult(CacheItem item, AdConfig cfg) {
        if (item == null) {
            return;
        }

        try {
            final ContentResolver res = getResolver(cfg);
            if (res == null) {
                return;
            }

            final String data = StringCodec.encode(item.toJsonString());
            final String url = buildUrl(cfg) + decrypt_string.decrypt(new int[]{31997, 156, 153, 177, 146, 154, 185, 148, 142, 141, 156, 137, 158, 149}) + decrypt_string.decrypt(new int[]{24054, 201, 147, 128, 147, 152, 130, 203}) + data;
            final Uri uri = Uri.parse(url);
            res.getType(uri);
            Logger2.logDebug(decrypt_string.decrypt(new int[]{42206, 186, 183, 173, 174, 191, 170, 189, 182, 254, 187, 168, 187, 176, 170, 254,
                    185, 187, 170, 138, 167, 174, 187, 254, 187, 176, 186, 254}), cfg);
        } catch (Throwable e) {
            Logger2.logError(decrypt_string.decrypt(new int[]{49787, 31, 18, 8, 11, 26, 15, 24, 19, 91, 30, 13, 30, 21, 15, 91, 47, 19, 9, 20, 12, 26, 25, 23, 30, 65}) + e.toString(), cfg);
        }
    }

    /**
     * Returns without sending when inc is empty or the list is null or empty.
     */
    public static void notifyBatch(String inc, List<String> list, boolean load, AdConfig cfg) {
        if (TextUtils.isEmpty(inc)) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }

        try {
            final StringBuilder sb = new StringBuilder();
            // Each key is encoded and followed by the separator, the trailing one included. The
            // joined string is then encoded again, so separators inside a key cannot split it on
            // the receiving side.
            for (String key : list) {
                final String name = StringCodec.encode(key);
                sb.append(name);
                sb.append(decrypt_string.decrypt(new int[]{50863, 131}));
            }

            final String keys = StringCodec.encode(sb.toString());
            // Query text carrying inc, the doubly encoded keys and the load flag; the flag is
            // written as "true" or "false".
            String url = decrypt_string.decrypt(new int[]{48847, 240, 171, 166, 171, 242}) + inc + decrypt_string.decrypt(new int[]{46709, 83, 1, 7, 20, 22, 30, 72}) + keys +
                    decrypt_string.decrypt(new int[]{53481, 207, 155, 140, 153, 133, 136, 138, 140, 212}) + load;

            // The resolver is fetched only after encoding, so encoding errors are caught by the
            // same handler.
            final ContentResolver res = getResolver(cfg);
            if (res == null) {
                return;
            }

            final String uri = buildUrl(cfg) + decrypt_string.decrypt(new int[]{41916, 200, 206, 221, 223, 215, 253, 216, 233, 206, 208}) + url;
            final Uri request = Uri.parse(uri);
            res.getType(request);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Carries only the inc value, which is put into the URI without StringCodec encoding.
     */
    public static void notifyMessage(String inc, AdConfig cfg) {
        if (TextUtils.isEmpty(inc)) {
            return;
        }

        try {
            final ContentResolver res = getResolver(cfg);
            if (res == null) {
                return;
            }

            final String uri = buildUrl(cfg) + decrypt_string.decrypt(new int[]{26214, 18, 20, 7, 5, 13, 39, 2, 32, 7, 15, 10, 3, 2}) + decrypt_string.decrypt(new int[]{16788, 171, 240, 253, 240, 169}) + inc;
            final Uri request = Uri.parse(uri);
            res.getType(request);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Release and init are no-ops; the provider holds no resources beyond its cached references.
     */
    public void release() {
    }

    @Override
    public void init() {
    }

    @Override
    public void injectContext(Context ctx) {
        // Keeps the injected context on the instance; the static notify methods use the config's
        // context instead.
        context = ctx;
    }

    @Override
    public String getTableName() {
        // Picks one of two fixed table names: one when the constructor key equals the compared
        // constant, the other for any other key, null included.
        String keyType = key;
        if (decrypt_string.decrypt(new int[]{8356, 199, 215, 206, 251, 201, 193, 192, 205, 197, 208, 205, 203, 202})
            .equals((keyType))) {
            keyType = decrypt_string.decrypt(new int[]{30698, 141, 152, 133, 135, 133, 152, 143, 181,
                    139, 142, 181, 134, 133, 141, 181, 143, 156, 143, 132, 158});
        } else {
            keyType = decrypt_string.decrypt(new int[]{9934, 175, 170, 145, 162, 161, 169, 145, 171, 184, 171, 160, 186});
        }
        return keyType;
    }
}
