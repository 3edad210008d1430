/*
 * Builds a label and a list of strings from an ad-data map. The label is read as a String under
 * one decoded key, and the list is parsed from a JSON-array string under another. A failure in
 * either step is printed, and the fields keep what they held before it.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class UrlListConfig {
    private String label = decrypt_string.decrypt(new int[]{51536});
    private List<String> items;

    public String getLabel() {
        return label;
    }

    public List<String> getItems() {
        return items;
    }

    public UrlListConfig(Map<String,Object> adData) {
        this.items = new ArrayList<>();
        try {
            // A null map or a non-String value throws here, and the constructor returns with the
            // label at its initial value and items empty.
            this.label =  (String) adData.get(decrypt_string.decrypt(new int[]{12380, 61, 41, 40, 51, 3, 40, 57, 47, 40, 3, 44, 61, 46, 61, 49}));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            String itemsJson = (String) adData.get(decrypt_string.decrypt(new int[]{62883, 194, 214, 215, 204, 252, 215, 198, 208, 215, 252, 203, 204, 208, 215, 208}));
            if (TextUtils.isEmpty(itemsJson)) {
                return;
            }
            JSONArray  jsonArray = new JSONArray(itemsJson) ;
            this.items = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                this.items.add(jsonArray.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
