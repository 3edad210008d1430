package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPageAdapter;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawPagerHelper;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawViewPager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;

/**
 * The draw page's layout (ResourceFactory.createDrawLayout): its pager of ads in the video's
 * container, the overlay over a page whose video does not play, and the tip that more ads follow.
 */
public class DrawRewardLayout extends RewardLayout {
    private final DrawPageAdapter adapter = new DrawPageAdapter();
    private final DrawPagerHelper pagerHelper = new DrawPagerHelper();
    private final DrawViewPager viewPager;

    public DrawRewardLayout(TTBaseVideoActivity activity, AdData adData, boolean isFullScreen) {
        super(activity, adData, isFullScreen);
        viewPager = new DrawViewPager(activity, adapter, pagerHelper);
        FrameLayout container = getVideoContainer();
        if (container != null) {
            container.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The pager's size (dp, width and height). */
    public void setSize(float[] size) {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        if (params != null) {
            params.width = DisplayUtils.dpToPx(activity, size[0]);
            params.height = DisplayUtils.dpToPx(activity, size[1]);
            viewPager.setLayoutParams(params);
        }
    }

    /** The pager's items; the first page shows once the page's setup is over (onSetupFinished). */
    public DrawPageAdapter getAdapter() {
        return adapter;
    }

    public DrawPagerHelper getPagerHelper() {
        return pagerHelper;
    }

    public DrawViewPager getViewPager() {
        return viewPager;
    }

    /** The page's setup is over: the pager shows its first page. */
    @Override
    public void onSetupFinished() {
        viewPager.showFirstPage();
    }

    /** Shows the tip that more ads follow. */
    public void showTip() {
        setVisibility(ResourceFactory.ID_DRAW_TIP, View.VISIBLE);
    }

    /** The user moved to another page: the tip is no longer needed. */
    public void onPageChanged() {
        setVisibility(ResourceFactory.ID_DRAW_TIP, View.GONE);
    }

    /** The overlay over a page whose video does not play. */
    public void setOverlayVisible(boolean visible) {
        setVisibility(ResourceFactory.ID_DRAW_OVERLAY, visible ? View.VISIBLE : View.GONE);
    }
}
