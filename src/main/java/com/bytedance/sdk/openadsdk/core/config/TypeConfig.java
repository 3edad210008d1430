/*
 * Reads an id string and a type integer from one child object of an ad's JSON; the ad carries the
 * result as its download bean. Static helpers check whether the id is present and compare the type
 * to 0 or 1, answering with defaults when no config is attached. toJson writes both values back
 * under the same child key.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class TypeConfig {
    private String id;
    private int type;

    /**
     * A null input or missing child leaves id null and type 0.
     */
    public TypeConfig(JSONObject obj) {
        if (obj == null) {
            return;
        }
        JSONObject typeChild = obj.optJSONObject(decrypt_string.decrypt(new int[]{8443, 152, 151, 148, 142, 159, 164, 156, 154, 150, 158, 164, 146, 149, 157, 148}));
        if (typeChild != null) {
            id = typeChild.optString(decrypt_string.decrypt(new int[]{43034, 121, 118, 117, 111, 126, 69, 125, 123, 119, 127, 69, 111, 104, 118}));
            type = typeChild.optInt(decrypt_string.decrypt(new int[]{50809, 26, 21, 22, 12, 29, 38, 30, 24, 20, 28, 38, 13, 0, 9, 28}));
        }
    }

    private static TypeConfig getTypeConfig(AdData adModel) {
        return adModel == null ? null : adModel.getDownloadBean();
    }

    /**
     * Without a config this returns a fixed constant instead of the id.
     */
    public static String getId(AdData adModel) {
        TypeConfig typeConfig = getTypeConfig(adModel);
        if (typeConfig == null) {
            return decrypt_string.decrypt(new int[]{60352});
        }
        return typeConfig.id;
    }

    /**
     * Both a null id and an empty id count as missing.
     */
    public static boolean hasValidId(AdData adModel) {
        TypeConfig typeConfig = getTypeConfig(adModel);
        if (typeConfig == null) {
            return false;
        }
        return !TextUtils.isEmpty(typeConfig.id);
    }

    /**
     * A missing config also gives type 0, so a present id is what tells a real type 0 from the
     * default.
     */
    public static boolean isTypeZero(AdData adModel) {
        return hasValidId(adModel) && getType(adModel) == 0;
    }

    public static boolean isTypeOne(AdData adModel) {
        return hasValidId(adModel) && getType(adModel) == 1;
    }

    public static int getType(AdData adModel) {
        TypeConfig typeConfig = getTypeConfig(adModel);
        if (typeConfig == null) {
            return 0;
        }
        return typeConfig.type;
    }

    /**
     * Writes even for a config built without its child. org.json's put with a null value removes
     * the key, so a null id is left out of the output.
     */
    public void toJson(JSONObject obj) {
        JSONObject root = new JSONObject();
        try {
            root.put(decrypt_string.decrypt(new int[]{43034, 121, 118, 117, 111, 126, 69, 125, 123, 119, 127, 69, 111, 104, 118}), id);
            root.put(decrypt_string.decrypt(new int[]{50809, 26, 21, 22, 12, 29, 38, 30, 24, 20, 28, 38, 13, 0, 9, 28}), type);
            obj.put(decrypt_string.decrypt(new int[]{8443, 152, 151, 148, 142, 159, 164, 156, 154, 150, 158, 164, 146, 149, 157, 148}), root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
