package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.swiper.SwiperItem;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The swiper page's layout: its cards (SwiperItem), one shown at a time in the page's content
 * view, sliding on to the next every SLIDE_MILLIS while the slide runs (the last one back to the
 * first).
 */
public class SwiperLayout extends RewardLayout {
    /** The id the swiper's controller gives its content view. */
    static final int CONTENT_ID = 2114387959;
    static final long SLIDE_MILLIS = 3000;

    private final List<View> cards = new ArrayList<>();
    private int currentIndex;
    private boolean sliding;
    private float[] size;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            if (!sliding || cards.isEmpty()) {
                return;
            }
            showCard((currentIndex + 1) % cards.size());
            activity.getHandler().postDelayed(this, SLIDE_MILLIS);
        }
    };

    public SwiperLayout(TTBaseVideoActivity activity, AdData adData, boolean isDislikeShow) {
        super(activity, adData, isDislikeShow);
    }

    /** The cards' size (dp, width and height); a side of 0 or less fills the page. */
    public void setSize(float[] size) {
        this.size = size;
    }

    /** Shows the items' cards, the first one first, and starts the slide. */
    public void setItems(List<SwiperItem> items) {
        ViewGroup content = activity.findViewById(CONTENT_ID);
        if (content == null) {
            return;
        }
        for (SwiperItem item : items) {
            View card = item.createView(activity);
            card.setVisibility(View.GONE);
            content.addView(card, new FrameLayout.LayoutParams(side(0), side(1)));
            cards.add(card);
        }
        showCard(0);
        resumeSlide();
    }

    private int side(int index) {
        if (size == null || size[index] <= 0) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return DisplayUtils.dpToPx(activity, size[index]);
    }

    private void showCard(int index) {
        if (index < 0 || index >= cards.size()) {
            return;
        }
        cards.get(currentIndex).setVisibility(View.GONE);
        currentIndex = index;
        cards.get(index).setVisibility(View.VISIBLE);
    }

    /** The index of the card shown. */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Shows the current card again after the page was laid out anew. */
    public void refreshSlide() {
        showCard(currentIndex);
    }

    public void resumeSlide() {
        activity.getHandler().removeCallbacks(slide);
        sliding = true;
        activity.getHandler().postDelayed(slide, SLIDE_MILLIS);
    }

    public void pauseSlide() {
        sliding = false;
        activity.getHandler().removeCallbacks(slide);
    }

    /** The page goes: the slide stops and the cards are taken off. */
    @Override
    public void release() {
        pauseSlide();
        for (View card : cards) {
            ViewGroup parent = (ViewGroup) card.getParent();
            if (parent != null) {
                parent.removeView(card);
            }
        }
        cards.clear();
    }
}
