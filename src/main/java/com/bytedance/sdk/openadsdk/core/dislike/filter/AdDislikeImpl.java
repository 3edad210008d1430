package com.bytedance.sdk.openadsdk.core.dislike.filter;

import com.bytedance.sdk.openadsdk.api.ad.model.AdDislike;

/** An ad's dislike options handed to the host (its filter option, with the template's name as its source). */
public class AdDislikeImpl implements AdDislike {
    private final FilterOption option;

    public AdDislikeImpl(FilterOption option) {
        this.option = option;
    }
}
