package com.bytedance.sdk.openadsdk.core;

/**
 * The SDK's ad request manager (SdkContext's); its requests answer through a Callback, an ad request through a
 * LoadCallback.
 */
public class AdManager2 {

    /**
     * Told how one ad request ended: the ads the server gave, or an error code and message; either way with the
     * request's report event (the ad kind as its action type, its start and end times, the first ad).
     */
    public interface LoadCallback {
        void onError(int code, String message, com.bytedance.sdk.openadsdk.core.config.ReportEvent event);

        void onSuccess(com.bytedance.sdk.openadsdk.core.config.AdCacheList ads,
                com.bytedance.sdk.openadsdk.core.config.ReportEvent event);
    }

    /** Told how one request ended: the server's answer, or its error code and message. */
    public interface Callback<T> {
        void onError(int code, String message);

        void onSuccess(T result);
    }

    /** Told the outcome of a splash video's size check: whether it passed, the file's size and the video's size. */
    public interface SizeCallback {
        void onSizeChecked(boolean passed, long fileSize, long videoSize);
    }

    private static final java.util.Timer timeouts = new java.util.Timer("ad-request-timeouts", true);

    /**
     * The splash's ad request: {@link #loadAds} of kind 5 (the splash) for the slot, sent again after a failed send
     * (-2) up to retryLimit times. With a time limit (ms, above 0) the callback hears -2 when no answer has come by
     * then, and a later answer is dropped: the callback hears once.
     */
    public void requestAd(final com.bytedance.sdk.openadsdk.api.slot.AdModel slot, int timeout, final int retryLimit,
            final LoadCallback callback) {
        final java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
        final java.util.TimerTask timer = new java.util.TimerTask() {
            @Override
            public void run() {
                if (answered.compareAndSet(false, true) && callback != null) {
                    com.bytedance.sdk.openadsdk.core.config.ReportEvent event =
                            new com.bytedance.sdk.openadsdk.core.config.ReportEvent();
                    event.setActionType(5);
                    callback.onError(-2, "timeout", event);
                }
            }
        };
        if (timeout > 0) {
            timeouts.schedule(timer, timeout);
        }
        loadAds(slot, null, 5, new LoadCallback() {
            private int retries;

            @Override
            public void onError(int code, String message, com.bytedance.sdk.openadsdk.core.config.ReportEvent event) {
                if (code == -2 && retries < retryLimit && !answered.get()) {
                    retries++;
                    loadAds(slot, null, 5, this);
                } else if (answered.compareAndSet(false, true)) {
                    timer.cancel();
                    if (callback != null) {
                        callback.onError(code, message, event);
                    }
                }
            }

            @Override
            public void onSuccess(com.bytedance.sdk.openadsdk.core.config.AdCacheList ads,
                    com.bytedance.sdk.openadsdk.core.config.ReportEvent event) {
                if (answered.compareAndSet(false, true)) {
                    timer.cancel();
                    if (callback != null) {
                        callback.onSuccess(ads, event);
                    }
                }
            }
        });
    }

    /**
     * A splash video's size check for its creative, which the SDK's server answers; no setting names that server, so
     * the check can't be made and the callback hears at once that it did not pass, with no sizes (0).
     */
    public void checkVideoSize(String creativeId, String logExtra, SizeCallback callback) {
        if (callback != null) {
            callback.onSizeChecked(false, 0L, 0L);
        }
    }

