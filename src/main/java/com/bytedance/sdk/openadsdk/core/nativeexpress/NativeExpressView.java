package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.backup.BackupListener;
import com.bytedance.sdk.openadsdk.api.ad.ExpressRenderHelper;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.render.api.ad.callback.ExpressRenderCallback;

/**
 * The express ad's view: render() runs the SDK's template render (api.ad.ExpressRenderHelper) of the ad at the
 * slot's express size and puts the rendered view in this one; where the render fails, the backup listener may put
 * a backup in its place, which counts as a success. Its clicks go to its click hosts (type 2, the creative, to the
 * creative's) and to its interaction listener.
 */
public class NativeExpressView extends FrameLayout {
    /** The least ms between two reports of one download event; no file sets it, so each event reports. */
    public static long eventInterval;

    protected AdData adData;
    protected AdModel slot;
    protected String tag;
    protected VideoController.VideoAdListener videoAdListener;
    protected VideoController.VideoAdInteractionListener videoAdInteractionListener;
    private ExpressRenderHelper renderHelper;
    private ExpressAdInteractionListener interactionListener;
    private BackupListener backupListener;
    private ExpressClickListener clickListener;
    private ExpressClickCreativeListener clickCreativeListener;
    private int countdown;
    private boolean clicked;
    private boolean interacted;
    /** Whether a backup shows in place of the template's view (ExpressEventHelper reports it). */
    boolean backupShown;

    public NativeExpressView(Context context) {
        super(context);
    }

    /**
     * @param splashTypeTwo whether the splash is of display type 2 (the slot's second height); no file reads it
     * @param tag the scene's name (the click hosts' tag)
     * @param splash whether the view shows a splash; no file reads it
     */
    public NativeExpressView(boolean splashTypeTwo, Context context, AdData adData, AdModel slot, String tag,
                             boolean splash) {
        super(context);
        this.adData = adData;
        this.slot = slot;
        this.tag = tag;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setBackupListener(BackupListener backupListener) {
        this.backupListener = backupListener;
    }

    public void setClickListener(ExpressClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setClickCreativeListener(ExpressClickCreativeListener clickCreativeListener) {
        this.clickCreativeListener = clickCreativeListener;
    }

    public void setVideoAdListener(VideoController.VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public void setVideoAdInteractionListener(VideoController.VideoAdInteractionListener listener) {
        this.videoAdInteractionListener = listener;
    }

    /** The splash's countdown seconds, set before the render; the SDK's template render takes none. */
    public void setCountdown(int seconds) {
        this.countdown = seconds;
    }

    /** The view's video player; the plain express view has none. */
    public VideoController getVideoController() {
        return null;
    }

    /** The view that plays the ad's video; the plain express view has none. */
    public NativeVideoTsView getVideoContainer() {
        return null;
    }

    /** Whether the creative shows its own compliance bar; the SDK's template render draws none. */
    public boolean hasComplianceBar() {
        return false;
    }

    /** Renders the ad into this view; the outcome goes to the interaction listener. */
    public void render() {
        renderHelper = new ExpressRenderHelper(getContext(), adData, slot) {
        };
        renderHelper.setRenderCallback(new ExpressRenderCallback(null) {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (view != null && view.getParent() == null) {
                    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                onRendered(width, height);
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                if (backupListener != null && backupListener.onBackup(NativeExpressView.this, code)) {
                    backupShown = true;
                    onRendered(slot != null ? slot.getExpressWidth() : 0, slot != null ? slot.getExpressHeight() : 0);
                } else if (interactionListener != null) {
                    interactionListener.onRenderFail(NativeExpressView.this, message, code);
                }
            }

            @Override
            public void onClicked(View view, int type) {
                handleClick(view, type, null);
            }
        });
        renderHelper.render();
    }

    /** A size the slot leaves unset (0) is the screen's: the view stands in the host's whole container. */
    private void onRendered(float width, float height) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(this, width > 0 ? width : metrics.widthPixels,
                    height > 0 ? height : metrics.heightPixels);
        }
    }

    /** A click on the view of the given type with its touch: the click host of its kind takes it, then the listener. */
    public void handleClick(View view, int type, ClickInfo clickInfo) {
        clicked = true;
        ExpressClickListener host = type == 2 && clickCreativeListener != null ? clickCreativeListener : clickListener;
        if (host != null) {
            host.onClick(view, null);
        }
        if (interactionListener != null) {
            interactionListener.onAdClicked(view, type);
        }
    }

    /** Takes up the clicks the view has had since: whether the user interacted with it. */
    public void updateClickInfo() {
        interacted = clicked;
    }

    public boolean isInteracted() {
        return interacted;
    }

    public void destroy() {
        if (renderHelper != null) {
            renderHelper.destroy();
            renderHelper = null;
        }
        removeAllViews();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        interactionListener = null;
        backupListener = null;
        clickListener = null;
        clickCreativeListener = null;
    }
}
