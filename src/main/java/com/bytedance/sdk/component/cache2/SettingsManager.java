/*
 * Keeps the current NetConfig for one appId and replaces it from three sources: a server JSON
 * response (updateFromJson), a value held by EventReporter (loadFromCache), and a string in shared
 * preferences (restoreConfig). All three hand a JSONObject to parseConfig and swap in its result
 * only when it is non-null. updateFromJson may first merge matching override chunks into the
 * settings object, then always persists a string and reports it, whether or not parsing worked.
 * The config field is not synchronized; only the preference write and report in updateFromJson run
 * under the class-wide LOCK.
 */
package com.bytedance.sdk.component.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.diagnostics.DebugLog;
import com.bytedance.sdk.component.diagnostics.EventReporter;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsManager {

  private Context context;
  private NetConfig config;
  /**
   * Static, so the preference write and report from every instance are serialized together, not
   * just those of one appId.
   */
  private final static Object LOCK = new Object();
  private int appId;
  /**
   * Gates updateFromJson and restoreConfig; loadFromCache does not check it.
   */
  private boolean enabled = true;

  public SettingsManager(Context context, boolean enabled, int appId) {
    this.context = context;
    this.enabled = enabled;
    this.appId = appId;

    // Every later assignment is either a non-null parse result or a fresh NetConfig, so getConfig
    // never returns null.
    config = new NetConfig();
  }

  public NetConfig getConfig() {
    return config;
  }

  public void updateFromJson(JSONObject json) {
    if (enabled) {
      // Error counts are cleared before parsing, so they are reset even when the response later
      // fails to parse.
      ConfigManager.getInstance().getSettings(appId).clearErrorCounts();
      // Fallback value that the finally block persists and reports unless parsing succeeds and
      // replaces it.
      String data = decrypt_string.decrypt(new int[]{11502});

      try {
        // A missing or non-positive value gives 0 or less, so chunk merging is skipped.
        boolean update = json.optInt(decrypt_string.decrypt(new int[]{51539, 39, 39, 61, 54, 39, 12, 38, 33, 63, 12, 55, 58, 32, 35, 50, 39, 48, 59, 54, 33, 12, 54, 61, 50, 49, 63, 54, 55}), 0) > 0;
        JSONArray chunks = json.optJSONArray(decrypt_string.decrypt(new int[]{23212, 216, 216, 194, 201, 216, 243, 200, 197, 223, 220, 205, 216, 207, 196, 243, 205, 207, 216, 197, 195, 194, 223}));
        // Merging needs three things: the per-app settings must be enabled, the response must ask
        // for an update, and the chunk array must exist.
        boolean override = ConfigManager.getInstance().getSettings(appId).isEnabled();
        JSONObject overrideSettings = null;
        if (override && update && chunks != null) {
          ArrayList<JSONObject> sourceList = new ArrayList<>();
          for (int i = 0; i < chunks.length(); i++) {
            // A non-object entry or a missing inner object throws, and the outer catch then resets
            // config to defaults.
            JSONObject data1 = (JSONObject) chunks.get(i);
            JSONObject content = data1.getJSONObject(decrypt_string.decrypt(new int[]{45410, 18, 3, 16, 3, 15}));
            // Entries lacking the tag key get the supplied default, which is compared like any
            // other tag.
            String tag = content.optString(decrypt_string.decrypt(new int[]{8926, 173, 187, 172, 168, 183, 189, 187, 129, 176, 191, 179, 187}), decrypt_string.decrypt(new int[]{6957}));
            if (tag.equals(decrypt_string.decrypt(new int[]{21639, 238, 227, 228, 216, 244, 226, 235, 226, 228, 243, 238, 232, 233}))) {
              JSONObject source = content.getJSONObject(decrypt_string.decrypt(new int[]{52783, 92, 91, 93, 78, 91, 74, 72, 86, 112, 70, 65, 73, 64}));
              sourceList.add(source);
            }
          }
          // merge the values of all matching sources into a single object
          if (!sourceList.isEmpty()) {
            overrideSettings = new JSONObject();
            for (JSONObject source : sourceList) {
              Iterator<String> keys = source.keys();
              while (keys.hasNext()) {
                String next = keys.next();
                // Later sources overwrite earlier ones on duplicate keys, and values are stored as
                // strings. For example, {a:1} followed by {a:2,b:3} gives {a:"2",b:"3"}.
                overrideSettings.put(next, source.getString(next));
              }
            }
          }
        }

        JSONObject abSettings = json.optJSONObject(decrypt_string.decrypt(new int[]{41291, 63, 37, 40, 20, 40, 36, 37, 45, 34, 44}));
        // If there is no base settings object but overrides exist, a new object is built that
        // holds only the overrides under a fixed key. Otherwise the overrides are put into the
        // base object, replacing any value already under that key.
        if (abSettings != null || overrideSettings != null) {
          if (abSettings == null) {
            abSettings = new JSONObject();
            abSettings.put(decrypt_string.decrypt(new int[]{37300, 220, 219, 199, 192, 235, 198, 209, 196, 216, 213, 215, 209, 235, 217, 213, 196}), overrideSettings);
          } else if (overrideSettings != null) {
            abSettings.put(decrypt_string.decrypt(new int[]{49467, 83, 84, 72, 79, 100, 73, 94, 75, 87, 90, 88, 94, 100, 86, 90, 75}), overrideSettings);
          }
        } else {
          // With neither object, abSettings stays null. parseConfig then fails inside its own try
          // and returns null, so config and data stay unchanged.
          DebugLog.info(decrypt_string.decrypt(new int[]{9737, 93, 71, 74, 74, 102, 103, 111, 96, 110, 65, 104, 103, 109, 101, 108, 123}), decrypt_string.decrypt(new int[]{19334, 166, 242, 232, 229, 166, 238, 233, 245, 242, 217, 244, 227, 246, 234, 231, 229, 227, 217, 235, 231, 246, 166, 229, 233, 232, 224, 239, 225, 166, 239, 245, 166, 232, 243, 234, 234}));
        }
        NetConfig nc = parseConfig(abSettings);
        DebugLog.debug(decrypt_string.decrypt(new int[]{45611, 127, 101, 104, 104, 68, 69, 77, 66, 76, 99, 74, 69, 79, 71, 78, 89}), decrypt_string.decrypt(new int[]{34574, 102, 111, 96, 106, 98, 107, 77, 97, 96, 104, 103, 105, 77, 102, 111, 96, 105, 107, 106, 34, 46, 96, 107, 121, 77, 97, 96, 104, 103, 105, 52, 46}) + (nc != null ? nc.toString() : decrypt_string.decrypt(new int[]{18439, 105, 114, 107, 107})));
        if (nc != null) {
          config = nc;
          // The stored string becomes the exact JSON that parsed, including any merged overrides,
          // so later restores rebuild the same config.
          data = abSettings.toString();
        }

      } catch (Throwable e) {
        e.printStackTrace();
        // Unlike the other loaders, a failure here throws away the previous config and falls back
        // to defaults.
        config = new NetConfig();
      } finally {
        // Runs on success, failure and null parse alike, so something is always persisted and
        // reported: either the parsed JSON or the fallback string.
        synchronized (LOCK) {
          // apply() queues the write asynchronously; the value may not be on disk when this method
          // returns.
          context.getSharedPreferences(ConfigManager.getInstance().getSettings(appId).getPrefsName(), Context.MODE_PRIVATE).edit().putString(decrypt_string.decrypt(new int[]{40774, 50, 40, 37, 25, 37, 41, 40, 32, 47, 33, 25, 53, 50, 52}), data).apply();
          // Uses the same 1 and appId that loadFromCache passes to EventReporter.getReportValue.
          EventReporter.report(context, 1, data, appId);
        }
      }
    } else {
      // When disabled, nothing is parsed, stored or reported; only a debug line is written.
      DebugLog.debug(decrypt_string.decrypt(new int[]{14804, 128, 154, 151, 151, 187, 186, 178, 189, 179, 156, 181, 186, 176, 184, 177, 166}), decrypt_string.decrypt(new int[]{31295, 87, 94, 81, 91, 83, 90, 124, 80, 81, 89, 86, 88, 124, 87, 94, 81, 88, 90, 91, 5, 31, 81, 80, 31, 82, 94, 86, 81, 111, 77, 80, 92}));
    }
  }

  /**
   * Unlike the other loaders, this runs even when the manager is disabled. Empty data, a parse
   * error or a null parse result all leave config untouched.
   */
  public void loadFromCache() {
    String tag = decrypt_string.decrypt(new int[]{245, 161, 187, 182, 182, 154, 155, 147, 156, 146, 189, 148, 155, 145, 153, 144, 135});
    try {
      String data =
        EventReporter.getReportValue(
          context,
          1,
          appId);

      if (!TextUtils.isEmpty(data)) {
        JSONObject jsonData = new JSONObject(data);
        NetConfig nc = parseConfig(jsonData);
        DebugLog.debug(tag, decrypt_string.decrypt(new int[]{30197, 153, 154, 148, 145, 185, 154, 150, 148, 153, 182, 154, 155, 147, 156, 146, 179, 154, 135, 186, 129, 157, 144, 135, 165, 135, 154, 150, 144, 134, 134, 217, 213, 150, 154, 155, 147, 156, 146, 207, 213}) + (nc != null ? nc.toString() : decrypt_string.decrypt(new int[]{54299, 117, 110, 119, 119})));
        if (nc != null) {
          config = nc;
        }
      } else {
        DebugLog.debug(tag, decrypt_string.decrypt(new int[]{3558, 138, 137, 135, 130, 170, 137, 133, 135, 138, 165, 137, 136, 128, 143, 129, 160, 137, 148, 169, 146, 142, 131, 148, 182, 148, 137, 133, 131, 149, 149, 202, 198, 130, 135, 146, 135, 198, 131, 139, 150, 146, 159}));
        return;
      }
    } catch (Throwable e) {
      DebugLog.debug(tag, decrypt_string.decrypt(new int[]{34916, 8, 11, 5, 0, 40, 11, 7, 5, 8, 39, 11, 10, 2, 13, 3, 34, 11, 22, 43, 16, 12, 1, 22, 52, 22, 11, 7, 1, 23, 23, 72, 68, 1, 28, 7, 1, 20, 16, 94, 68}) + e.getMessage());
    }
  }

  /**
   * Builds a fresh NetConfig, so any key that is absent keeps the NetConfig default rather than
   * the current config's value. A present key of the wrong type makes the getInt or getJSON call
   * throw, and the whole result becomes null.
   */
  private NetConfig parseConfig(JSONObject cfg) {
    try {
      NetConfig nc = new NetConfig();

      if (cfg.has(decrypt_string.decrypt(new int[]{2562, 110, 109, 97, 99, 110, 93, 103, 108, 99, 96, 110, 103}))) {
        int type = cfg.getInt(decrypt_string.decrypt(new int[]{2562, 110, 109, 97, 99, 110, 93, 103, 108, 99, 96, 110, 103}));
        // Any non-zero integer counts as true; for example 2 gives true and 0 gives false.
        nc.verbose = (type != 0);
      }

      if (cfg.has(decrypt_string.decrypt(new int[]{44521, 153, 155, 134, 139, 140, 182, 140, 135, 136, 139, 133, 140}))) {
        int cacheEnabled = cfg.getInt(decrypt_string.decrypt(new int[]{44521, 153, 155, 134, 139, 140, 182, 140, 135, 136, 139, 133, 140}));
        nc.cacheEnabled = (cacheEnabled != 0);
      }

      if (cfg.has(decrypt_string.decrypt(new int[]{55749, 169, 170, 166, 164, 169, 154, 173, 170, 182, 177, 154, 163, 172, 169, 177, 160, 183}))) {
        JSONArray overrideArray = cfg.getJSONArray(decrypt_string.decrypt(new int[]{55749, 169, 170, 166, 164, 169, 154, 173, 170, 182, 177, 154, 163, 172, 169, 177, 160, 183}));
        // Only the names are kept, each mapped to 0, and empty strings are dropped. For example,
        // ["a","","a"] gives {a=0}.
        HashMap<String, Integer> overrides = new HashMap<>();
        if (overrideArray.length() > 0) {
          for (int i = 0; i < overrideArray.length(); i++) {
            String pair = overrideArray.getString(i);
            if (!TextUtils.isEmpty(pair)) {
              overrides.put(pair, 0);
            }
          }
        }
        // A present but empty array yields an empty map, while an absent key yields null, so
        // callers can tell the two apart.
        nc.intOverrides = overrides;
      } else {
        nc.intOverrides = null;
      }

      if (cfg.has(decrypt_string.decrypt(new int[]{56209, 249, 254, 226, 229, 206, 227, 244, 225, 253, 240, 242, 244, 206, 252, 240, 225}))) {
        JSONObject overrideObj = cfg.getJSONObject(decrypt_string.decrypt(new int[]{56209, 249, 254, 226, 229, 206, 227, 244, 225, 253, 240, 242, 244, 206, 252, 240, 225}));
        Map<String, String> overrides = new HashMap<>();
        if (overrideObj.length() > 0) {
          Iterator<String> keys = overrideObj.keys();
          while (keys.hasNext()) {
            String k = keys.next();
            String v = overrideObj.getString(k);
            // Pairs with an empty key or an empty value are dropped silently.
            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
              overrides.put(k, v);
            }
          }
        }
        nc.stringOverrides = overrides;
      } else {
        nc.stringOverrides = null;
      }

      // optInt returns the NetConfig default when the key is missing or its value cannot be read
      // as a number. A numeric string such as "8" is still accepted.
      nc.poolSize = cfg.optInt(decrypt_string.decrypt(new int[]{1243, 169, 190, 170, 132, 175, 180, 132, 184, 181, 175}), nc.poolSize);
      nc.threadCount = cfg.optInt(decrypt_string.decrypt(new int[]{24306, 128, 151, 131, 173, 134, 157, 173, 147, 130, 155, 173, 145, 156, 134}), nc.threadCount);
      nc.priority = cfg.optInt(decrypt_string.decrypt(new int[]{53077, 39, 48, 36, 10, 33, 58, 10, 60, 37, 10, 54, 59, 33}), nc.priority);

      nc.queueSize = cfg.optInt(decrypt_string.decrypt(new int[]{61108, 198, 209, 197, 235, 209, 198, 198, 235, 215, 218, 192}), nc.queueSize);
      nc.batchSize = cfg.optInt(decrypt_string.decrypt(new int[]{49515, 25, 14, 26, 52, 14, 25, 25, 52, 10, 27, 2, 52, 8, 5, 31}), nc.batchSize);
      nc.maxBatchCount = cfg.optInt(decrypt_string.decrypt(new int[]{8203, 121, 110, 122, 84, 110, 121, 121, 84, 98, 123, 84, 104, 101, 127}), nc.maxBatchCount);
      nc.ttlSeconds = cfg.optInt(decrypt_string.decrypt(new int[]{35071, 138, 143, 155, 158, 139, 154, 160, 150, 145, 139, 154, 141, 137, 158, 147}), nc.ttlSeconds);

      nc.timeoutSeconds = cfg.optInt(decrypt_string.decrypt(new int[]{39768, 45, 40, 60, 57, 44, 61, 7, 42, 57, 54, 60, 55, 53, 7, 42, 57, 54, 63, 61}), nc.timeoutSeconds);
      // A present non-string value is turned into its string form rather than falling back to the
      // default.
      nc.endpoint = cfg.optString(decrypt_string.decrypt(new int[]{17754, 50, 46, 46, 42, 5, 57, 53, 62, 63, 5, 56, 54, 59, 57, 49}), nc.endpoint);

      return nc;
    } catch (Throwable t) {
      t.printStackTrace();
      // Null tells callers to keep what they already have; only updateFromJson goes further and
      // overwrites the stored data.
      return null;
    }
  }

  /**
   * Reads from the preference file named by the settings for appId, and does nothing when the
   * manager is disabled.
   */
  public void restoreConfig() {
    if (!enabled) {
      return;
    }

    String data =
      context.getSharedPreferences(ConfigManager.getInstance().getSettings(appId).getPrefsName(), Context.MODE_PRIVATE).getString(
          decrypt_string.decrypt(new int[]{20327, 19, 9, 4, 56, 4, 8, 9, 1, 14, 0, 56, 20, 19, 21}),
          null);

    String tag = decrypt_string.decrypt(new int[]{54832, 100, 126, 115, 115, 95, 94, 86, 89, 87, 120, 81, 94, 84, 92, 85, 66});
    // Also covers the null default returned when the key was never written.
    if (TextUtils.isEmpty(data)) {
      DebugLog.debug(tag, decrypt_string.decrypt(new int[]{1069, 65, 66, 76, 73, 97, 66, 78, 76, 65, 110, 66, 67, 75, 68, 74, 23, 13, 67, 66, 13, 72, 85, 68, 94, 89, 72, 73}));
      return;
    }
    try {
      JSONObject json = new JSONObject(data);
      NetConfig nc = parseConfig(json);
      if (nc != null) {
        // A null parse result keeps the current config; the log line below shows "null" in that
        // case.
        config = nc;
      }
      DebugLog.debug(tag, decrypt_string.decrypt(new int[]{41850, 22, 21, 27, 30, 54, 21, 25, 27, 22, 57, 21, 20, 28, 19, 29, 64, 90}) + (nc != null ? nc.toString() : decrypt_string.decrypt(new int[]{45998, 192, 219, 194, 194})));
    } catch (Throwable e) {
      e.printStackTrace();
      DebugLog.debug(tag, decrypt_string.decrypt(new int[]{38497, 13, 14, 0, 5, 45, 14, 2, 0, 13, 34, 14, 15, 7, 8, 6, 91, 65, 4, 25, 2, 4, 17, 21, 91, 65}) + e.getMessage());
    }
  }

}
