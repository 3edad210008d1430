package com.bytedance.sdk.openadsdk.core.component.reward.swiper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.SwiperItemBase;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/** One card of the swiper page (SwiperLayout): an ad, shown as its title and description. */
public class SwiperItem extends SwiperItemBase {
    /** What hears the card; no file names its answers, so it has none. */
    public interface Listener {
    }

    private Listener listener;

    public SwiperItem(TTBaseVideoActivity activity, AdData adData, String tag, boolean fullScreen, boolean isFirst) {
        super(activity, adData, tag, fullScreen, isFirst);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The card's view: the ad's title over its description. */
    public View createView(Context context) {
        TextView card = new TextView(context);
        card.setGravity(Gravity.CENTER);
        card.setTextColor(Color.WHITE);
        card.setBackgroundColor(Color.rgb(40, 60, 90));
        card.setText(adData == null ? null : adData.getTitle() + "\n" + adData.getDescription());
        return card;
    }
}
