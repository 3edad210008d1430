// Stand-in for the mediation ad SDK's live-metrics event serializer (outside code, not rebuilt): a built event with
// the common params added, as the JSON the ad SDK's click reporter sends on.
package com.xiaomi.ad.mediation.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class EventSerializer {
    public static JSONObject toJson(JSONObject event, Map<String, String> commonParams) throws JSONException {
        JSONObject json = new JSONObject(event == null ? "{}" : event.toString());
        if (commonParams != null) {
            for (Map.Entry<String, String> param : commonParams.entrySet()) {
                json.put(param.getKey(), param.getValue());
            }
        }
        return json;
    }
}
