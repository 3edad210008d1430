/*
 * Handles two bridge methods about the ad's interaction area, working through the session's
 * InteractionAreaManager. One returns the manager's estimated area. The other takes an area
 * reported by the page, stores it in the manager and re-reads the estimate. It then compares the
 * two by overlap and either widens the interaction area and sends a refresh event, or clears it
 * and sends a failure event. Each instance keeps the name it was registered under, and invoke
 * branches on that name.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdRect;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionAreaManager;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 试玩区域相关
 */
public class EasyPlayAreaHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    private AdData adData;
    private AdSession adSession;
    private String action;

    public EasyPlayAreaHandler(AdData adData, AdSession adSession,String action){
        this.adData = adData;
        this.adSession = adSession;
        this.action = action;
    }


    /**
     * Registers two instances, and each one keeps the name it was registered under. invoke()
     * branches on that stored name, so the string passed as action must match the registered name.
     */
    public static void register(RequestBuilder builder,AdData adData, AdSession adSession){
        String action = decrypt_string.decrypt(new int[]{22645,18,16,1,48,6,1,28,24,20,1,16,17,60,27,1,16,7,20,22,1,28,26,27,52,7,16,20,60,27,19,26});
        builder.addCallback(action, new EasyPlayAreaHandler(adData,adSession,action));

        action = decrypt_string.decrypt(new int[]{26250,227,228,254,239,248,235,233,254,227,229,228,203,248,239,235,195,228,236,229});
        builder.addCallback(action, new EasyPlayAreaHandler(adData,adSession,action));
    }

    @Nullable
    @Override
    public JSONObject invoke(@NonNull JSONObject params, @NonNull CallContext context) throws Exception {
        // Fetched once per call and may be null. Only the estimate branch and the adRect == null
        // branch check it directly.
        InteractionAreaManager manager = adSession.getInteractionAreaManager();
        if (!action.equals(decrypt_string.decrypt(new int[]{10976,137,142,148,133,146,129,131,148,137,143,142,161,146,133,129,169,142,134,143}))){
            // Reached when action differs from the name tested above. Only this one other name
            // returns data, and only with a manager. Any other action falls through to return
            // null.
            if (action.equals(decrypt_string.decrypt(new int[]{30270,89,91,74,123,77,74,87,83,95,74,91,90,119,80,74,91,76,95,93,74,87,81,80,127,76,91,95,119,80,88,81})) && manager != null){
                return manager.getEstimatedInteractionAreaInfo();
            }
        } else {
            // Only element 0 of this array is used. A missing or empty array leaves adAreaInfo
            // null.
            JSONArray array = params.optJSONArray(decrypt_string.decrypt(new int[]{45193,232,251,236,232,250}));
            AdRect adAreaInfo = null;
            AdRect adRect = null;
            if (array != null && array.length() >= 1){
                // getJSONObject throws if element 0 is not an object, and that exception escapes
                // invoke.
                JSONObject adAreaInfoObj = array.getJSONObject(0);
                if (adAreaInfoObj != null){
                    adAreaInfo = AdRect.fromJson(adAreaInfoObj);
                    if (manager != null){
                        manager.setEasyPlayInteractionAreaInfo(adAreaInfo);
                        //重新获取一次预估的互动区域
                        adRect = AdRect.fromJson(manager.getEstimatedInteractionAreaInfo());
                    }
                }
            }
            String onComponentRefresh = decrypt_string.decrypt(new int[]{58869,150,148,155,184,148,158,144,163,156,134,156,148,151,153,144});
            // A null adRect means either there was no usable page area or there was no manager.
            // Without a manager nothing is updated and no event is sent. With a manager, the union
            // is taken with adAreaInfo, which may itself be null here, and a ratio of 1.
            if (adRect == null){
                if (manager != null){
                    manager.updateInteractionArea(AdRect.union(null, adAreaInfo),1);
                    adSession.sendEvent(onComponentRefresh,null);
                }
            } else {
                // adRect is only assigned inside the manager != null block, so the manager is
                // non-null in this whole branch and is used without checks.
                String onComponentRefreshFail = decrypt_string.decrypt(new int[]{3483,254,227,235,233,254,232,232,204,254,249,237,242,254,236,201,254,248,226,248,247,254});
                if (adAreaInfo == null){
                    manager.updateInteractionArea(null,-1);
                    manager.clearInteractionArea();
                    adSession.sendEvent(onComponentRefreshFail,null);
                }else {
                    double overlapArea = AdRect.overlapArea(adRect, adAreaInfo);
                    double adArea = adAreaInfo.width * adAreaInfo.height;
                    double adRectArea = adRect.width * adRect.height;
                    // A zero estimated area counts as success. It is tested before adArea, so an
                    // estimate and page area that are both zero also give success.
                    if (adRectArea == 0) {
                        manager.updateInteractionArea(AdRect.union(adRect, adAreaInfo),1);
                        adSession.sendEvent(onComponentRefresh,null);
                    } else if (adArea == 0) {
                        manager.updateInteractionArea(null,-1);
                        manager.clearInteractionArea();
                        adSession.sendEvent(onComponentRefreshFail,null);
                    } else {
                        // Overlap relative to the page's area. Example: a page area of 100 by 50
                        // is 5000. An overlap of 4500 gives 0.9 and succeeds. An overlap of 4000
                        // gives exactly 0.8 and fails, because the test is strictly greater than.
                        double ratio = overlapArea / adArea;
                        boolean result = ratio > 0.8;
                        String e = decrypt_string.decrypt(new int[]{28260,37,94}) + adRectArea + decrypt_string.decrypt(new int[]{18468,4,102,30}) + adArea
                                + decrypt_string.decrypt(new int[]{38126,206,129,212}) + overlapArea + decrypt_string.decrypt(new int[]{36222,94,44,68}) + ratio;
                        Logger2.e(decrypt_string.decrypt(new int[]{7020,20,9,13,31,21}), e);
                        if (!result) {
                            manager.updateInteractionArea(null,-1);
                            manager.clearInteractionArea();
                            adSession.sendEvent(onComponentRefreshFail,null);
                        } else {
                            // This value is relative to the estimated area, not the page area.
                            // Example: an estimate of 6000 and an overlap of 4500 give (4500 -
                            // 6000) / 6000 = -0.25.
                            manager.updateInteractionArea(AdRect.union(adRect, adAreaInfo),(overlapArea - adRectArea)/adRectArea);
                            adSession.sendEvent(onComponentRefresh,null);
                        }
                    }
                }

            }
        }

        // Every path through the branch that handles the page's area ends here with null. Its
        // outcome reaches the page only through the events sent.
        return null;
    }
}
