/*
 * Builds a click model from the current ClickArea and reports video click events for an ad. The
 * setters store the ad type (av), extras (q), a string (z), a boolean (t) and two flags (o, mr)
 * before performClick runs. performClick creates the click area if needed and rebuilds b_3 through
 * ut(). It can add an elapsed time through q(), then sends up to three events through
 * EventReporter.sendVideoEvent, the last one on every call. Entries put into q persist across
 * calls, because only q() removes a key.
 */
package com.bytedance.sdk.openadsdk.core.yp.p.e;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.click.visibility.VisibilityBase;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.policy.DailyLimitCounter;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdRenderInfo;
import com.bytedance.sdk.openadsdk.core.config.AdStatusInfo;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class p extends VisibilityBase {

    /**
     * Ad type, sent as the label of the main and extra events and mapped by e(String) for the
     * label event. performClick also compares it against three fixed types.
     */
    protected String av;
    /**
     * ut() rebuilds this on every performClick, so a model set through p(AdRenderInfo) is replaced
     * before any event is sent.
     */
    protected AdRenderInfo b_3;
    /**
     * Passed as the last argument of each video event.
     */
    protected boolean t;
    /**
     * Extras passed to every event. yp(Map) merges into it, and performClick adds entries that
     * remain for later calls.
     */
    protected Map<String, Object> q;

    private String z;
    private com.bytedance.sdk.openadsdk.core.video.yp.yp nb;


    /**
     * One-shot loop count. -1 means unset and p() sets it to 1. performClick may turn it into 0,
     * and ut() resets it after reading.
     */
    private int o = -1;
    /**
     * Passed to the model as the current index. yp() sets it to 1, and nothing in this class
     * resets it.
     */
    private int mr = -1;

    public p() {
    }

    // Adds the time passed since the stored timestamp to the extras
    private void q() {
        CacheStore store = ExecutorProvider.getInstance();
        String startKey = decrypt_string.decrypt(new int[]{47239, 228, 235, 238, 228, 236, 216, 243, 232, 216, 235, 238, 241, 226, 216, 227, 242, 245, 230, 243, 238, 232, 233});
        long startTime = store.getLong(startKey, 0L);
        String durationKey = decrypt_string.decrypt(new int[]{38445, 78, 65, 68, 78, 70, 114, 65, 68, 91, 72, 76, 73, 114, 73, 88, 95, 76, 89, 68, 66, 67});
        // A zero start time means nothing was recorded, or the time was already used. Any duration
        // left from an earlier call is then dropped instead of being reported again.
        if (startTime == 0) {
            if (this.q != null) {
                this.q.remove(durationKey);
            }
            return;
        }
        // Example: a stored 10000 with a current time of 13500 gives 3500 ms, which is merged into
        // q.
        long elapsedMs = System.currentTimeMillis() - startTime;
        Map<String, Object> elapseParams = new HashMap<>();
        elapseParams.put(durationKey, Long.valueOf(elapsedMs));
        yp(elapseParams);
        // Resetting the stored time to 0 makes the duration one-shot. The next call without a new
        // timestamp removes the key.
        store.putLong(startKey, 0L);
    }

    public Map<String, Object> b() {
        return this.q;
    }

    public String e() {
        return this.z;
    }

    public void p(String adType) {
        this.av = adType;
    }

    protected AdRenderInfo ut() {
        // The flag is used once and then cleared
        int flag = this.o;
        if (flag != -1) {
            this.o = -1;
        }
        float density = DisplayUtils.getDensity(this.context);
        int densityDpi = DisplayUtils.getDensityDpi(this.context);
        float scaledDensity = DisplayUtils.getScaledDensity(this.context);
        // clickArea must be non-null here; performClick creates it before calling ut().
        View clickView = this.clickArea.getClickView();
        View adContainer = this.clickArea.getContainerView();
        // The value read into flag is passed even though o is now cleared. The click type becomes 1
        // when the SDK is enabled, else 2.
        return new AdRenderInfo.Builder().setScale(this.clickArea.getDownRawX()).setTouchRatio(this.clickArea.getDownRawY()).setAlpha(this.clickArea.getRawX()).setHeightRatio(this.clickArea.getRawY()).setTimeStart(this.clickArea.getDownTime()).setTimeEnd(this.clickArea.getUpTime()).setSize(DisplayUtils.getLocationOnScreen(clickView)).setOffset(DisplayUtils.getLocationOnScreen(adContainer)).setPadding(DisplayUtils.getViewSize(clickView)).setMargin(DisplayUtils.getViewSize(adContainer)).setDisplayMode(this.clickArea.getDisplayMode()).setCount(this.clickArea.getCount()).setLayoutType(this.clickArea.getLayoutType()).setOrientation(this.clickArea.getOrientation()).setClickType(AdSettings.getInstance().isEnabled() ? 1 : 2).setExtra(this.z).setWidthRatio(density).setOrientation(densityDpi).setRotation(scaledDensity).setLoopCount(flag).setCurrentIndex(this.mr).setLastIndex(this.clickArea.getLastIndex()).setTag(this.clickArea.getTag()).build();
    }

    public void yp() {
        this.mr = 1;
    }

    /**
     * Maps an event code to the label used by the label event. eventCode must be non-null because
     * its hashCode is taken.
     */
    private String e(String eventCode) {
        String keptLabel = decrypt_string.decrypt(new int[]{10742, 133, 134, 154, 151, 133, 158, 169, 151, 146});
        int index = -1;
        // The hash only selects a case and equals confirms the match. A different string with the
        // same hash therefore leaves index at -1.
        switch (eventCode.hashCode()) {
            case -1695837674:
                if (decrypt_string.decrypt(new int[]{6412, 110, 109, 98, 98, 105, 126, 83, 109, 104}).equals(eventCode)) {
                    index = 0;
                }
                break;
            case -712491894:
                if (decrypt_string.decrypt(new int[]{53338, 63, 55, 56, 63, 62, 63, 62, 5, 59, 62}).equals(eventCode)) {
                    index = 1;
                }
                break;
            case 174971131:
                if (keptLabel.equals(eventCode)) {
                    index = 2;
                }
                break;
            case 1844104722:
                if (decrypt_string.decrypt(new int[]{30245, 76, 75, 81, 64, 87, 68, 70, 81, 76, 74, 75}).equals(eventCode)) {
                    index = 3;
                }
                break;
            case 1912999166:
                if (decrypt_string.decrypt(new int[]{59615, 187, 173, 190, 168, 128, 190, 187}).equals(eventCode)) {
                    index = 4;
                }
                break;
            case 2091589896:
                if (decrypt_string.decrypt(new int[]{2339, 80, 79, 74, 71, 70, 124, 65, 66, 77, 77, 70, 81, 124, 66, 71}).equals(eventCode)) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        String eventLabel = decrypt_string.decrypt(new int[]{6507, 9, 10, 5, 5, 14, 25, 52, 8, 10, 7, 7});
        // Indexes 0 and 5 keep the default label and 1 and 4 share another label. Index 2 returns
        // a string equal to the code, 3 returns a fixed label, and -1 takes the fallback.
        switch (index) {
            case 0:
            case 5:
                break;
            case 1:
            case 4:
                eventLabel = decrypt_string.decrypt(new int[]{10266, 124, 127, 127, 126, 69, 121, 123, 118, 118});
                break;
            case 2:
                return keptLabel;
            case 3:
                return decrypt_string.decrypt(new int[]{5371, 146, 149, 143, 158, 137, 154, 152, 143, 146, 148, 149, 164, 152, 154, 151, 151});
            default:
                eventLabel = decrypt_string.decrypt(new int[]{9112});
                break;
        }
        return eventLabel;
    }

    public void p(boolean autoPlay) {
        this.t = autoPlay;
    }

    public void yp(String eventLabel) {
        this.z = eventLabel;
    }

    public void p() {
        this.o = 1;
    }

    /**
     * The first map is adopted as the field itself when q is null. Later maps are merged over it,
     * and their values replace any keys already present.
     */
    public void yp(Map<String, Object> params) {
        if (this.q == null) {
            this.q = params;
        } else {
            this.q.putAll(params);
        }
    }

    public p(AdData adData, Context context) {
        this.adData = adData;
        this.context = context;
        // q starts empty here. With the no-argument constructor it stays null until yp(Map)
        // supplies a map, and performClick writes into it.
        this.q = new HashMap();
    }

    public void p(AdRenderInfo adModel) {
        this.b_3 = adModel;
    }

    @Override
    public boolean performClick(Map<String, Object> params) {
        // Created lazily so ut() and the isEnabled() check below never see null.
        if (this.clickArea == null) {
            this.clickArea = new ClickArea();
        }
        // 2 is the default report type, passed to every event sent in this call.
        int reportType = 2;
        if (decrypt_string.decrypt(new int[]{37764, 247, 244, 232, 229, 247, 236, 219, 229, 224}).equals(this.av) || decrypt_string.decrypt(new int[]{58398, 125, 127, 125, 118, 123, 65, 109, 110, 114, 127, 109, 118, 65, 127, 122}).equals(this.av) || decrypt_string.decrypt(new int[]{7686, 117, 118, 106, 103, 117, 110, 89, 103, 98, 89, 106, 103, 104, 98, 111, 104, 97, 118, 103, 97, 99}).equals(this.av)) {
            // For these three ad types, an unset -1 becomes 0 and 1 stays 1, so ut() passes 0
            // instead of -1 as the loop count. ut() then resets o to -1.
            this.o = this.o == 1 ? 1 : 0;
        }
        Object flagValue = params.get(decrypt_string.decrypt(new int[]{33294, 109, 97, 96, 120, 107, 124, 122, 81, 124, 107, 125}));
        // A missing or non-Boolean value counts as false. The result becomes the boolean argument
        // of the final event.
        boolean flag = flagValue instanceof Boolean ? ((Boolean) flagValue).booleanValue() : false;
        // The model is rebuilt from the current click on every call.
        this.b_3 = ut();
        Object durationValue = params.get(decrypt_string.decrypt(new int[]{29884, 213, 207, 227, 206, 217, 203, 221, 206, 216, 227, 208, 213, 202, 217}));
        // When true, q() adds the elapsed time to q before any event is sent, so every event in
        // this call carries it.
        if (durationValue instanceof Boolean ? ((Boolean) durationValue).booleanValue() : false) {
            q();
        }
        Object extraValue = params.get(decrypt_string.decrypt(new int[]{45822, 151, 141, 161, 144, 155, 155, 154, 161, 140, 155, 142, 145, 140, 138, 161, 157, 146, 151, 157, 149, 161, 156, 139, 138, 138, 145, 144}));
        // Enables the extra event below, which always passes true and uses the ad type as its
        // label.
        boolean extraReport = extraValue instanceof Boolean ? ((Boolean) extraValue).booleanValue() : false;
        // Report type is 2 unless the click area is the button (isEnabled), then 1.
        if (this.clickArea.isEnabled()) {
            reportType = 1;
        }
        if (extraReport) {
            EventReporter.sendVideoEvent(decrypt_string.decrypt(new int[]{20392, 203, 196, 193, 203, 195, 247, 202, 221, 220, 220, 199, 198}), this.adData, this.b_3, this.av, true, this.q, reportType, this.t);
        }
        Object labelValue = params.get(decrypt_string.decrypt(new int[]{3983, 230, 252, 208, 225, 234, 234, 235, 208, 253, 234, 255, 224, 253, 251, 208, 236, 227, 230, 236, 228, 208, 236, 238, 227, 227}));
        // The label event is sent only when this parameter is true and e(av) gives a non-empty
        // label.
        if (labelValue instanceof Boolean ? ((Boolean) labelValue).booleanValue() : false) {
            String label = e(this.av);
            if (!TextUtils.isEmpty(label)) {
                EventReporter.sendVideoEvent(decrypt_string.decrypt(new int[]{39467, 72, 71, 66, 72, 64, 116, 72, 74, 71, 71}), this.adData, this.b_3, label, true, this.q, reportType, this.t);
            }
        }
        // Only the presence of the key is checked, so a false or null value still adds the fixed
        // entry.
        if (params.containsKey(decrypt_string.decrypt(new int[]{37650, 96, 119, 101, 115, 96, 118, 77, 112, 96, 125, 101, 97, 119, 77, 112, 115, 124, 124, 119, 96, 77, 116, 96, 125, 127}))) {
            this.q.put(decrypt_string.decrypt(new int[]{12933, 247, 224, 227, 224, 247}), decrypt_string.decrypt(new int[]{43829, 87, 84, 91, 91, 80, 71}));
        }
        // The level is added only for a verified ad whose id code is under the daily limit and
        // that has a dynamic bridge.
        if (AdStatusInfo.isVerified(this.adData) && !DailyLimitCounter.isOverLimit(String.valueOf(AppUtils.getAdIdCode(this.adData))) && this.adData.getDynamicBridge() != null) {
            this.q.put(decrypt_string.decrypt(new int[]{56169, 27, 12, 15, 27, 12, 26, 1, 54, 7, 28, 4}), this.adData.getDynamicBridge().getLevel());
        }
        // The extra and label events are already sent, so entries added from here on reach them
        // only if an earlier call left them in q.
        String firstKey = decrypt_string.decrypt(new int[]{64441, 218, 213, 208, 218, 210, 230, 202, 216, 216, 202, 230, 216, 218, 205, 208, 214, 215});
        Object firstValue = params.get(firstKey);
        // Only Integer values are copied, under the same key; a Long or String is skipped.
        if (firstValue != null && (firstValue instanceof Integer)) {
            this.q.put(firstKey, firstValue);
        }
        String secondKey = decrypt_string.decrypt(new int[]{16509, 30, 17, 20, 30, 22, 34, 14, 28, 28, 14, 34, 28, 15, 24, 28});
        Object secondValue = params.get(secondKey);
        if (secondValue != null && (secondValue instanceof Integer)) {
            this.q.put(secondKey, secondValue);
        }
        // The main event is sent on every call, with the ad type as label and the flag read at the
        // start.
        EventReporter.sendVideoEvent(decrypt_string.decrypt(new int[]{32656, 243, 252, 249, 243, 251}), this.adData, this.b_3, this.av, flag, this.q, reportType, this.t);
        return false;
    }

    public void p(com.bytedance.sdk.openadsdk.core.video.yp.yp videoController) {
        this.nb = videoController;
    }
}
