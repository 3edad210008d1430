/*
 * Turns a JSON object into a template that holds a list of items, each an int id with a JSON
 * payload, plus three string fields. The static parse method builds the whole object in one pass,
 * and no other code path fills it.
 */
package com.bytedance.sdk.component.adexpress.dynamic.data;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTemplate {
    public List<Item> items;
    public String title;
    public String type;
    public String name;

    /**
     * Returns null only when the input is null. Otherwise it always returns a template whose items
     * list is non-null, though the list may be empty.
     */
    public static DynamicTemplate parse(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        DynamicTemplate temp = new DynamicTemplate();
        String itemStr = jo.optString(decrypt_string.decrypt(new int[]{51984, 115, 101, 99, 100, 127, 125, 79, 115, 127, 125, 96, 127, 126, 117, 126, 100, 99}));
        List<Item> tmpList = new ArrayList<>();
        try {
            // The items value is a JSON array stored as a string, so it is parsed a second time
            // here. A missing key gives an empty string from optString, the JSONArray constructor
            // then throws, and items stays empty.
            JSONArray jsonArray = new JSONArray(itemStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subObj = jsonArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped without an error.
                if (subObj != null) {
                    Item subItem = new Item();
                    subItem.id = subObj.optInt(decrypt_string.decrypt(new int[]{55417, 16, 29}));
                    // The payload is itself a string holding a JSON object. If it is invalid, the
                    // exception ends the loop, so later entries are lost while earlier ones are
                    // kept.
                    subItem.data = new JSONObject(subObj.optString(decrypt_string.decrypt(new int[]{25761, 194, 206, 204, 209, 206, 207, 196, 207, 213, 237, 192, 216, 206, 212, 213})));
                    tmpList.add(subItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is assigned after the catch, so a list that was only partly filled survives a parse
        // failure.
        temp.items = tmpList;
        temp.name = jo.optString(decrypt_string.decrypt(new int[]{11610, 62, 51, 60, 60, 5, 62, 59, 46, 59}));
        temp.title = jo.optString(decrypt_string.decrypt(new int[]{31596, 31, 24, 21, 0, 9, 51, 8, 5, 10, 10}));
        temp.type = jo.optString(decrypt_string.decrypt(new int[]{7949, 121, 108, 106, 82, 105, 100, 107, 107}));
        return temp;
    }

    /**
     * An id is 0 when its key is absent, because optInt falls back to 0.
     */
    public static class Item {
        public int id;
        public JSONObject data;
    }
}
