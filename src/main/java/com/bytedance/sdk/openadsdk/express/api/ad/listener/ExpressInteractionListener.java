package com.bytedance.sdk.openadsdk.express.api.ad.listener;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.ad.PoolSettings;

/** The host's listener of an express ad's show and clicks. */
public interface ExpressInteractionListener {
    void onAdClicked(View view, PoolSettings ad);

    void onAdShow(PoolSettings ad);
}
