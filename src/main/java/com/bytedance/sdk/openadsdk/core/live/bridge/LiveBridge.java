/*
 * Routes calls from the live module to a LiveAdController, to SdkContext for ad info, and to
 * EventReport for events. call() switches on its type. Type 0 runs a synchronous request named by
 * the string at index 0 and returns its result. Type 1 builds and sends an event. Types 2 and 3
 * forward state changes to the controller. Boolean flags travel as entries inside Maps and are
 * read through readBooleanFlag, which falls back to false. Several handlers catch their own
 * exceptions and log them, so the caller gets null instead of a throw.
 */
package com.bytedance.sdk.openadsdk.core.live.bridge;

import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.AdInfoConverter;
import com.bytedance.sdk.openadsdk.core.events.EventReport;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.live.base.LiveAdController;
import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 与直播模块之间的通信桥。
 */
public class LiveBridge implements Bridge {

    /**
     * Receives every state change, status report and config update; it is assigned once in the
     * constructor and shared by all handlers.
     */
    final LiveAdController controller;

    public LiveBridge(LiveAdController controller) {
        this.controller = controller;
    }

    @Override
    public ValueSet values() {
        // The bridge exposes no values of its own to the other side.
        return null;
    }

    @Override
    public <T> T call(int type, ValueSet in, Class<T> returnType) {
        // A null input gives null for every type, before any handler runs; types other than 0 to 3
        // also fall through to null.
        if (in == null) {
            return null;
        }

        switch (type) {
            case 0 : {
                // Unchecked cast: dispatch may hand back an Integer, an ad info object or null,
                // and returnType is not checked against it.
                return (T) dispatch(in);
            }
            case 1 : {
                // Index 0 is the preload flag, 1 the channel, 2 the ad id and 3 a Map of extra
                // fields; this type always returns null.
                requestLiveData(in.booleanValue(0), in.stringValue(1), in.stringValue(2), in.objectValue(3, Map.class));
            }
            break;
            case 2 : {
                // 状态变化通知，第三个参数取自第 2 位 Map 中的布尔标志
                controller.onStateChanged(in.intValue(0), in.stringValue(1), readBooleanFlag(in, 2));
            }
            break;
            case 3 : {
                // Only statuses 1000 and 1001 act; any other status does nothing. Here the flag
                // comes from the Map at index 4, not index 2 as in type 2.
                final int STAGE_START = 1000;
                final int STAGE_END   = 1001;
                final int status = in.intValue(0);
                boolean flag = readBooleanFlag(in, 4);
                if (STAGE_START == status) {
                    // On start the state is 1 with no message, and onStart runs only when the flag
                    // is false.
                    controller.onStateChanged(1, null, flag);
                    if (!flag) {
                        controller.onStart();
                    }
                } else if (STAGE_END == status) {
                    // On end the state is -2 and carries the message from index 1.
                    controller.onStateChanged(-2, in.stringValue(1), flag);
                }
            }
            break;
        }
        return null;
    }

    /**
     * 按 ValueSet 第 0 位的方法名分发同步调用，未匹配时返回 null。
     */
    private Object dispatch(ValueSet in) {
        String key = in.stringValue(0);
        // A null or empty method name cannot match any branch, so it returns null early.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (key.equals(decrypt_string.decrypt(new int[] {17659, 156, 158, 143, 185, 146, 159, 159, 146, 149, 156, 175, 148, 144, 158, 149}))) {
            return getLiveInfo(in);
        } else if (key.equals(decrypt_string.decrypt(new int[] {13824, 103, 101, 116, 80, 97, 110, 103, 108, 101, 80, 108, 117, 103, 105, 110, 86, 101, 114, 115, 105, 111, 110}))) {
            // This key is answered with the fixed integer 6430, boxed as an Integer.
            return 6430;
        } else if (key.equals(decrypt_string.decrypt(new int[] {33874, 61, 60, 19, 39, 38, 58, 17, 51, 62, 62, 48, 51, 49, 57}))) {
            // This branch and the next act only through side effects and fall through to return
            // null.
            updateLiveState(in);
        } else if (key.equals(decrypt_string.decrypt(new int[] {2081, 83, 68, 81, 78, 83, 85, 113, 64, 79, 70, 77, 68, 100, 87, 68, 79, 85}))) {
            handleConfigUpdate(in);
        }

