package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.media.image.ImageLoader;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;

/**
 * A splash's card: the small panel that stays in the host's container after the splash (the ad's title), bound to
 * the card helper that took it and shown through the controller's timer: once attached it waits the controller's
 * time and is released; a click on the splash ends it at once.
 */
public class DownloadGlobals {
    /** What the card asks of its splash controller. */
    public interface Callback {
        Context getActivity();

        /** Waits the seconds (below 0: the controller's own wait; 0: none) and then releases the card. */
        void startTimer(long timeoutSeconds);

        void onFinish();

        void stopTimer();
    }

    private FrameLayout view;
    private String codeId;
    private int adStyle;
    private int style;
    private SplashHelper helper;
    private DownloadEvent downloadListener;
    private Callback callback;

    public void init(Context context, AdData ad) {
        view = new FrameLayout(context);
        view.setBackgroundColor(0xFF263238);
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText(ad == null || ad.getTitle() == null ? "Ad" : ad.getTitle());
        view.addView(title);
    }

    public void bind(String codeId, int adStyle, SplashHelper helper, DownloadEvent downloadListener) {
        this.codeId = codeId;
        this.adStyle = adStyle;
        this.helper = helper;
        this.downloadListener = downloadListener;
    }

    /** Which helper shows the card: 1 the card helper, 2 the touch helper. */
    public void setStyle(int style) {
        this.style = style;
    }

    public ViewGroup getView() {
        return view;
    }

    public void attach(ImageLoader template, NativeVideoController video, Callback callback) {
        this.callback = callback;
        callback.startTimer(-1);
    }

    public void afterClick() {
        if (callback != null) {
            callback.stopTimer();
            callback.onFinish();
        }
    }
}
