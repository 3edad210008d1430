package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDataConfig;
import com.bytedance.sdk.openadsdk.core.config.PriceInfo;

import java.util.Map;

/**
 * The base of the reward dialog strategies (the retain dialogs of this package and the play-again strategies of
 * reward.strategy): a RewardDialogManager with the display state that a chain hands on to the strategy it tries.
 */
public abstract class BaseStrategy extends RewardDialogManager {
    /** The price of the ad being shown; the host's, and no file sets it: none. */
    private static PriceInfo priceInfo;

    protected boolean preload;
    protected boolean showDialogContent;
    /** Whether the page's reward is ready; the playable page sets it, no strategy reads it. */
    protected boolean rewardReady;
    /** Set false by default: nothing sets it. */
    protected boolean available;
    /** Whether the dialog asks to watch on under a condition; nothing sets it. */
    protected boolean conditional;
    protected int showCount;
    protected int duration;
    protected int orientation;
    protected int rewardThreshold;
    protected long sCachedSecondLong;
    /** The reward's name in a custom dialog's text; nothing sets it. */
    protected String rewardText;
    protected String title;
    protected String description;
    /** Extras merged after a chain's own; nothing sets them. */
    protected Map<String, Object> extraInfo;

    public BaseStrategy(Activity activity, AdData adInfo) {
        super(activity, adInfo);
    }

    public BaseStrategy(Activity activity, AdData adInfo, AdDataConfig config) {
        super(activity, adInfo, config);
    }

    /** Back cancels the dialog without a button: the callback hears it as the dialog's close. */
    protected static void cancelAsClose(Dialog dialog, final EndCardCallback callback) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }

    public static PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setShowDialogContent(boolean showDialogContent) {
        this.showDialogContent = showDialogContent;
    }

    public void setRewardReady(boolean rewardReady) {
        this.rewardReady = rewardReady;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setThreshold(int rewardThreshold) {
        this.rewardThreshold = rewardThreshold;
    }

    public void setTimestamp(long timestamp) {
        this.sCachedSecondLong = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
