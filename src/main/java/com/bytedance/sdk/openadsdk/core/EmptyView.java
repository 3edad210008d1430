package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * An invisible view put into an ad's view to watch it: on a window it tells its callback it is ready; while it
 * checks for the show, it looks every 100 ms until the ad's view is shown on screen and then tells the callback the
 * show, once; it passes on its window's visibility changes and its removal.
 */
public class EmptyView extends View {
    /** Told of the watched view's life on screen. */
    public interface Callback {
        void onReady();

        void onShow(View view);

        void onVisibilityChanged(boolean visible);

        void onRemoved();
    }

    private final View adView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private boolean needCheckingShow;
    private boolean shown;
    private final Runnable checkShow = new Runnable() {
        @Override
        public void run() {
            if (!needCheckingShow || shown || callback == null) {
                return;
            }
            if (adView.isShown()) {
                shown = true;
                callback.onShow(adView);
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    /** The ad's view and its load timeout (ms; the watch does not end with it). */
    public EmptyView(Context context, View adView, int timeout) {
        super(context);
        this.adView = adView;
    }

    /** The ad watched; the watch reads nothing of it. */
    public void setMaterialMeta(AdData adData) {
    }

    /** The watched ad's type (3: a splash); the watch treats every type alike. */
    public void setAdType(int adType) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setNeedCheckingShow(boolean needCheckingShow) {
        this.needCheckingShow = needCheckingShow;
        if (needCheckingShow && isAttachedToWindow()) {
            handler.post(checkShow);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onReady();
        }
        handler.post(checkShow);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(checkShow);
        if (callback != null) {
            callback.onRemoved();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (callback != null) {
            callback.onVisibilityChanged(visibility == VISIBLE);
        }
    }
}
