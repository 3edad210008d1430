/*
 * Stores an app's landing details, which are set through setters, and exports most of them to
 * JSON. toJson writes url, height, width, packageName, description and type, while name and
 * groupKey stay only in the object. getSize, getCount and getDuration read no field and return 0.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdLandingInfo {

    private int height;

    private int type;

    private String url;

    /**
     * Not written by toJson; getName and setName are its only access.
     */
    private String name;

    private String packageName;

    private int width;

    private String description;

    /**
     * Likewise left out of toJson; only getGroupKey and setGroupKey touch it.
     */
    private String groupKey;

    public int getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Any exception is logged and the partly filled object is returned. A null string field is
     * left out, because org.json's put removes the key when given null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{51381, 212, 197, 197, 234, 219, 212, 216, 208}), getUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{15928, 89, 72, 72, 103, 75, 81, 66, 93}), getHeight());
            jsonObject.put(decrypt_string.decrypt(new int[]{57730, 225, 237, 239, 239, 231, 236, 246, 221, 236, 247, 239}), getWidth());
            jsonObject.put(decrypt_string.decrypt(new int[]{13906, 54, 61, 37, 60, 62, 61, 51, 54, 13, 39, 32, 62}), getPackageName());
            jsonObject.put(decrypt_string.decrypt(new int[]{59584, 176, 161, 163, 171, 161, 167, 165, 159, 174, 161, 173, 165}), getDescription());
            jsonObject.put(decrypt_string.decrypt(new int[]{29665, 146, 130, 142, 147, 132}), getType());
        } catch (Exception e) {
            Logger2.error(e.toString());
        }

        return jsonObject;
    }

    /** The app's size in bytes; no file gives one: 0 (so the download gate's 100 MB cap holds). */
    public long getSize() {
        return 0;
    }

    /**
     * The key the download tasks of this app are grouped under.
     */
    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getDescription() {
        return description;
    }


    public String getPackageName() {
        return packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public void setHeight(int height) {
        this.height = height;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** The app's download count, shown in the download dialog: no file gives one (0). */
    public long getCount() {
        return 0;
    }

    /** The end card's duration for the express ad's JSON: no file parses it (0). */
    public int getDuration() {
        return 0;
    }
}