    /**
     * The ad's download compliance config (the block its own JSON carries); null when it has none
     * that is valid.
     */
    public com.bytedance.sdk.openadsdk.core.config.AdConfig getConfig(com.bytedance.sdk.openadsdk.core.config.AdData adData,
            String adId) {
        com.bytedance.sdk.openadsdk.core.config.AdConfig config =
                new com.bytedance.sdk.openadsdk.core.config.AdConfig(com.bytedance.sdk.openadsdk.core.config.AdData.toJsonSafely(adData));
        return config.isValid() ? config : null;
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

    /**
     * Asks the ad server for ads of a kind (5 splash, 6 feed, 9 reward ...) for a slot: the slot's JSON, the kind and
     * the tracker's values are posted through the SDK's HTTP client to the server address the settings give
     * ({@code SdkSettings.getBaseUrl}; the SDK's built-in address is a hidden string, so without that setting there is
     * no server to ask: -2). The answer is the JSON array of the ads, each parsed with AdParser (an entry it can't
     * read is dropped), so an empty array is an empty list; a failed request or a non-2xx answer is -2, an answer
     * that is no JSON array -1. The callback hears once, on the HTTP client's thread.
     */
    public void loadAds(com.bytedance.sdk.openadsdk.api.slot.AdModel slot,
            com.bytedance.sdk.openadsdk.core.config.AdStatsTracker tracker, int kind, final LoadCallback callback) {
        final com.bytedance.sdk.openadsdk.core.config.ReportEvent event =
                new com.bytedance.sdk.openadsdk.core.config.ReportEvent();
        event.setActionType(kind);
        event.setStartTime(System.currentTimeMillis());
        String address = SdkContext.getSettings().getBaseUrl();
        if (android.text.TextUtils.isEmpty(address)) {
            finish(callback, event, -2, "no ad server", null);
            return;
        }
        org.json.JSONObject body = new org.json.JSONObject();
        try {
            body.put("slot", slot == null ? null : com.bytedance.sdk.openadsdk.core.device.AdInfoConverter.toJson(slot));
            body.put("kind", kind);
            if (tracker != null) {
                body.put("count", tracker.batchSize);
                body.put("retry_count", tracker.retryCount);
                body.put("listener_time", tracker.lastUpdateTime);
                body.put("extra", tracker.extra);
            }
        } catch (org.json.JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
        newPost(address, body).enqueue(new com.bytedance.sdk.component.net.callback.DownloadCallback() {
            @Override
            public void onResponse(com.bytedance.sdk.component.download.cache.BaseRequest request,
                    com.bytedance.sdk.component.net.DownloadResponse response) {
                if (response == null || !response.isSuccessful()) {
                    finish(callback, event, -2, response == null ? "no answer" : "answer " + response.getCode(), null);
                    return;
                }
                org.json.JSONArray answer;
                try {
                    answer = new org.json.JSONArray(response.getBody());
                } catch (Exception e) {
                    finish(callback, event, -1, "unreadable answer", null);
                    return;
                }
                java.util.List<com.bytedance.sdk.openadsdk.core.config.AdData> ads = new java.util.ArrayList<>();
                for (int i = 0; i < answer.length(); i++) {
                    com.bytedance.sdk.openadsdk.core.config.AdData ad = AdParser.parse(answer.optJSONObject(i));
                    if (ad != null) {
                        ads.add(ad);
                    }
                }
                finish(callback, event, 0, null, new com.bytedance.sdk.openadsdk.core.config.AdCacheList(ads));
            }

            @Override
            public void onFailure(com.bytedance.sdk.component.download.cache.BaseRequest request,
                    java.io.IOException e) {
                finish(callback, event, -2, e == null ? null : e.getMessage(), null);
            }
        });
    }

    /**
     * Posts a JSON request (an ad's feedback tip) through the SDK's HTTP client to the ad server the
     * settings give ({@code SdkSettings.getBaseUrl}; none: -2 at once); the callback hears the
     * answer, or -2 with the failure's message, on the HTTP client's thread.
     */
    public void sendRequest(org.json.JSONObject body,
            final Callback<com.bytedance.sdk.component.net.DownloadResponse> callback) {
        String address = SdkContext.getSettings().getBaseUrl();
        if (android.text.TextUtils.isEmpty(address)) {
            callback.onError(-2, "no ad server");
            return;
        }
        newPost(address, body).enqueue(new com.bytedance.sdk.component.net.callback.DownloadCallback() {
            @Override
            public void onResponse(com.bytedance.sdk.component.download.cache.BaseRequest request,
                    com.bytedance.sdk.component.net.DownloadResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(com.bytedance.sdk.component.download.cache.BaseRequest request,
                    java.io.IOException e) {
                callback.onError(-2, e == null ? null : e.getMessage());
            }
        });
    }

    /**
     * Asks the ad server to verify a reward (sendRequest with the reward's values); the callback
     * hears the server's answer read as a NetworkResponse, or the request's error; an answer that is
     * no JSON is -1.
     */
    public void sendRewardRequest(org.json.JSONObject body,
            final Callback<NetworkResponse.ResponseData> callback) {
        sendRequest(body, new Callback<com.bytedance.sdk.component.net.DownloadResponse>() {
            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onSuccess(com.bytedance.sdk.component.net.DownloadResponse response) {
                if (response == null || !response.isSuccessful()) {
                    callback.onError(-2, response == null ? "no answer" : "answer " + response.getCode());
                    return;
                }
                org.json.JSONObject answer;
                try {
                    answer = new org.json.JSONObject(response.getBody());
                } catch (Exception e) {
                    callback.onError(-1, "unreadable answer");
                    return;
                }
                callback.onSuccess(NetworkResponse.ResponseData.parse(answer));
            }
        });
    }

    private static com.bytedance.sdk.component.download.cache.BodyRequest newPost(String address,
            org.json.JSONObject body) {
        com.bytedance.sdk.component.download.cache.BodyRequest request =
                com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder.getInstance().getHttpClient().newCaller();
        request.setUrl(address);
        request.setJsonBody(body);
        return request;
    }

    private static void finish(LoadCallback callback, com.bytedance.sdk.openadsdk.core.config.ReportEvent event,
            int code, String message, com.bytedance.sdk.openadsdk.core.config.AdCacheList ads) {
        event.setEndTime(System.currentTimeMillis());
        event.setDuration(event.getEndTime() - event.getStartTime());
        if (callback == null) {
            return;
        }
        if (ads == null) {
            event.setCode(code);
            event.setErrorMsg(message);
            callback.onError(code, message, event);
        } else {
            event.setMaterial(ads.getFirst());
            callback.onSuccess(ads, event);
        }
    }
}
