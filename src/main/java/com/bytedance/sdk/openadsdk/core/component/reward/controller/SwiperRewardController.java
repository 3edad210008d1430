/*
 * Runs a swipeable multi-card reward ad that has no video reward. onViewCreated builds the card
 * list: the current ad first, then extra ads parsed from its dynamic template JSON array, added
 * only if the status checks pass. initRewardConfig hands that list to the SwiperLayout made in
 * createRewardLayout, and the lifecycle and visibility callbacks pause or resume its sliding. The
 * countdown values come from report config minus consumedCount. The level of the current card is
 * added to report params, show params and JSON extras.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.BaseStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.DialogStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.EndCardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogManager;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.SwiperItemBase;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.SwiperLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.swiper.SwiperItem;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdStatusInfo;
import com.bytedance.sdk.openadsdk.core.config.ReportConfig;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwiperRewardController extends RewardBaseController {

    /**
     * The card list is owned here and released in onViewDestroyed. The SwiperLayout's current
     * index is used as an index into this list.
     */
    private final List<SwiperItem> swiperItems = new ArrayList<>();
    /**
     * Subtracted from both interval values and returned as the played seconds. No shown method
     * changes it from 0.
     */
    private int consumedCount = 0; // 已消耗

    public SwiperRewardController(TTBaseVideoActivity activity, AdData adModel) {
        super(activity, adModel);
    }

    @Override
    public boolean isCloseLocked() {
        return false;
    }

    @Override
    public boolean isFullScreenAd() {
        return true;
    }

    @Override
    public boolean supportsVideoReward() {
        return false;
    }

    /**
     * The widget case uses the interval seconds. Otherwise the result is the maximum interval
     * minus consumedCount, so with a maximum of 30 and nothing consumed it returns 30.
     */
    @Override
    protected int getRemainingSeconds(boolean isWidget) {
        if (isWidget) return getPercentPlayTime();
        return ReportConfig.getMaxInterval(adModel) - consumedCount;
    }

    @Override
    protected int getPercentPlayTime() {
        return ReportConfig.getIntervalSeconds(adModel) - consumedCount;
    }

    @Override
    protected int getPlayedSeconds() {
        return consumedCount;
    }

    /**
     * Left empty, so no countdown text is pushed to the bottom bar for this ad type.
     */
    @Override
    protected void updateCountdown() {
        // Empty override
    }

    /**
     * The current ad always becomes the first card, with its last flag set to true; extra cards
     * get false. If shouldShow fails, only this card is added.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // 当前广告作为第一项
        SwiperItem mainItem = new SwiperItem(activity, adModel, eventTag, isFullScreenAd(), true);
        mainItem.setListener(swiperListener);
        swiperItems.add(mainItem);

        if (!AdStatusInfo.shouldShow(adModel)) return;

        List<AdData> extraList = new ArrayList<>();
        // All extras are parsed before any is added. A JSONException anywhere drops them all and
        // leaves only the main card.
        try {
            JSONArray array = new JSONArray(adModel.getDynamicTemplate());
            for (int i = 0; i < array.length(); i++) {
                extraList.add(AdParser.parse(array.getJSONObject(i)));
            }

            List<AdData> tempList = new ArrayList<>();
            tempList.add(adModel);
            tempList.addAll(extraList);
            // The mix check runs on the current ad together with the extras. If it fails, no extra
            // cards are added.
            if (!AdStatusInfo.isMixed(tempList)) {
                return;
            }

            for (AdData item : extraList) {
                mainItem = new SwiperItem(activity, item, eventTag, isFullScreenAd(), false);
                mainItem.setListener(swiperListener);
                swiperItems.add(mainItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when rewardLayout is some other type. The pause and resume overrides below cast
     * directly, so they require rewardLayout to be a SwiperLayout.
     */
    private SwiperLayout getSwiperLayout() {
        if (rewardLayout instanceof SwiperLayout) {
            return (SwiperLayout) rewardLayout;
        }
        return null;
    }

    /**
     * Shows the layout, gives it the cards built in onViewCreated and hides the close bar.
     */
    @Override
    protected void initRewardConfig() {
        rewardLayout.setLayoutVisible(true);
        if (getSwiperLayout() != null) {
            getSwiperLayout().setItems(swiperItems);
        }
        activity.setCloseBarVisible(false, true);
    }

    /**
     * Hides every bottom-bar control.
     */
    @Override
    public void refreshRewardState() {
        bottomBar.setCloseVisible(false);
        bottomBar.setRewardVisible(false);
        bottomBar.setBarVisible(false);
    }

    /**
     * A plain transparent container that fills its parent, since -1 is MATCH_PARENT for both
     * sides.
     */
    @Override
    public View createContentView() {
        FrameLayout container = new FrameLayout(activity);
        container.setId(2114387959);
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        container.setBackgroundColor(0);
        return container;
    }

    /**
     * Releases the layout and then every card. onDetach releases only the layout.
     */
    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        rewardLayout.release();
        if (swiperItems != null) {
            for (SwiperItemBase item : swiperItems) {
                item.release();
            }
        }
    }

    /**
     * Stores the new layout in rewardLayout so the other overrides and getCurrentCardCount act on
     * this SwiperLayout.
     */
    @Override
    public RewardLayout createRewardLayout(boolean isDislikeShow) {
        SwiperLayout layout = new SwiperLayout(activity, adModel, isDislikeShow);
        layout.setSize(new float[]{cardWidth, cardHeight});
        rewardLayout = layout;
        return layout;
    }

    // Lifecycle

    @Override
    public void onLayoutRefresh() {
        super.onLayoutRefresh();
        if (rewardLayout instanceof SwiperLayout) {
            ((SwiperLayout) rewardLayout).refreshSlide();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (rewardLayout instanceof SwiperLayout) {
            ((SwiperLayout) rewardLayout).release();
        }
    }

    @Override
    public void onVideoPaused() {
        super.onVideoPaused();
        ((SwiperLayout) rewardLayout).pauseSlide();
    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        ((SwiperLayout) rewardLayout).pauseSlide();
    }

    @Override
    public void onHostStop() {
        super.onHostStop();
        ((SwiperLayout) rewardLayout).pauseSlide();
    }

    @Override
    public void startCurrentPage() {
        super.startCurrentPage();
        if (rewardLayout instanceof SwiperLayout) {
            ((SwiperLayout) rewardLayout).resumeSlide();
        }
    }

    @Override
    public void setCountdownVisible(boolean countdownVisible) {
        super.setCountdownVisible(countdownVisible);
    }

    /**
     * Sliding follows visibility: it resumes when the view is shown and pauses when it is hidden.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) {
            ((SwiperLayout) rewardLayout).resumeSlide();
        } else {
            ((SwiperLayout) rewardLayout).pauseSlide();
        }
    }

    @Override
    public boolean hasEndCard() {
        return true;
    }

    /**
     * Notifies the activity and builds a dialog strategy from the extras, without checking for an
     * open dialog and without pausing anything.
     */
    @Override
    public RewardDialogManager.RenderResult createEndCardRequest(EndCardCallback externalCallback) {
        activity.onDialogShow();

        BaseStrategy strategy = new DialogStrategy(activity, adModel);
        strategy.mergeExtras(getDialogExtras());

        return strategy.createSkipResult(new EndCardCallback() {
            @Override
            public void onCancel() {
                if (externalCallback != null) externalCallback.onCancel();
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                if (externalCallback != null) externalCallback.onDismiss();
                activity.onDialogDismissed();
            }

            // Forwards the confirm, tells the activity the dialog is gone, and then logs a code
            // event.
            @Override
            public void onConfirm() {
                super.onConfirm();
                if (externalCallback != null) externalCallback.onConfirm();
                activity.onDialogDismissed();

                activity.getEventLogger().sendCodeEvent(decrypt_string.decrypt(new int[]{31217, 131, 148, 134, 144, 131, 149, 174, 131, 148, 133,
                        144, 152, 159, 174, 149, 152, 144, 157, 158, 150, 174, 159, 148, 137, 133}), 0,
                        decrypt_string.decrypt(new int[]{45591}));
            }
        });
    }

    /**
     * Follows layout, current index, card, ad data and dynamic bridge to the bridge's level. It
     * returns 0 as soon as any link is null or the index is outside the list. The cast needs
     * rewardLayout to be a SwiperLayout or null.
     */
    private int getCurrentCardCount() {
        SwiperLayout layout = (SwiperLayout) rewardLayout;
        if (layout == null) return 0;

        int index = layout.getCurrentIndex();
        if (index < 0 || index >= swiperItems.size()) return 0;

        SwiperItemBase item = swiperItems.get(index);
        if (item == null) return 0;

        AdData model = item.getAdData();
        if (model == null) return 0;

        AdStatusInfo status = model.getDynamicBridge();
        if (status == null) return 0;

        return status.getLevel();
    }

    /**
     * The current card's level is written under a key here, in fillShowParams and in
     * fillJsonExtras. In the JSON version a put failure is only printed.
     */
    @Override
    public void fillReportParams(Map<String, Object> map) {
        super.fillReportParams(map);
        map.put(decrypt_string.decrypt(new int[]{1489, 163, 180, 183, 163, 180, 162, 185, 142, 191, 164, 188}), getCurrentCardCount());
    }

    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
    }

    @Override
    public void fillShowParams(Map<String, Object> map) {
        super.fillShowParams(map);
        Integer currentCount = getCurrentCardCount();
        map.put(decrypt_string.decrypt(new int[]{25466, 8, 31, 28, 8, 31, 9, 18, 37, 20, 15, 23}), currentCount);
    }

    @Override
    public void fillJsonExtras(JSONObject object) {
        super.fillJsonExtras(object);
        try {
            object.put(decrypt_string.decrypt(new int[]{4086, 132, 147, 144, 132, 147, 133, 158, 169, 152, 131, 155}), getCurrentCardCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getRewardType() {
        return resolveRewardType(adModel);
    }

    /**
     * Every ad of this controller gets type 11.
     */
    public static int resolveRewardType(AdData adModel) {
        return 11;
    }

    /**
     * Returns false for a null or unverified ad. When the daily counter for the ad's id is over
     * its limit, it dispatches an event with the ad label, sends a map event and returns false.
     * Otherwise it returns true.
     */
    public static boolean checkAndReportPlayable(AdData adModel) {
        if (adModel == null) return false;

        boolean result = AdStatusInfo.isVerified(adModel);
        if (!result) return false;

        String uuid = String.valueOf(AppUtils.getAdIdCode(adModel));
        if (com.bytedance.sdk.openadsdk.core.policy.DailyLimitCounter.isOverLimit(uuid)) {

            JSONObject props = new JSONObject();
            try {
                String key = decrypt_string.decrypt(new int[]{37584, 179, 185, 180});
                props.put(key, adModel.getAdLabel());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String tag = decrypt_string.decrypt(new int[]{23720, 218, 205, 206, 218, 205, 219, 192, 247, 197, 201, 208});

            com.bytedance.sdk.openadsdk.core.stats.EventManager.getInstance().dispatch(adModel, tag, props);
            com.bytedance.sdk.openadsdk.core.events.EventReporter.sendAdMapEvent(adModel, AppUtils.getTypeNameFromAd(adModel), tag, null);

            return false;
        }

        return true;
    }
}
