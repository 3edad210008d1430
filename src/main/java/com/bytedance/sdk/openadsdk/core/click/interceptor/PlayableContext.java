package com.bytedance.sdk.openadsdk.core.click.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AppInfo;
import com.bytedance.sdk.openadsdk.core.config.PlayableInfo;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.video.playback.VideoModel;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The click state of a click handler (ClickHandlerBase), which its presenter (PlayablePresenter)
 * works on: the ad and its controller, the click's params, the page's jump URL and the values the
 * handler's owner sets. Values that no file sets keep their plain defaults: the click type is
 * unset (Integer.MIN_VALUE), the page type 0, a click is neither from the video, consumed nor a video-last jump.
 */
public class PlayableContext {
    private AdData ad;
    private Context context;
    private Map<String, Object> extras = new HashMap<>();
    private AdInteractionCallback clickListener;
    private ClickHandlerBase.ViewActionListener viewActionListener;
    private DownloadHandler downloadHandler;
    private VideoModel videoModel;
    private Object clickObject;
    private String sessionId;
    private String jumpUrl;
    private boolean jumpNative;
    private boolean trackingEnabled;
    private boolean autoStart;
    private boolean playable;
    private boolean needReport;
    private int actionType;
    private int displayType;
    private int renderMode;
    private long timestamp;
    private boolean clicked;

    /** A click can be handled once the ad is known. */
    public boolean isValid() {
        return ad != null;
    }

    /** The per-click values go back to none: the jump URL, its native flag and the click object. */
    public void resetState() {
        jumpUrl = null;
        jumpNative = false;
        clickObject = null;
    }

    public AdData getAd() {
        return ad;
    }

    public void setAd(AdData ad) {
        this.ad = ad;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras != null ? extras : new HashMap<String, Object>();
    }

    public AdInteractionCallback getClickListener() {
        return clickListener;
    }

    public void setClickListener(AdInteractionCallback clickListener) {
        this.clickListener = clickListener;
    }

    public ClickHandlerBase.ViewActionListener getViewActionListener() {
        return viewActionListener;
    }

    public void setViewActionListener(ClickHandlerBase.ViewActionListener viewActionListener) {
        this.viewActionListener = viewActionListener;
    }

    public DownloadHandler getDownloadHandler() {
        return downloadHandler;
    }

    public void setDownloadHandler(DownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    /** The object the click came with (setPayload). */
    public Object getClickObject() {
        return clickObject;
    }

    public void setPayload(Object payload) {
        this.clickObject = payload;
    }

    /** The click's session value (setSessionId), which the landing is opened with. */
    public String getPackageName() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean hasJumpInfo() {
        return !TextUtils.isEmpty(jumpUrl);
    }

    public void setJumpNative(boolean jumpNative) {
        this.jumpNative = jumpNative;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /** The page type the landing opens with; no file sets it (0). */
    public int getSourceType() {
        return 0;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getClickType() {
        return Integer.MIN_VALUE;
    }

    /** Whether the handler took a click of the ad. */
    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isFromVideo() {
        return false;
    }

    public boolean isConsumed() {
        return false;
    }

    public boolean isJumpVideoLast() {
        return false;
    }

    public AppInfo getAppInfo() {
        return ad != null ? ad.getAppInfo() : null;
    }

    public PlayableInfo getPlayableInfo() {
        return ad != null ? ad.getPlayableInfo() : null;
    }
}
