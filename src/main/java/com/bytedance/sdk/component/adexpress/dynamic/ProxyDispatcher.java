package com.bytedance.sdk.component.adexpress.dynamic;

/**
 * What the ad's host asks of and hands on to a template render while it shows: the ad's status, the sound switch's
 * state and the countdown text (its lines, how it ellipsizes, and whether the ellipsis is forced).
 */
public interface ProxyDispatcher {
    int getAdStatus();

    void setSoundMute(boolean muted);

    void updateText(CharSequence text, int maxLines, int ellipsize, boolean ellipsisFlag);
}
