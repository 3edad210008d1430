/*
 * Mutable pair of a question string and a JSON array of options, both null until set.
 */
package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONArray;

/**
 * The ad's vote: question and options.
 */
public class VoteInfo {
    private String question;
    /**
     * Stored by reference, so getOptions returns the very array given to setOptions, and changes
     * to it are shared.
     */
    private JSONArray options;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public JSONArray getOptions() {
        return options;
    }

    public void setOptions(JSONArray options) {
        this.options = options;
    }
}
