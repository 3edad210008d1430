package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.media.image.ImageLoader;

/**
 * A splash's backup view, shown in the express view in place of a template render that failed: the ad's title over
 * the whole view, over the express view's video where it has one (the backup's video is that video).
 */
public class SplashExpressBackupView extends FrameLayout {
    private NativeExpressView expressView;

    public SplashExpressBackupView(Context context) {
        super(context);
    }

    /**
     * Puts the backup in the express view.
     *
     * @param imageLoader the splash's image loader; the backup shows no image
     */
    public void bind(ImageLoader imageLoader, AdData adData, NativeExpressView expressView) {
        this.expressView = expressView;
        TextView title = new TextView(getContext());
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(expressView.getVideoContainer() == null ? 0xFF263238 : Color.TRANSPARENT);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(24);
        title.setText(adData == null || adData.getTitle() == null ? "" : adData.getTitle());
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        expressView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VideoController getVideoController() {
        return expressView == null ? null : expressView.getVideoController();
    }

    public void setVideoAdListener(VideoController.VideoAdListener listener) {
        if (expressView != null) {
            expressView.setVideoAdListener(listener);
        }
    }
}
