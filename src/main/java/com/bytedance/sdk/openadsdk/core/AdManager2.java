package com.bytedance.sdk.openadsdk.core;

/**
 * The SDK's ad request manager (SdkContext's); its requests answer through a Callback.
 */
public class AdManager2 {

    /** Told how one request ended: the server's answer, or its error code and message. */
    public interface Callback<T> {
        void onError(int code, String message);

        void onSuccess(T result);
    }

    /**
     * The user's reasons for disliking an ad: the option and the chosen words, queued as an event (the dislike
     * server is named by no setting).
     */
    public void reportDislike(com.bytedance.sdk.openadsdk.core.dislike.filter.FilterOption option,
            java.util.List<com.bytedance.sdk.openadsdk.api.model.FilterNode> nodes) {
        try {
            org.json.JSONObject event = new org.json.JSONObject();
            if (option != null) {
                option.writeToJson(event);
            }
            org.json.JSONArray words = new org.json.JSONArray();
            if (nodes != null) {
                for (com.bytedance.sdk.openadsdk.api.model.FilterNode node : nodes) {
                    if (node != null) {
                        words.put(node.getValue());
                    }
                }
            }
            event.put("filter_words", words);
            com.bytedance.sdk.openadsdk.core.stats.EventManager.getInstance().queue(event, "dislike");
        } catch (org.json.JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
    }
}
