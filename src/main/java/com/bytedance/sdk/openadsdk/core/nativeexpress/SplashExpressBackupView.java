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
 * A splash's backup view, shown in the express view in place of a template render that failed: the ad's title,
 * over the whole view. It plays no video (no video controller).
 */
public class SplashExpressBackupView extends FrameLayout {
    private VideoController.VideoAdListener videoAdListener;

    public SplashExpressBackupView(Context context) {
        super(context);
    }

    /**
     * Puts the backup in the express view.
     *
     * @param imageLoader the splash's image loader; the backup shows no image
     */
    public void bind(ImageLoader imageLoader, AdData adData, NativeExpressView expressView) {
        TextView title = new TextView(getContext());
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0xFF263238);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(24);
        title.setText(adData == null || adData.getTitle() == null ? "" : adData.getTitle());
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        expressView.removeAllViews();
        expressView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VideoController getVideoController() {
        return null;
    }

    /** Kept for the backup's video, which it has none of: nothing is told. */
    public void setVideoAdListener(VideoController.VideoAdListener listener) {
        this.videoAdListener = listener;
    }
}
