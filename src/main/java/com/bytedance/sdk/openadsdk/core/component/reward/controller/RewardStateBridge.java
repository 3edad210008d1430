package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import com.bytedance.sdk.openadsdk.core.AdSession;

import org.json.JSONObject;

/**
 * The state a reward page shares with its ad's rendered page: the page's state goes to the
 * rendered page's bridge (the session's), and the rendered page may block the reward page's own
 * play. No rendered page asks for the block, so it is never blocked.
 */
public class RewardStateBridge {
    static final String EVENT_PAGE_STATE = "page_state";

    private final AdSession session;

    public RewardStateBridge(AdSession session) {
        this.session = session;
    }

    public boolean isBlocked() {
        return false;
    }

    /** Hands the page's state to the rendered page (none is told before its bridge stands). */
    public void send(JSONObject state) {
        session.sendEvent(EVENT_PAGE_STATE, state);
    }
}
