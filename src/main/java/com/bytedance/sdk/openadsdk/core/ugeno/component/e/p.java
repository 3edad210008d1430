/*
 * Builds its view as a jj bound back to this component and fires timed actions from p(long, long).
 * Each call re-reads the JSON of the entry stored under 12 in cg and walks its event array. When
 * an event's trigger time equals the given total and its trigger string equals a fixed value, the
 * method looks up the event's target by id through the component returned by yp(this) and calls
 * yp(0) on it. No state is kept between calls.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.e;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.jc;
import com.xiaomi.ad.mediation.sdk.ji;
import com.xiaomi.ad.mediation.sdk.jj;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理ugeno中的定时组件。
 */
public class p extends ji {
    public p(Context context) {
        super(context);
    }

    @Override
    public View e() {
        return v();
    }

    /**
     * Creates a new jj on yp_3 and registers this component on it through a(this), so every call
     * to e() returns a fresh view.
     */
    public jj v() {
        jj view = new jj(yp_3);
        view.a(this);
        return view;
    }

    public void p(long totalTime, long progressTime) {
        // Returns at once when p(12) is false, when cg holds no entry for 12, or when that entry
        // has no JSON, so nothing fires without a configured event list.
        if (!p(12)) {
            return;
        }
        jc call = cg.get(12);
        if (call == null) {
            return;
        }
        final JSONObject object = call.c();
        if (object == null) {
            return;
        }
        final String keyEventType = decrypt_string.decrypt(new int[]{15058, 166, 171, 162, 183});
        String eventType = object.optString(keyEventType);
        final String keyEvent = decrypt_string.decrypt(new int[]{19279, 46, 44, 59, 38, 32, 33, 60});
        JSONArray eventArray = object.optJSONArray(keyEvent);
        // A missing or empty array ends the call, and null entries inside it are skipped one by
        // one.
        if (eventArray == null || eventArray.length() <= 0) {
            return;
        }
        for (int i = 0; i < eventArray.length(); i++) {
            JSONObject event = eventArray.optJSONObject(i);
            if (event == null) {
                continue;
            }
            // Each event's trigger string is read with the same key as the outer type string.
            String eventTrigger =  event.optString(keyEventType);
            final String keyTriggerTime = decrypt_string.decrypt(new int[]{12904, 24, 26, 7, 15, 26, 13, 27, 27});
            // The configured value is multiplied by 1000, so a value of 5 becomes 5000 before the
            // clamp below.
            int triggerTime = 1000 * event.optInt(keyTriggerTime);
            // 触发时间不超过传入的上限
            if (triggerTime > progressTime) {
                triggerTime = (int) progressTime;
            }
            // Fires only on an exact match: with a configured 5 and progressTime 3000, the clamp
            // gives 3000, so the event fires only when totalTime is exactly 3000.
            if (totalTime == triggerTime && TextUtils.equals(eventTrigger, decrypt_string.decrypt(new int[]{14953, 6, 7, 58, 1, 6, 30}))) {
                gt component = yp(this);
                String targetId = event.optString(decrypt_string.decrypt(new int[]{36707, 13, 12, 7, 6, 42, 7}));
                // 0 is the value of View.VISIBLE, and a null component from yp(this) skips the
                // event.
                if (component != null) {
                    component.e(targetId).yp(0);
                }
            }
        }
    }

    @Override
    public void ut() {
        super.ut();
    }

    public void fm() {
    }

    public void n() {
    }

    public void ns() {
    }

    public void tg() {
    }
}
