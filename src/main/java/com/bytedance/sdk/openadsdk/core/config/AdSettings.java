/*
 * Keeps two process-wide Config snapshots, a primary and a fallback, in static fields. loadConfig
 * reads each snapshot from a stored JSON string in a CacheStore. saveConfig writes back whichever
 * snapshots are non-null, and parseConfig replaces them from a nested section of a JSON object.
 * The getters never return null: until a snapshot is set, they hand out a fresh Config built from
 * an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.storage.CacheStore;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSettings {
   private static Config config = null;
   private static Config fallbackConfig = null;

   /**
    * Each snapshot is read and parsed in its own try. If one stored string fails to parse, the
    * JSONException is swallowed and only that field keeps its previous value; the other is still
    * loaded.
    */
   public static void loadConfig(CacheStore store) {
      String defaultValue = decrypt_string.decrypt(new int[]{37745});

      String text;
      JSONObject json;
      try {
         text = decrypt_string.decrypt(
                 new int[]{
                         52122, 249, 251, 249, 242, 255, 197, 233, 238, 232, 251, 238, 255, 253, 227, 197, 232, 255, 237, 251, 232, 254
                 }
         );
         text = store.getString(text, defaultValue);
         json = new JSONObject(text);
         config = new Config(json);
      } catch (JSONException ignored) {
      }

      try {
         text = decrypt_string.decrypt(
                 new int[]{
                         60235, 40, 42, 40, 35, 46, 20, 56, 63, 57, 42, 63, 46, 44, 50, 20, 45, 62, 39, 39
                 }
         );
         text = store.getString(text, defaultValue);
         json = new JSONObject(text);
         fallbackConfig = new Config(json);
      } catch (JSONException ignored) {
      }

   }

   /**
    * A null snapshot is skipped rather than written, so the stored string for a snapshot that was
    * never loaded or parsed stays as it was.
    */
   public static void saveConfig(CacheStore store) {
      String key;
      if (config != null) {
         String value = config.toJsonString();
         key = decrypt_string.decrypt(
                 new int[]{
                         42968, 187, 185, 187, 176, 189, 135, 171, 172, 170, 185, 172, 189, 191, 161, 135, 170, 189, 175, 185, 170, 188
                 }
         );
         store.putString(key, value);
      }

      if (fallbackConfig != null) {
         String fallbackValue = fallbackConfig.toJsonString();
         key = decrypt_string.decrypt(
                 new int[]{
                         55971, 192, 194, 192, 203, 198, 252, 208, 215, 209, 194, 215, 198, 196, 218, 252, 197, 214, 207, 207
                 }
         );
         store.putString(key, fallbackValue);
      }

   }

   /**
    * While unset, each call builds a new Config. Because the JSON passed in is empty rather than
    * null, that Config takes the opt defaults: mode 1, level 1, threshold -1, timeout 1, retry
    * count 0, disabled.
    */
   public static Config getConfig() {
      return config == null ? new Config(new JSONObject()) : config;
   }

   public static Config getFallbackConfig() {
      return fallbackConfig == null ? new Config(new JSONObject()) : fallbackConfig;
   }

   /**
    * json must not be null, since optJSONObject is called on it directly. One nested object is
    * looked up first, then the primary and fallback objects inside it. Each snapshot is replaced
    * only when its own object is present, so a partial response keeps the other snapshot.
    */
   public static void parseConfig(JSONObject json) {
      String key = decrypt_string.decrypt(
              new int[]{
                      17465, 88, 73, 73, 102, 90, 86, 84, 84, 86, 87, 102, 90, 86, 87, 95, 80, 94
              }
      );
      if ((json = json.optJSONObject(key)) != null) {
         key = decrypt_string.decrypt(
                 new int[]{
                         26856, 139, 137, 139, 128, 141, 183, 155, 156, 154, 137, 156, 141, 143, 145, 183, 154, 141, 159, 137, 154, 140
                 }
         );
         JSONObject section;
         if ((section = json.optJSONObject(key)) != null) {
            config = new Config(section);
         }

         key = decrypt_string.decrypt(
                 new int[]{
                         15675, 88, 90, 88, 83, 94, 100, 72, 79, 73, 90, 79, 94, 92, 66, 100, 93, 78, 87, 87
                 }
         );
         // json is reassigned here only after the primary section has already been read from it.
         if ((json = json.optJSONObject(key)) != null) {
            fallbackConfig = new Config(json);
         }
      }

   }

   /**
    * Holds six settings read with opt defaults. A null JSON skips all reads and leaves Java
    * defaults (0 and false), whereas an empty JSON gives mode 1, level 1, threshold -1, timeout 1,
    * retries 0 and enabled false.
    */
   public static class Config {
      private int level;
      private int timeout;
      private int retryCount;
      private boolean enabled;
      private int mode;
      private int threshold;

      public Config(JSONObject json) {
         if (json != null) {
            String key = decrypt_string.decrypt(new int[]{65394, 21, 23, 6, 45, 6, 11, 2, 23});
            this.mode = json.optInt(key, 1);
            key = decrypt_string.decrypt(new int[]{37928, 69, 73, 80, 119, 75, 71, 93, 70, 92});
            this.level = json.optInt(key, 1);
            key = decrypt_string.decrypt(
                    new int[]{61946, 137, 142, 136, 155, 142, 159, 157, 131, 165, 142, 131, 138, 159}
            );
            this.threshold = json.optInt(key, -1);
            key = decrypt_string.decrypt(
                    new int[]{8430, 157, 154, 129, 156, 139, 177, 154, 151, 158, 139}
            );
            this.timeout = json.optInt(key, 1);
            key = decrypt_string.decrypt(
                    new int[]{31139, 204, 205, 207, 202, 205, 198, 252, 215, 202, 206, 198, 204, 214, 215}
            );
            this.retryCount = json.optInt(key, 0);
            key = decrypt_string.decrypt(new int[]{58305, 164, 175, 160, 163, 173, 164});
            this.enabled = json.optBoolean(key, false);
         }

      }

      public boolean getEnabled() {
         return this.enabled;
      }

      public int getRetryCount() {
         return this.timeout;
      }

      public int getThreshold() {
         return this.level;
      }

      /**
       * Writes the six raw fields, not the getter results, each under a decoded key. Any exception
       * stops the remaining puts and is ignored, and whatever was added is still serialized.
       */
      public String toJsonString() {
         JSONObject json = new JSONObject();

         String key;
         try {
            key = decrypt_string.decrypt(
                    new int[]{41254, 65, 67, 82, 121, 82, 95, 86, 67}
            );
            json.put(key, this.mode);
            key = decrypt_string.decrypt(new int[]{61979, 118, 122, 99, 68, 120, 116, 110, 117, 111});
            json.put(key, this.level);
            key = decrypt_string.decrypt(
                    new int[]{35709, 14, 9, 15, 28, 9, 24, 26, 4, 34, 9, 4, 13, 24}
            );
            json.put(key, this.threshold);
            key = decrypt_string.decrypt(
                    new int[]{6989, 62, 57, 34, 63, 40, 18, 57, 52, 61, 40}
            );
            json.put(key, this.timeout);
            key = decrypt_string.decrypt(
                    new int[]{58897, 126, 127, 125, 120, 127, 116, 78, 101, 120, 124, 116, 126, 100, 101}
            );
            json.put(key, this.retryCount);
            key = decrypt_string.decrypt(new int[]{42599, 2, 9, 6, 5, 11, 2});
            json.put(key, this.enabled);
         } catch (Exception ignored) {
         }

         return json.toString();
      }

      public int getRetries() {
         return this.retryCount;
      }

      public int getTimeout() {
         return this.threshold;
      }

      public int getLevel() {
         return this.mode;
      }
   }
}