        return null;
    }

    /**
     * 将第 1 位的 Map 转交给 LiveAdController.updateFromMap，Map 为空时忽略。
     */
    private void handleConfigUpdate(ValueSet in) {
        Map debugInfoMap = in.objectValue(1, Map.class);
        if (debugInfoMap == null) {
            return;
        }
        controller.updateFromMap(debugInfoMap);
    }

    private void updateLiveState(ValueSet in) {
        try {
            // A missing Map, missing entry or non-numeric text throws here. The exception is
            // caught and logged, so the controller is not called. Any non-zero number counts as
            // true: "0" gives false, "2" gives true.
            Map<String, String> map = in.objectValue(1, Map.class);
            final String messageKey = decrypt_string.decrypt(new int[] {45464, 247, 232, 253, 246, 199, 237, 241, 252});
            controller.reportLiveStatus(Integer.valueOf(map.get(decrypt_string.decrypt(new int[] {37778, 251, 225, 205, 243, 231, 230, 250}))) != 0, map.get(messageKey));
        } catch (Exception e) {
            Object[] args = new Object[1];
            args[0] = e;
            Logger2.e(decrypt_string.decrypt(new int[] {61243, 119, 82, 77, 94, 104, 94, 73, 77, 82, 88, 94, 121, 73, 82, 95, 92, 94}), args);
        }
    }

    /**
     * 同步获取直播广告信息：从 ValueSet 中解析 dtype，转换后交给 SdkContext 查询。
     */
    private Object getLiveInfo(ValueSet in) {
        try {
            // A null dtype means no config or no usable value, and gives null without touching
            // SdkContext.
            Integer dtype = parseTypeId(in);
            if (dtype == null) return null;
            int dtype2Pos = AdInfoConverter.toPosition(dtype);
            return SdkContext.getInstance().getAdInfo(dtype2Pos);
        } catch (Throwable e) {
            String logMessage = decrypt_string.decrypt(new int[] {50749, 84, 83, 75, 82, 86, 88, 122, 88, 73, 127, 84, 89, 89, 84, 83, 90, 105, 82, 86, 88, 83, 29, 91, 92, 84, 81, 88, 89, 7}) + e.getMessage();
            Logger2.log(decrypt_string.decrypt(new int[] {49373, 137, 137, 145, 180, 171, 184, 142, 153, 182, 159, 175, 180, 185, 186, 184}), logMessage);
        }
        return null;
    }

    /**
     * 根据配置字符串的格式，从第 1 位的数组或 Map 中读取 dtype。
     */
    private Integer parseTypeId(ValueSet in) {
        String mAdPositions = LiveConfig.getInstance().getAdPositions();
        // Without an ad-position config string, the input format cannot be chosen, so nothing is
        // read.
        if (mAdPositions == null) {
            return null;
        }
        Integer dtype;

        // The config string, after a pattern replacement, is tested for a prefix. That test
        // decides whether index 1 holds an array or a Map.
        if (mAdPositions.replaceAll(decrypt_string.decrypt(new int[] {49766, 72}), decrypt_string.decrypt(new int[] {11972})).startsWith(decrypt_string.decrypt(new int[] {49691, 41, 42, 42, 41}))) {
            Object[] arrDType = in.arrayValue(1, Object[].class);
            if (arrDType != null && arrDType.length != 0) {
                // Only the first element is used, and it must already be an Integer; any other
                // type throws ClassCastException.
                dtype = (Integer) arrDType[0];
            } else {

                dtype = null;
            }
        } else {
            Map<String, String> mapDType = in.objectValue(1, Map.class);
            if (mapDType != null && mapDType.size() != 0) {
                // Integer.valueOf throws NumberFormatException when the entry is missing or not
                // numeric.
                dtype = Integer.valueOf(mapDType.get(decrypt_string.decrypt(new int[] {24288, 129, 132, 180, 153, 144, 133})));
            } else {

                dtype = null;
            }
        }
        return dtype;
    }

    /**
     * 将附加字段合并到 JSON 中，并据此构建事件。
     */
    public void requestLiveData(boolean isPreload, String position, String adId, Map<String, String> extraMap) {
        // The extras are copied into a JSONObject so that the filler below can read them with
        // optString, which yields an empty string for absent keys.
        JSONObject json = new JSONObject();
        try {
            if (extraMap != null && !extraMap.isEmpty()) {
                for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                    if (!json.has(entry.getKey())) {
                        // putOpt stores nothing when the key or the value is null.
                        json.putOpt(entry.getKey(), entry.getValue());
                    }
                }
            }

            // The event name and label come from the extras; when they are absent they are empty
            // strings.
            new EventReport.Builder().setChannel(position).setAdId(adId).setTag(decrypt_string.decrypt(new int[] {8331, 254, 230, 238, 229, 236}))
                    .setEventName(json.optString(decrypt_string.decrypt(new int[] {15908, 82, 69, 72, 81, 65})))
                    .setLabel(json.optString(decrypt_string.decrypt(new int[] {25014, 218, 217, 209, 233, 211, 206, 194, 196, 215})))
                    .send(new JsonFiller() {
                        @Override
                        public void fill(JSONObject json2) throws JSONException {
                            if (!TextUtils.isEmpty(json.optString(decrypt_string.decrypt(new int[] {24756, 213, 208, 235, 209, 204, 192, 198, 213, 235, 208, 213, 192, 213})))) {
                                json2.put(decrypt_string.decrypt(new int[] {24756, 213, 208, 235, 209, 204, 192, 198, 213, 235, 208, 213, 192, 213}), json.optString(decrypt_string.decrypt(new int[] {24756, 213, 208, 235, 209, 204, 192, 198, 213, 235, 208, 213, 192, 213})));
                            }
                            if (!TextUtils.isEmpty(json.optString(decrypt_string.decrypt(new int[] {37135, 102, 124, 80, 96, 123, 103, 106, 125, 80, 108, 103, 110, 97, 97, 106, 99})))) {
                                json2.put(decrypt_string.decrypt(new int[] {37135, 102, 124, 80, 96, 123, 103, 106, 125, 80, 108, 103, 110, 97, 97, 106, 99}), json.optString(decrypt_string.decrypt(new int[] {37135, 102, 124, 80, 96, 123, 103, 106, 125, 80, 108, 103, 110, 97, 97, 106, 99})));
                            }
                            if (!json2.has(decrypt_string.decrypt(new int[] {52686, 167, 189, 145, 175, 170, 145, 171, 184, 171, 160, 186}))) {
                                json2.putOpt(decrypt_string.decrypt(new int[] {52686, 167, 189, 145, 175, 170, 145, 171, 184, 171, 160, 186}), decrypt_string.decrypt(new int[] {20510, 47}));
                            }
                        }
                    });
        } catch (Exception e) {
            // Any failure while building or sending is printed, and no event goes out.
            e.printStackTrace();
        }
    }

    /** 安全读取 ValueSet 中指定索引 Map 里的布尔标志位，读取失败时返回 false。 */
    private boolean readBooleanFlag(ValueSet in, int key) {
        boolean result = false;
        try {
            Map<String, Object> map = in.objectValue(key, Map.class);
            String flagKey = decrypt_string.decrypt(new int[] {25793, 174, 175, 173, 184, 148, 177, 165, 160, 181, 164, 146, 181, 160, 181, 164});
            if (map != null && map.containsKey(flagKey)) {
                // String.valueOf then parseBoolean accepts both Boolean.TRUE and the text "true"
                // in any case; any other value, a missing Map or key, or any throw gives false.
                if (Boolean.parseBoolean(String.valueOf(map.get(flagKey)))) {
                    result = true;
                }
            }
        } catch (Throwable ignore) {
        }
        return result;
    }
}
