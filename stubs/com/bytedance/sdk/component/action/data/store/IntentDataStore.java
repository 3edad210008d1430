// Stand-in for the vendor's action framework (outside code that runs the host's actions, not rebuilt): the intent
// data a template hands to the next action is kept until another is saved.
package com.bytedance.sdk.component.action.data.store;

import org.json.JSONObject;

public class IntentDataStore {
    private static JSONObject intentData;

    public static void save(JSONObject data) {
        intentData = data;
    }
}
