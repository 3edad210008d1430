/*
 * Pairs one JSONObject with one JSONArray, each stored as given, null included; the fields are
 * package-private, so code in the same package can bypass the getters.
 */
package com.soldevel.ad;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description <JSON的数组、对象的一层封装>
 */
public class JsonPayload {

    JSONObject object;
    JSONArray array;

    public JsonPayload(JSONObject object, JSONArray array) {
        this.object = object;
        this.array = array;
    }

    public JSONObject getObject() {
        return object;
    }

    public JSONArray getArray() {
        return array;
    }
}
