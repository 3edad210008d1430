package com.bytedance.sdk.openadsdk.core.component.reward.endcard;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.endcard.layout.AbstractEndCardFrameLayout;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;

/**
 * The static end card: the ad's title, description and action button, built in code over the page, for an
 * ad whose video gives a URL (EndCardController creates it then).
 */
public class StaticEndCard extends EndCardPage {
    private TextView title;
    private TextView description;
    private TextView button;
    /** The render result of the page's template, which the card is shown beside. */
    private RenderResult renderResult;

    public StaticEndCard(TTBaseVideoActivity activity, AdData adModel, String eventTag, int width, int height,
                         boolean rewardedAd, AbstractEndCardFrameLayout frame) {
        super(activity, adModel, eventTag, width, height, rewardedAd, frame);
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        description = new TextView(activity);
        description.setTextColor(Color.DKGRAY);
        button = new TextView(activity);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x20, 0x80, 0xf0));
        button.setPadding(40, 16, 40, 16);
        root.addView(title);
        root.addView(description);
        root.addView(button);
        updateView();
        return root;
    }

    /** Shows the ad's texts. */
    public void updateView() {
        if (title == null) {
            return;
        }
        title.setText(adModel.getTitle());
        description.setText(adModel.getDescription());
        button.setText(adModel.getButtonText());
    }

    @Override
    public boolean isLoaded() {
        return view != null;
    }

    /** Whether the card stands, ready to show. */
    public boolean isReady() {
        return isLoaded();
    }

    @Override
    public String getSource() {
        return VideoInfoHelper.getUrl(adModel);
    }

    @Override
    public String getLabel() {
        return "static_end_card";
    }

    @Override
    public int getIndex() {
        return 0;
    }

    public void setExtraInfo(RenderResult result) {
        this.renderResult = result;
    }
}
