/*
 * Bridge handler that takes an image string and a level from JavaScript, decodes the image,
 * shrinks it to one sixth of each side and passes it with the ad data to
 * DisplayUtils.reportPageColorInBackground. invoke delegates to handleBlurImage, which reads the
 * two parameters, calls BitmapUtils.decodeBitmap, and uses parseLevel to turn the level text into
 * a number. Failures are recorded through putResult as code 1 plus a message. A successful
 * hand-off returns an empty object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.component.utils.BitmapUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 图片处理 js bridge
 */
public class ImageBlurHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    /**
     * May be null; in that case no report is made and the result carries code 1.
     */
    private AdData adModel;

    /**
     * Private, so instances come only from register.
     */
    private ImageBlurHandler(AdData adModel) {
        this.adModel = adModel;
    }

    public static void register(RequestBuilder requestBuilder, AdData adModel) {
        ImageBlurHandler handler = new ImageBlurHandler(adModel);
        requestBuilder.addCallback(decrypt_string.decrypt(new int[]{1651, 1, 22, 3, 28, 1, 7, 35, 31, 18, 10, 18, 17, 31, 22, 32, 16, 1, 22,
                22, 29, 0, 27, 28, 7}), handler);
    }

    @Override
    public JSONObject invoke(JSONObject jsonObject, CallContext callContext) throws Exception {
        return handleBlurImage(jsonObject);
    }

    /**
     * Maps the level text to 0, 2 or 3. Null or empty text and any unrecognised value give 0, and
     * two fixed strings give 2 and 3; no input yields 1.
     */
    private int parseLevel(String level) {
        if (TextUtils.isEmpty(level)) {
            return 0;
        } else {
            if (decrypt_string.decrypt(new int[]{32883, 5, 26, 23, 22, 28}).equals(level)) {
                return 2;
            } else if (decrypt_string.decrypt(new int[]{55967, 252, 254, 241, 233, 254, 236}).equals(level)) {
                return 3;
            }
        }
        return 0;
    }

    private JSONObject handleBlurImage(JSONObject jsonObject) {
        Logger2.d(decrypt_string.decrypt(new int[]{63433, 155, 172, 185, 166, 187, 189,
                153, 165, 168, 176, 168, 171, 165, 172, 154, 170, 187, 172, 172, 167, 186, 161, 166, 189, 132, 172, 189,
                161, 166, 173}),
                decrypt_string.decrypt(new int[]{41700, 150, 129, 148, 139, 150, 144, 180, 136, 133, 157, 133, 134, 136,
                129, 183, 135, 150, 129, 129, 138, 151, 140, 139, 144, 196}));
        JSONObject result = new JSONObject();
        // A null parameter object yields code 1 at once, before any decoding is attempted.
        if (jsonObject == null) {
            putResult(result, 1, decrypt_string.decrypt(new int[]{18539, 27, 10, 25, 10, 6, 24, 75, 2, 24, 75, 5, 30, 7, 7}));
            return result;
        }
        String url = null;
        String level = null;
        // optString returns an empty string rather than null for a missing key, so url and level
        // are never null after these reads.
        try {
            // 1.提取图片字符串
            url = jsonObject.optString(decrypt_string.decrypt(new int[]{17609, 160, 164, 168, 174, 172}));
            // 2.提取级别
            level = jsonObject.optString(decrypt_string.decrypt(new int[]{23975, 211, 222, 215, 194}));
            // 3.字符串转Bitmap
            Bitmap oriBitmap = BitmapUtils.decodeBitmap(url);
            // 4.图片缩小为原来的1/6
            if (oriBitmap != null) {
                if (adModel != null) {
                    // Integer division on each side: a 1000x601 bitmap becomes 166x100.
                    Bitmap BitmapTemp = BitmapUtils.scaleBitmap(oriBitmap, oriBitmap.getWidth() / 6, oriBitmap.getHeight() / 6);
                    // The scaled bitmap, the ad's type name from AppUtils, a fixed label, true and
                    // the parsed level are handed over; the result object is left empty on this
                    // path.
                    DisplayUtils.reportPageColorInBackground(SdkContext.getContext(), adModel, AppUtils.getTypeNameFromAd(adModel), decrypt_string.decrypt(new int[]{6273, 241, 237, 224, 248, 224, 227, 237, 228, 222, 242,
                            233, 238, 246, 222, 242, 245, 224, 245, 244, 242}), BitmapTemp, true, parseLevel(level));
                } else {
                    putResult(result, 1, decrypt_string.decrypt(new int[]{57036, 161, 173, 184, 169, 190, 165, 173, 160, 129, 169, 184,
                            173, 236, 165, 191, 236, 162, 185, 160, 160}));
                }
            } else {
                // Reached when decodeBitmap returned null for the given string; code 1 with a
                // message.
                putResult(result, 1, decrypt_string.decrypt(new int[]{8119, 222, 218, 214, 208, 210, 245, 214, 196, 210, 129, 131, 151,
                        195, 216, 151, 245, 222, 195, 218, 214, 199, 151, 210, 197, 197, 216, 197}));
            }
        } catch (Throwable e) {

        }
        // Any Throwable inside the try is discarded, so the caller receives whatever had been put
        // into result by then, usually an empty object.
        return result;
    }


    /**
     * Writes code and message under two fixed keys. A null result is ignored, and a JSON failure
     * only logs the message.
     */
    private void putResult(JSONObject result, int code, String msg) {
        if (result == null) return;
        try {
            result.put(decrypt_string.decrypt(new int[]{46577, 146, 158, 149, 148}), code);
            result.put(decrypt_string.decrypt(new int[]{36538, 217, 213, 222, 223, 247, 201, 221}), msg);
        } catch (Exception e) {
            Logger2.d(decrypt_string.decrypt(new int[]{38695, 117, 66, 87, 72, 85, 83, 119,
                    75, 70, 94, 70, 69, 75, 66, 116, 68, 85, 66, 66, 73, 84, 79, 72, 83, 106, 66, 83, 79, 72, 67}), msg);
        }
    }
}
