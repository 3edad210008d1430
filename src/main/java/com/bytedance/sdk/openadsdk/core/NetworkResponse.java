package com.bytedance.sdk.openadsdk.core;

import org.json.JSONObject;

/**
 * The ad server's answer to a reward's verification request (AdManager2.sendRewardRequest). No
 * file names its keys, so they are the plain names: the result block (result) and whether the
 * server verified the reward (verified).
 */
public class NetworkResponse {
    public static class ResponseData {
        /** The answer's result; null when the answer carries none. */
        public Result result;

        /** The answer as the server's JSON gives it. */
        public static ResponseData parse(JSONObject answer) {
            ResponseData data = new ResponseData();
            JSONObject result = answer == null ? null : answer.optJSONObject("result");
            if (result != null) {
                data.result = new Result(result.optBoolean("verified", false));
            }
            return data;
        }
    }

    public static class Result {
        private final boolean verified;

        public Result(boolean verified) {
            this.verified = verified;
        }

        public boolean isVerified() {
            return verified;
        }
    }
}
