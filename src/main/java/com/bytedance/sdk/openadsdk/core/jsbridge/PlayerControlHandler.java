/*
 * Synchronous bridge methods for player controls, registered as three handler instances on one
 * session that differ only in the decoded event name each was built with. invoke compares that
 * stored name against the same three decoded names. Two of them trigger onPrimaryAction or
 * onSecondaryAction and return an empty object. The third computes a duration width from the
 * params and the ad, applies it to the session when the params mark the call as first, and returns
 * the flag and the width.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdConfig3;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerControlHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    private final WeakReference<AdSession> bkRef;
    /**
     * Selects which branch invoke takes; it must equal one of the names passed in register for the
     * handler to do anything.
     */
    private final String eventName;

    public PlayerControlHandler(AdSession bkRef, String eventName) {
        this.bkRef = new WeakReference<>(bkRef);
        this.eventName = eventName;
    }

    public static void register(RequestBuilder builder, AdSession session) {
        String eventName = decrypt_string.decrypt(new int[]{41886, 247, 240, 234, 251, 236, 255, 253, 234, 247, 232, 251, 205, 234, 255, 236, 234});
        PlayerControlHandler hd = new PlayerControlHandler(session, eventName);
        builder.addCallback(eventName, hd);

        eventName = decrypt_string.decrypt(new int[]{37963, 34, 37, 63, 46, 57, 42, 40, 63, 34, 61, 46, 13, 34, 37, 34, 56, 35});
        hd = new PlayerControlHandler(session, eventName);
        builder.addCallback(eventName, hd);

        eventName = decrypt_string.decrypt(new int[]{31572, 61, 58, 32, 49, 38, 53, 55, 32, 61, 34, 49, 17, 58, 48});
        hd = new PlayerControlHandler(session, eventName);
        builder.addCallback(eventName, hd);
    }

    @Override
    public JSONObject invoke(JSONObject params, CallContext context) throws Exception {
        // Stays -1 in the reply unless the duration was applied in this call, in which case it
        // becomes 0.
        int first = -1;
        String maxUseKey = decrypt_string.decrypt(new int[]{38728, 58, 45, 44, 61, 43, 45, 23, 44, 61, 58, 41, 60, 33, 39, 38});
        JSONObject jo = new JSONObject();
        if (bkRef.get() == null) {
            return jo;
        }
        AdSession session = bkRef.get();
        AdData ad = session.getAdData();
        if (eventName.equals(decrypt_string.decrypt(new int[]{48043, 194, 197, 223, 206, 217, 202, 200, 223, 194, 221, 206, 248, 223, 202, 217, 223}))) {
            session.onPrimaryAction();
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{43378, 27, 28, 6, 23, 0, 19, 17, 6, 27, 4, 23, 55, 28, 22}))) {
            session.onSecondaryAction();
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{10223, 134, 129, 155, 138, 157, 142, 140, 155, 134, 153, 138, 169, 134, 129, 134, 156, 135}))) {
            try {
                String k = decrypt_string.decrypt(new int[]{4846, 136, 135, 128, 135, 157, 134});
                // optInt defaults to 1 here, so a missing flag counts as first.
                boolean isFirst = params.optInt(k, 1) == 1;
                // Defaults to -1 when absent, which the branches below treat as no value from the
                // page.
                int userWidthPerSlot = params.optInt(maxUseKey, -1);
                int baseMaxBudget = ad != null ? ad.getJsonFlag() : 0;
                // Worked cases: a page value of 5 and an ad flag of 3 give 3; a page value of -1
                // and a flag of 4 give 4; both negative give 0; a page value of 5 with a negative
                // flag takes the last branch and keeps 5.
                int width;
                // 优先使用两者中最小的有效值，若均无效则为0
                if (userWidthPerSlot >= 0 && baseMaxBudget >= 0) {
                    width = Math.min(userWidthPerSlot, baseMaxBudget);
                } else if (userWidthPerSlot < 0) {
                    userWidthPerSlot = baseMaxBudget >= 0? baseMaxBudget : 0;
                    width = userWidthPerSlot;
                } else {
                    width = userWidthPerSlot;
                }
                // When getKeepAlive reports true for the ad, the width is forced to 0 whatever the
                // inputs were, and that 0 is both applied and returned.
                if (AdConfig3.getKeepAlive(ad)) {
                    width = 0;
                }
                if (isFirst) {
                    session.applyDuration(width);
                    first = 0;
                }
                k = decrypt_string.decrypt(new int[]{11981, 174, 162, 169, 168});
                jo.put(k, first);
                jo.put(maxUseKey, width);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo;
    }
}
