/*
 * Base click handler that holds one PlayableContext per instance and a PlayablePresenter built on
 * that same context, so every setter here is visible to the presenter and to subclasses.
 * performClick falls back to the SDK context, marks the context clicked and notifies the view
 * action listener on the UI thread. It then runs handleClick, followed by startDownload whatever
 * handleClick returned. handleClick tries LiveConfig.tryOpenLive and defers to shouldSkipClick,
 * which subclasses override, only when that call reports a nonzero code.
 */
package com.bytedance.sdk.openadsdk.core.click.interceptor;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.click.visibility.VisibilityBase;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.click.handler.AbstractDownloadBridge;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoModel;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadHandler;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class ClickHandlerBase extends VisibilityBase {
    /**
     * Created with the handler and never replaced; setAd and setContext copy their values into it
     * as well.
     */
    PlayableContext clickInfo = new PlayableContext();
    PlayablePresenter clickAction = new PlayablePresenter(clickInfo);


    /**
     * Returns false in three cases: the ad's live status is 1; the low byte of getInterceptFlags
     * is zero, after resetting the context; or tryOpenLive's low byte is zero. Only a nonzero code
     * reaches shouldSkipClick.
     */
    private boolean handleClick(Map<String, Object> tid) {
        LiveConfig liveConfig = LiveConfig.getInstance();
        if (adData.getLiveStatus() == 1) {
            return false;
        }
        Map<String, Object> extraInfo = tid;
        if (extraInfo == null) {
            // A fresh map lets the put below and the writes in subclasses proceed when the caller
            // passed null.
            extraInfo = new HashMap<>(1);
        }
        if ((liveConfig.getInterceptFlags(clickInfo) & 255) == 0) {
            clickInfo.resetState();
            return false;
        }
        Map<String, Object> args = new HashMap<>(3);
        String packageName = clickInfo != null ? clickInfo.getPackageName() : decrypt_string.decrypt(new int[]{57643});
        args.put(decrypt_string.decrypt(new int[]{44442, 255, 236, 255, 244, 238, 197, 238, 251, 253}), packageName);
        if (clickArea != null) {
            String areaInfo = clickArea.getAreaInfo();
            if (areaInfo != null) {
                args.put(decrypt_string.decrypt(new int[]{60037, 225, 245, 228, 218, 241, 228, 226}), areaInfo);
            }
        }
        LiveConfig.getInstance().collectParams(view, adData.getLiveInfo(), args, extraInfo);
        int p = liveConfig.tryOpenLive(context, adData, args);
        // 低 8 位为结果码，次 8 位为附加值
        int errorCode = p & 255;
        // Example: p = 770 (0x0302) gives errorCode 2 and errorMsg 3, so 3 is stored and
        // shouldSkipClick decides the result.
        int errorMsg = (p & 65280) >> 8;
        if (errorMsg > 0) {
            extraInfo.put(decrypt_string.decrypt(new int[]{6762, 9, 6, 3, 9, 1, 53, 25, 11, 11, 25, 53, 11, 9, 30, 3, 5, 4}), Integer.valueOf(errorMsg));
        }
        if (errorCode == 0) {
            return false;
        }
        return shouldSkipClick(extraInfo);
    }


    public void setTrackingEnabled(boolean autoBeginTrack) {
        clickInfo.setTrackingEnabled(autoBeginTrack);
    }

    public void setAutoStart(boolean autoStart) {
        clickInfo.setAutoStart(autoStart);
    }

    public void setExtras(Map<String, Object> tf) {
        clickInfo.setExtras(tf);
    }

    /**
     * Skipped when the context reports itself invalid; enableVideoClick and startDownload use the
     * same guard.
     */
    protected void setRenderMode(int renderType) {
        if (!clickInfo.isValid()) {
            return;
        }
        clickInfo.setRenderMode(renderType);
    }

    public void setDisplayType(int i) {
        clickInfo.setDisplayType(i);
    }

    /**
     * Flags only a listener of type AbstractDownloadBridge, and only for a click that came from
     * video.
     */
    protected void enableVideoClick() {
        if (!clickInfo.isFromVideo()) {
            return;
        }
        if (!clickInfo.isValid()) {
            return;
        }
        AdInteractionCallback touchInfo = clickInfo.getClickListener();
        if (!(touchInfo instanceof AbstractDownloadBridge)) {
            return;
        }
        ((AbstractDownloadBridge) touchInfo).setVideoClick(true);
    }

    public void setActionType(int interactionType) {
        clickInfo.setActionType(interactionType);
    }

    public void setSessionId(String sessionId) {
        clickInfo.setSessionId(sessionId);
    }

    public void setPlayable(boolean playable) {
        clickInfo.setPlayable(playable);
    }

    public PlayablePresenter getClickAction() {
        return clickAction;
    }

    public void setNeedReport(boolean needReport) {
        clickInfo.setNeedReport(needReport);
    }

    public PlayableContext getClickInfo() {
        return clickInfo;
    }

    public void setAd(AdData ad) {
        this.adData = ad;
        this.clickInfo.setAd(this.adData);
    }

    public void setContext(Context context) {
        this.context = context;
        this.clickInfo.setContext(this.context);
    }

    /**
     * The view tag under a fixed key must be Boolean true to add the flag; false, missing or other
     * types add nothing. extraInfo must be non-null.
     */
    protected void putClickTag(Map<String, Object> extraInfo) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag(2114387597);
        if (!(tag instanceof Boolean)) {
            return;
        }
        if (((Boolean) tag)) {
            extraInfo.put(decrypt_string.decrypt(new int[]{19555, 17, 6, 20, 2, 17, 7, 60, 1, 17, 12, 20, 16, 6, 60, 1, 2, 13, 13, 6, 17, 60, 5, 17, 12, 14}), true);
        }
    }

    public void setClickListener(AdInteractionCallback clickListener) {
        this.clickInfo.setClickListener(clickListener);
    }

    public AdInteractionCallback getTouchInfo() {
        return this.clickInfo.getClickListener();
    }

    public void setPayload(Object tU) {
        this.clickInfo.setPayload(tU);
    }

    public void setDownloadHandler(DownloadHandler downloadHandler) {
        this.clickInfo.setDownloadHandler(downloadHandler);
    }

    public void setViewActionListener(ViewActionListener clickListener) {
        this.clickInfo.setViewActionListener(clickListener);
    }


    public void setTimestamp(long j) {
        this.clickInfo.setTimestamp(j);
    }

    /**
     * Needs a valid context, a direct-download ad and a download handler; otherwise nothing
     * happens.
     */
    protected void startDownload() {
        if (!clickInfo.isValid()) {
            return;
        }
        DownloadHandler ks = clickInfo.getDownloadHandler();
        if (AppUtils.isDirectDownloadAd(adData) && ks != null) {

            ks.handleClick(AdData.getDownloadInfo(adData));
        }
    }

    public void setVideoModel(VideoModel tL) {
        this.clickInfo.setVideoModel(tL);
    }


    @Override
    public boolean performClick(Map<String, Object> tid) {
        if (context == null) {
            context = SdkContext.getContext();
        }
        // Returns true without any further work when no context or ad is available.
        if (context == null || adData == null) {
            return true;
        }
        setRenderMode(adData.getMaterialType());
        clickInfo.setClicked(true);
        enableVideoClick();
        final ViewActionListener listener = clickInfo.getViewActionListener();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override

            public void run() {
                if (listener != null) {
                    listener.onReady(view, clickInfo.getActionType());
                }
            }
        });
        // startDownload runs after handleClick whatever its result, so a direct-download ad can
        // start downloading even when the live path took the click.
        boolean handleClick = handleClick(tid);
        startDownload();
        return handleClick;
    }


    /**
     * The default never skips; ButtonClickInterceptor overrides it.
     */
    boolean shouldSkipClick(Map<String, Object> extraInfo) {
        return false;
    }

    public interface ViewActionListener {
        void onReady(View view, int i2);
    }



}
