package com.bytedance.sdk.component.cache.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.report.ConfigFactory;
import com.bytedance.sdk.component.event.api.CacheManager2;
import com.bytedance.sdk.component.av.database.AppInfo;
import com.bytedance.sdk.component.av.database.StringCodec;
import com.bytedance.sdk.component.analytics.report.event.Logger2;
import com.bytedance.sdk.component.av.yp.ut.p.CacheRecord;
import com.bytedance.sdk.component.event.store.CacheRequest;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache calls are carried as URIs passed to getType, which reads the action from the path. The
 * insert, query, update and delete methods do nothing.
 */
public class CacheProvider {
	private String cacheKey;
	private AdConfig config;
	private CacheManager2 cacheManager;
	public static ContentResolver cachedEngine;

	/**
	 * Always returns null, whatever the URI.
	 */
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	/**
	 * Runs the action named by the URI path and always returns null. Nothing runs while the cache
	 * manager is null.
	 */
	public String getType(Uri uri) {
		AdConfig cfg = getConfig();
		Logger2.logDebug(decrypt_string.decrypt(new int[]{59543, 216, 225, 242, 229, 196, 242, 246, 228, 180, 240, 242, 227, 195, 238, 231, 242, 191, 190}), cfg);
		CacheManager2 mgr = getCacheManager();
		if (mgr != null) {
			String path = uri.getPath();
			// The path must split into at least three parts, or parts[2] throws. A null path also
			// throws. Only the case 4 branch catches its own errors.
			String[] parts = path.split(decrypt_string.decrypt(new int[]{6489, 118}));
			String seg2 = parts[2];
			// The third path segment selects the action
			int action = -1;
			if (seg2.equals(decrypt_string.decrypt(new int[]{64155, 239, 233, 250, 248, 240, 218, 255, 221, 250, 242, 247, 254, 255}))) {
				action = 0;
			} else if (seg2.equals(decrypt_string.decrypt(new int[]{41899, 202, 207, 231, 196, 204, 248, 223, 202, 217, 223}))) {
				action = 1;
			} else if (seg2.equals(decrypt_string.decrypt(new int[]{3052, 141, 136, 160, 131, 139, 191, 152, 131, 156}))) {
				action = 2;
			} else if (seg2.equals(decrypt_string.decrypt(new int[]{27271, 230, 227, 203, 232, 224, 195, 238, 244, 247, 230, 243, 228, 239}))) {
				action = 3;
			} else if (seg2.equals(decrypt_string.decrypt(new int[]{23276, 152, 158, 141, 143, 135, 173, 136, 185, 158, 128}))) {
				action = 4;
			}
			String queryKey = decrypt_string.decrypt(new int[]{17788, 24, 21, 24});
			String tag = decrypt_string.decrypt(new int[]{21571, 6, 53, 38, 45, 55, 19, 49, 44, 53, 42, 39, 38, 49, 10, 46, 51, 47});
			switch (action) {
				case 0: {
					String queryValue = uri.getQueryParameter(queryKey);
					CacheRequest.of(getConfig()).sendEvent(queryValue);
					break;
				}
				case 1:
					cfg = getConfig();
					Logger2.logDebug(decrypt_string.decrypt(new int[]{52408, 253, 206, 221, 214, 204, 232, 202, 215, 206, 209, 220, 221, 202, 241, 213, 200, 212, 133, 133, 133, 133, 217, 220, 152, 221, 206, 221, 214, 204, 152, 222, 205, 214, 219, 204, 209, 215, 214, 152, 207, 209, 212, 212, 152, 218, 221, 152, 203, 204, 217, 202, 204, 133, 133, 133, 133}), cfg);
					mgr.start();
					break;
				case 2:
					cfg = getConfig();
					Logger2.logDebug(tag, decrypt_string.decrypt(new int[]{41442, 223, 223, 223, 223, 131, 134, 194, 135, 148, 135, 140, 150, 194, 132, 151, 140, 129, 150, 139, 141, 140, 194, 149, 139, 142, 142, 194, 128, 135, 194, 145, 150, 141, 146, 223, 223, 223, 223}), cfg);
					mgr.stop();
					break;
				case 3:
					cfg = getConfig();
					Logger2.logDebug(tag, decrypt_string.decrypt(new int[]{5967, 43, 38, 60, 63, 46, 59, 44, 39, 111, 9, 26, 1, 16, 14, 11, 16, 10, 25, 10, 1, 27, 16, 11, 6, 28, 31, 14, 27, 12, 7}), cfg);
					String records = uri.getQueryParameter(decrypt_string.decrypt(new int[]{51237, 64, 83, 64, 75, 81}));
					// Empty or missing records are skipped. Items that fail to parse are dropped
					// without logging.
					if (!TextUtils.isEmpty(records)) {
						records = StringCodec.decode(records);
						CacheItem item = CacheRecord.parse(records);
						if (item != null) {
							getCacheManager().send(item);
						}
					}
					break;
				case 4:
					cfg = getConfig();
					Logger2.logDebug(tag, decrypt_string.decrypt(new int[]{58996, 16, 29, 7, 4, 21, 0, 23, 28, 84, 50, 33, 58, 43, 32, 38, 53, 55, 63, 43, 33, 38, 56}), cfg);
					try {
						String queryValue = uri.getQueryParameter(queryKey);
						// Boolean.valueOf yields true only for "true" in any case. A missing
						// parameter gives false.
						boolean flag = Boolean.valueOf(uri.getQueryParameter(decrypt_string.decrypt(new int[]{17925, 119, 96, 117, 105, 100, 102, 96})));
						// The parameter is decoded, then split, then each part decoded again. This
						// reverses the encoding in sendBatch. split drops trailing empty strings,
						// so the array can be empty.
						String[] decode = StringCodec.decode(uri.getQueryParameter(decrypt_string.decrypt(new int[]{54801, 101, 99, 112, 114, 122}))).split(decrypt_string.decrypt(new int[]{13618, 30}));
						if (decode.length > 0) {
							List<String> values = new ArrayList<String>();
							for (String part : decode) {
								String decs = StringCodec.decode(part);
								// Parts that decode to empty are left out.
								if (!TextUtils.isEmpty(decs)) {
									values.add(decs);
								}
							}
							CacheRequest.of(getConfig()).sendToUrls(queryValue, values, flag, null);
						}
					} catch (Throwable th) {
					}
					break;
			}
		}
		return null;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Does nothing when cfg is null or no engine is available. All errors are swallowed.
	 */
	public static void notifyUri(AdConfig cfg) {
		if (cfg == null) {
			return;
		}
		try {
			ContentResolver engine = obtainEngine(cfg);
			if (engine == null) {
				return;
			}
			engine.getType(Uri.parse(buildBaseUri(cfg) + decrypt_string.decrypt(new int[]{36486, 231, 226, 202, 233, 225, 213, 242, 233, 246})));
		} catch (Throwable th) {
		}
	}

	/**
	 * Looked up once and reused. A null result is looked up again on the next call.
	 */
	private AdConfig getConfig() {
		if (config == null) {
			config = ConfigFactory.get(cacheKey).getConfig();
		}
		return config;
	}

	private static String buildBaseUri(AdConfig cfg) {
		return AppInfo.resolveName(cfg) + decrypt_string.decrypt(new int[]{57281, 238}) + decrypt_string.decrypt(new int[]{4116, 117, 112, 75, 120, 123, 115, 75, 113, 98, 113, 122, 96}) + decrypt_string.decrypt(new int[]{57281, 238});
	}

	/**
	 * Cached like the config. Case 3 relies on this to return the same non-null manager that was
	 * checked above.
	 */
	private CacheManager2 getCacheManager() {
		if (cacheManager == null) {
			cacheManager = ConfigFactory.get(cacheKey).getSender();
		}
		return cacheManager;
	}

	/**
	 * The first non-null engine is kept in a static field. Later calls return it whatever cfg they
	 * pass. Lookup errors are swallowed, so this may return null.
	 */
	public static ContentResolver obtainEngine(AdConfig cfg) {
		String message = decrypt_string.decrypt(new int[]{47002, 253, 255, 238, 200, 255, 233, 245, 246, 236, 255, 232});
		try {
			Logger2.logDebug(message, cfg);
			if (cachedEngine == null) {
				cachedEngine = cfg.getContext().getContentResolver();
			}
		} catch (Exception ignored) {
		}
		return cachedEngine;
	}

	public static void requestUpdate(AdConfig cfg) {
		// Logs before the null check, so cfg may be null here.
		Logger2.logDebug(decrypt_string.decrypt(new int[]{14074, 191, 140, 159, 148, 142, 170, 136, 149, 140, 147, 158, 159, 136, 179, 151, 138, 150, 217, 137, 142, 155, 136, 142}), cfg);
		if (cfg == null) {
			return;
		}
		try {
			ContentResolver engine = obtainEngine(cfg);
			if (engine == null) {
				return;
			}
			String s = buildBaseUri(cfg) + decrypt_string.decrypt(new int[]{28018, 19, 22, 62, 29, 21, 33, 6, 19, 0, 6});
			Uri uri = Uri.parse(s);
			Logger2.logDebug(decrypt_string.decrypt(new int[]{23123, 22, 37, 54, 61, 39, 3, 33, 60, 37, 58, 55, 54, 33, 26, 62, 35, 63, 112, 52, 54, 39, 39, 42, 35, 54}), cfg);
			engine.getType(uri);
		} catch (Throwable ignored) {
		}
	}

	/**
	 * The serialized response is encoded before it goes into the URI. Failures are logged with the
	 * throwable's text rather than rethrown.
	 */
	public static void dispatchResponse(CacheItem response, AdConfig cfg) {
		if (response == null || cfg == null) {
			return;
		}
		try {
			Logger2.logDebug(decrypt_string.decrypt(new int[]{1102, 42, 39, 61, 62, 47, 58, 45, 38, 110, 43, 56, 43, 32, 58, 110, 41, 43, 58, 28, 43, 61, 33, 34, 56, 43, 60, 110, 44, 43, 40, 33, 60, 43}), cfg);
			ContentResolver engine = obtainEngine(cfg);
			Logger2.logDebug(decrypt_string.decrypt(new int[]{40010, 46, 35, 57, 58, 43, 62, 41, 34, 106, 47, 60, 47, 36, 62, 106, 45, 47, 62, 24, 47, 57, 37, 38, 60, 47, 56, 106, 47, 36, 46}), cfg);
			if (engine == null) {
				return;
			}
			String payload = response.toJsonString();
			payload = StringCodec.encode(payload);
			String s = buildBaseUri(cfg) + decrypt_string.decrypt(new int[]{65063, 70, 67, 107, 72, 64, 99, 78, 84, 87, 70, 83, 68, 79}) + decrypt_string.decrypt(new int[]{39478, 9, 83, 64, 83, 88, 66, 11}) + payload;
			Uri uri = Uri.parse(s);
			Logger2.logDebug(decrypt_string.decrypt(new int[]{57174, 50, 63, 37, 38, 55, 34, 53, 62, 118, 51, 32, 51, 56, 34, 118, 49, 51, 34, 2, 47, 38, 51, 108}), cfg);
			engine.getType(uri);
			Logger2.logDebug(decrypt_string.decrypt(new int[]{8140, 168, 165, 191, 188, 173, 184, 175, 164, 236, 169, 186, 169, 162, 184, 236, 171, 169, 184, 152, 181, 188, 169, 236, 169, 162, 168, 236}), cfg);
		} catch (Throwable th) {
			Logger2.logError(decrypt_string.decrypt(new int[]{60041, 237, 224, 250, 249, 232, 253, 234, 225, 169, 236, 255, 236, 231, 253, 169, 221, 225, 251, 230, 254, 232, 235, 229, 236, 179}) + th.toString(), cfg);
		}
	}

	/**
	 * Each element is encoded and followed by a separator, even the last one. The joined string is
	 * then encoded once more. The trailing separator leaves an empty last piece, which split
	 * discards on the reading side. Empty or null lists send nothing.
	 */
	public static void sendBatch(String ref, List<String> list, boolean flag, AdConfig cfg) {
		if (list == null || list.isEmpty() || cfg == null) {
			return;
		}
		try {
			StringBuilder sb = new StringBuilder();
			for (String e : list) {
				sb.append(StringCodec.encode(e));
				sb.append(decrypt_string.decrypt(new int[]{32687, 131}));
			}
			String keys = StringCodec.encode(sb.toString());
			String args = new StringBuilder().append(decrypt_string.decrypt(new int[]{17253, 90, 1, 12, 1, 88})).append(ref).append(decrypt_string.decrypt(new int[]{42621, 91, 9, 15, 28, 30, 22, 64})).append(keys).append(decrypt_string.decrypt(new int[]{52855, 81, 5, 18, 7, 27, 22, 20, 18, 74})).append(flag).toString();
			ContentResolver engine = obtainEngine(cfg);
			if (engine == null) {
				return;
			}
			String uri = buildBaseUri(cfg) + decrypt_string.decrypt(new int[]{19894, 194, 196, 215, 213, 221, 247, 210, 227, 196, 218}) + args;
			engine.getType(Uri.parse(uri));
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Empty keys and a null cfg are ignored. The key is appended to the URI exactly as given.
	 */
	public static void notifyKey(String key, AdConfig cfg) {
		if (TextUtils.isEmpty(key) || cfg == null) {
			return;
		}
		try {
			ContentResolver engine = obtainEngine(cfg);
			if (engine == null) {
				return;
			}
			String uri = buildBaseUri(cfg) + decrypt_string.decrypt(new int[]{32033, 85, 83, 64, 66, 74, 96, 69, 103, 64, 72, 77, 68, 69}) + decrypt_string.decrypt(new int[]{11723, 244, 175, 162, 175, 246}) + key;
			engine.getType(Uri.parse(uri));
		} catch (Throwable ignored) {
		}
	}
}
