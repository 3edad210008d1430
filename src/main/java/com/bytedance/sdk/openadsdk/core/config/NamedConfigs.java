/*
 * Parses a JSON object of named items into a map from each key to an ItemConfig holding type,
 * title, desc and extra, keeping only items that pass isValid. The static getters look a key up
 * through AdData.getNamedConfigs. When the model, its configs or the key is missing, they fall
 * back to 0 for type and a fixed string for each text field. toJson writes the map back as a
 * nested object under the key the constructor reads, so rejected items are the only thing lost in
 * a round trip.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedConfigs {

    /**
     * Public and mutable, so entries put here directly skip the isValid filter applied during
     * parsing.
     */
    public Map<String, ItemConfig> entries = new HashMap<>();

    public NamedConfigs(JSONObject root) {
        try {
            // A missing nested object leaves the map empty. A null root throws inside the try and
            // is caught below, which also leaves it empty.
            JSONObject tmpJson = root.optJSONObject(decrypt_string.decrypt(new int[]{37583, 188, 186, 173, 144, 172, 160, 161, 185, 170, 189, 187, 144, 163, 166, 161, 164}));
            if (null != tmpJson) {
                Iterator<String> iterator = tmpJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // A value that is not an object reaches ItemConfig as null. Its constructor
                    // then fails inside its own try and leaves the fields unset, so isValid
                    // rejects it because title is null.
                    ItemConfig config = new ItemConfig(tmpJson.optJSONObject(key));
                    if (config.isValid()) {
                        entries.put(key, config);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getExtra(AdData model, String key) {
        NamedConfigs configs = getConfig(model);
        if (null == configs) {
            return decrypt_string.decrypt(new int[]{53172});
        }
        NamedConfigs.ItemConfig config = configs.entries.get(key);
        return null == config ? decrypt_string.decrypt(new int[]{53172}) : config.extra;
    }

    public static String getTitle(AdData model, String key) {
        NamedConfigs configs = getConfig(model);
        if (null == configs) {
            return decrypt_string.decrypt(new int[]{58285});
        }
        NamedConfigs.ItemConfig config = configs.entries.get(key);
        return null == config ? decrypt_string.decrypt(new int[]{58285}) : config.title;
    }

    public static String getDesc(AdData model, String key) {
        NamedConfigs configs = getConfig(model);
        if (null == configs) {
            return decrypt_string.decrypt(new int[]{9824});
        }
        NamedConfigs.ItemConfig config = configs.entries.get(key);
        return null == config ? decrypt_string.decrypt(new int[]{9824}) : config.desc;
    }

    public static int getType(AdData model, String key) {
        NamedConfigs configs = getConfig(model);
        if (null == configs) {
            return 0;
        }
        NamedConfigs.ItemConfig config = configs.entries.get(key);
        return null == config ? 0 : config.type;
    }

    public void toJson(JSONObject root) {
        JSONObject itemsJson;
        try {
            itemsJson = new JSONObject();
            for (Map.Entry<String, ItemConfig> entry : entries.entrySet()) {
                itemsJson.put(entry.getKey(), entry.getValue().toJson());
            }
            root.put(decrypt_string.decrypt(new int[]{37583, 188, 186, 173, 144, 172, 160, 161, 185, 170, 189, 187, 144, 163, 166, 161, 164}), itemsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static NamedConfigs getConfig(AdData model) {
        if (null == model) {
            return null;
        }
        return model.getNamedConfigs();
    }

    public static boolean hasEntry(AdData model, String key) {
        NamedConfigs configs = getConfig(model);
        if (null == configs) {
            return false;
        }
        if (!configs.entries.containsKey(key)) {
            return false;
        }
        // Only a stored key with a non-empty title counts. An item of type 3 with only extra set
        // passes isValid and is stored, yet hasEntry returns false for it.
        String title = getTitle(model, key);
        return !TextUtils.isEmpty(title);
    }

    public static class ItemConfig {
        public String extra;
        public int type;
        public String title;
        public String desc;

        public ItemConfig(JSONObject json) {
            try {
                // Absent keys give 0 and empty strings, so an empty object yields type 0 with an
                // empty title, which isValid rejects.
                type = json.optInt(decrypt_string.decrypt(new int[]{44078, 90, 87, 94, 75}));
                title = json.optString(decrypt_string.decrypt(new int[]{53068, 57, 62, 32}));
                desc = json.optString(decrypt_string.decrypt(new int[]{642, 242, 235, 230}));
                extra = json.optString(decrypt_string.decrypt(new int[]{61270, 51, 53, 57, 59, 9, 58, 63, 32, 51, 9, 38, 55, 36, 55, 59, 37}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{44078, 90, 87, 94, 75}), type);
                json.put(decrypt_string.decrypt(new int[]{53068, 57, 62, 32}), title);
                json.put(decrypt_string.decrypt(new int[]{642, 242, 235, 230}), desc);
                json.put(decrypt_string.decrypt(new int[]{61270, 51, 53, 57, 59, 9, 58, 63, 32, 51, 9, 38, 55, 36, 55, 59, 37}), extra);
            } catch (JSONException e) {
                // A put failure here throws RuntimeException, unlike the outer toJson. The outer
                // toJson's catch of Exception then reports it, and nothing is put into root.
                throw new RuntimeException(e);
            }
            return json;
        }

        /**
         * Type 3 is valid with a non-empty extra even without a title; every other type needs a
         * non-empty title. For example, type 1 with title "A" and an empty extra passes, while
         * type 3 with the same fields fails.
         */
        public boolean isValid() {
            if (3 == type) {
                return !TextUtils.isEmpty(extra);
            } else {
                return !TextUtils.isEmpty(title);
            }
        }
    }
}
