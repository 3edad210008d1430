/*
 * Adds one-time tap tracking to TemplateRenderer. When data loads it registers itself as the touch
 * listener and writes two extra fields into the template JSON, one of them a duration scaled by
 * the ad's volume percent. After rendering it keeps a child found by key, and it hides that child
 * and cancels its animation on every resume and on a touch down. The first down and up pair is
 * sent once as a video event with screen density data, and later touches are ignored.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template3;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdRenderInfo;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.events.PlayableReporter;
import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.il;

import org.json.JSONObject;

public class TouchTrackingView extends TemplateRenderer implements com.xiaomi.ad.mediation.sdk.il {

    private gt closeView;

    public TouchTrackingView(Activity activity, ViewGroup container, PlayableReporter adListener, AdData adSlotInfo, String eventCode, int ugId, MultiProcessState mpstate) {
        super(activity, container, adListener, adSlotInfo, eventCode, ugId, mpstate);
    }

    /**
     * Truncated toward zero by the int cast: a max duration of 30 and a volume percent of 50 give
     * 15, and 30 with 33 gives 9.9, which becomes 9.
     */
    private int setupPlayerViews() {
        return (int) (AdConfig2.getMaxDuration(adInfo) * adInfo.getVolumePercent() / 100.0);
    }

    /**
     * Hides closeView and cancels any running animation on it; does nothing until onViewRendered
     * has found the child.
     */
    private void getCodeId() {
        if (closeView != null) {
            closeView.yp(View.GONE);
            View view = closeView.o();
            if (view != null) {
                Animation animation = view.getAnimation();
                if (animation != null) {
                    animation.cancel();
                }
            }
        }
    }

    @Override
    protected void onDataLoaded(JSONObject object) {
        touchView.setTouchListener(this);
        // If the first put fails the method returns and the duration field is never written; a
        // failure of the second put is only logged.
        try {
            object.put(decrypt_string.decrypt(new int[]{51944, 129, 155, 184, 132, 137, 145, 137, 138, 132, 141}), decrypt_string.decrypt(new int[]{27384, 140, 138, 141, 157}));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            int volume = setupPlayerViews();
            object.put(decrypt_string.decrypt(new int[]{56300, 158, 137, 129, 141, 133, 130, 184, 133, 129, 137}), volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getCodeId();
    }

    @Override
    protected void onViewRendered(gt<View> vh) {
        // Stays null when the key is not found, and getCodeId checks for that.
        closeView = vh.e(decrypt_string.decrypt(new int[]{28787, 21, 31, 44, 16, 28, 6, 29, 7, 44, 23, 28, 4, 29}));
    }

    private boolean reported = false;
    /**
     * Raw screen coordinates from the down and up events, kept between the two callbacks.
     */
    private float downX,downY,upX,upY;
    private long downTime;

    // Reports the first completed tap only once
    private void reportTouch(MotionEvent e) {
        if (!reported) {
            int densityDpi = DisplayUtils.getDensityDpi(SdkContext.getContext());
            float mRealDensity = DisplayUtils.getDensity(SdkContext.getContext());
            float mScaledDensity = DisplayUtils.getScaledDensity(SdkContext.getContext());
            // upTime comes from the up event itself, and the click type is 1 when AdSettings is
            // enabled and 2 when not.
            AdRenderInfo info = new AdRenderInfo.Builder()
                    .downX(downX).downY(downY).upX(upX).upY(upY).downTime(downTime).upTime(e.getEventTime())
                    .toolType(e.getToolType(0)).deviceId(e.getDeviceId()).templateType(templateType)
                    .setClickType(AdSettings.getInstance().isEnabled() ? 1 : 2)
                    .setDensityDpi(densityDpi).setDensity(mRealDensity).setScaledDensity(mScaledDensity).build();
            EventReporter.sendVideoEvent(decrypt_string.decrypt(new int[]{28855, 212, 219, 222, 212, 220}), adInfo, info, slotKey, true, null, -1,false);
        }
        // Set after the report, so p returns early for every later event.
        reported = true;
    }

    @Override
    public void p(gt vh, MotionEvent e) {
        if(e==null) return;
        if (reported) return;
        // getAction is not masked, so pointer down and up events carry an index and fall to
        // default; an up without a prior down reports zero down values.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = e.getDownTime();
                downX = e.getRawX();
                downY = e.getRawY();
                getCodeId();
                break;
            case MotionEvent.ACTION_UP:
                upX = e.getRawX();
                upY = e.getRawY();
                reportTouch(e);
                break;
            default:
                break;
        }
    }
}
