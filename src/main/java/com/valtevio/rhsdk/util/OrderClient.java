/*
 * Creates a payment order on the server. requestOrder gathers user, product and channel fields
 * into a key-sorted map, signs them, posts them to a fixed URL and turns the JSON reply into a
 * ReportParams. parseResponse accepts only a zero status code and reads three strings from the
 * data object. Every failure is logged or printed and returned as null rather than thrown, so
 * callers must check for null. buildSignedBody builds a separate key=value body, URL-encodes it
 * and signs it with RsaUtil.
 */
package com.valtevio.rhsdk.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.netsdk.SdkLogger;
import com.valtevio.netsdk.YDPayParams;
import com.valtevio.rhsdk.config.ReportParams;
import com.valtevio.rhsdk.report.ReportTask;
import com.valtevio.rhsdk.session.PayManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

import org.json.JSONObject;

public class OrderClient {
    public static final String EMPTY_STRING = "";
    /**
     * This is set when the class loads, so RhSdkManager must already have its pay URL when
     * OrderClient is first touched.
     */
    private static final String BASE_URL = RhSdkManager.getInstance().getPayUrl() + decrypt_string.decrypt(new int[]{17435, 52, 99, 99, 99, 52, 116, 105, 127, 126, 105, 52, 99, 99, 99});

    /**
     * Returns null when the status field is non-zero, after logging the code and showing it in a
     * toast. It also returns null when the JSON cannot be parsed or any of the three data strings
     * is missing, because getInt and getString throw JSONException in those cases.
     */
    private static ReportParams parseResponse(String result) {
        try {
            JSONObject resp = new JSONObject(result);
            if(resp.getInt(decrypt_string.decrypt(new int[]{58177, 53, 32, 51, 50, 30, 51, 36, 53})) != 0) {
                SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{47802, 151, 151, 101041, 221, 223, 206, 154, 213, 200, 222, 223, 200, 154, 220, 219, 211, 214, 223, 222, 148, 154, 206, 210, 223, 154, 201, 206, 219, 206, 223, 154, 211, 201, 154, 128}) + resp.getInt(decrypt_string.decrypt(new int[]{58177, 53, 32, 51, 50, 30, 51, 36, 53})));
                ResourceHelper.showToast(RhSdkManager.getInstance().getActivityInstance(), decrypt_string.decrypt(new int[]{25246, 77957, 80996, 125244, 78283, 80815, 126907, 105874, 125289, 71827, 79504, 127827, 125259, 105860}) + resp.getInt(decrypt_string.decrypt(new int[]{58177, 53, 32, 51, 50, 30, 51, 36, 53})));
                return null;
            }

            // The three strings go to ReportParams in this order, and OrderTask reads the first as
            // the order ID and the second as the remark.
            JSONObject data = resp.getJSONObject(decrypt_string.decrypt(new int[]{4630, 114, 119, 98, 119}));
            String appId = data.getString(decrypt_string.decrypt(new int[]{14358, 123, 115, 100, 113, 115, 89, 100, 114, 115, 100, 95, 114}));
            String channelId = data.getString(decrypt_string.decrypt(new int[]{37301, 214, 197, 250, 199, 209, 208, 199, 252, 209}));
            String appKey = data.getString(decrypt_string.decrypt(new int[]{14734, 237, 225, 224, 250, 235, 224, 250}));

            return new ReportParams(appId, channelId, appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to 0 for any text that is not a plain integer, including null. For example, "12"
     * gives 12 but "12.5" gives 0.
     */
    private static int parseIntSafely(String str) {
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            // Ignore
        }
        return result;
    }

    /**
     * Returns null without calling the server if RhSdkManager has no user info. Otherwise, any
     * exception while building, signing, posting or parsing is printed and also yields null.
     */
    public static ReportParams requestOrder(YDPayParams params) {
        try {
            ReportTask report = RhSdkManager.getInstance().getUserInfo();
            if (report == null) {
                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{48041, 253, 193, 204, 137, 220, 218, 204, 219, 137, 199, 198, 222, 137, 199, 198, 221, 137, 197, 198, 206, 192, 199, 204, 205, 135, 137, 221, 193, 204, 137, 221, 198, 194, 204, 199, 137, 192, 218, 137, 199, 220, 197, 197}));
                return null;
            }
            // A TreeMap iterates in key order, so buildSignedQuery receives the entries sorted by
            // key whatever order they are put in.
            TreeMap<String, String> reqList = new TreeMap<String, String>();
            // Milliseconds since the epoch. It is sent as a field and is covered by the signature.
            final long timeSinceEpoch = System.currentTimeMillis();
            boolean isSupportChannelFeature = RhSdkManager.getInstance().isChannelFeatureEnabled(decrypt_string.decrypt(new int[]{52986, 149, 141, 148, 138, 155, 131}));
            String defaultChannelCode = decrypt_string.decrypt(new int[]{64556});
            // With the channel feature on, pay platform 1 or 3 maps to the code of one named
            // channel, platform 2 to another, and any other platform to the default code. With the
            // feature off, the channel app ID is used. For example, feature on with platform 2
            // takes the middle lookup.
            String channelCode = isSupportChannelFeature? (params.getPayPlatform() == 1? String.valueOf(RhSdkManager.getInstance().getChannelCodeForName(decrypt_string.decrypt(new int[]{6819, 244, 230, 234, 251, 234, 237, 252, 243, 226, 250}))):
                    (params.getPayPlatform() == 2? String.valueOf(RhSdkManager.getInstance().getChannelCodeForName(decrypt_string.decrypt(new int[]{49843, 242, 255, 250, 236, 227, 242, 234}))):
                    (params.getPayPlatform() == 3? String.valueOf(RhSdkManager.getInstance().getChannelCodeForName(decrypt_string.decrypt(new int[]{6819, 244, 230, 234, 251, 234, 237, 252, 243, 226, 250}))): defaultChannelCode))):
                    String.valueOf(RhSdkManager.getInstance().getChannelAppId());

            // Only feature on with platform 3 gets a fixed name. Every other case starts from the
            // default code, and an empty name is then resolved from channelCode.
            String channelName = isSupportChannelFeature? (params.getPayPlatform() == 3? decrypt_string.decrypt(new int[]{42965, 162, 173, 138, 189, 224, 138, 182, 189}): defaultChannelCode): defaultChannelCode;
            if(TextUtils.isEmpty(channelName)) {
                channelName = PayDialogHelper.resolveChannelName(channelCode);
            }

            reqList.put(decrypt_string.decrypt(new int[]{35601, 112, 114, 114, 126, 100, 127, 101, 95, 100, 124}), report.getUrl());
            reqList.put(decrypt_string.decrypt(new int[]{51234, 65, 82, 109, 80, 70, 71, 80, 107, 70}), params.getOrderID());
            reqList.put(decrypt_string.decrypt(new int[]{32414, 238, 255, 231, 211, 251, 234, 246, 241, 250}), channelName);
            // The price is sent scaled by 100, so an integer price of 6 becomes "600".
            reqList.put(decrypt_string.decrypt(new int[]{58762, 235, 231, 229, 255, 228, 254}), String.valueOf(params.getPrice() * 100));
            reqList.put(decrypt_string.decrypt(new int[]{23689, 234, 252, 251, 251, 236, 231, 234, 240}), decrypt_string.decrypt(new int[]{45540, 167, 170, 189}));
            reqList.put(decrypt_string.decrypt(new int[]{44331, 91, 89, 68, 79, 94, 72, 95, 104, 68, 79, 78}), params.getProductId());
            reqList.put(decrypt_string.decrypt(new int[]{21533, 109, 111, 114, 121, 104, 126, 105, 83, 124, 112, 120}), params.getProductName());
            reqList.put(decrypt_string.decrypt(new int[]{51776, 48, 50, 47, 36, 53, 35, 52, 3, 47, 53, 46, 52}), decrypt_string.decrypt(new int[]{46373, 20}));
            // This field always carries the default code, whatever channelCode resolved to.
            reqList.put(decrypt_string.decrypt(new int[]{38842, 202, 219, 195, 255, 194, 202}), defaultChannelCode);
            reqList.put(decrypt_string.decrypt(new int[]{3322, 155, 142, 142, 155, 153, 146}), params.getExtension());
            reqList.put(decrypt_string.decrypt(new int[]{30657, 174, 179, 165, 164, 179, 133, 164, 178, 162}), params.getProductDesc());
            reqList.put(decrypt_string.decrypt(new int[]{31333, 0, 29, 17, 0, 11, 22, 12, 10, 11}), PayManager.getInstance().buildPayInfo(params));
            reqList.put(decrypt_string.decrypt(new int[]{14135, 67, 94, 90, 82, 68, 67, 86, 90, 71}), String.valueOf(timeSinceEpoch));
            reqList.put(decrypt_string.decrypt(new int[]{46682, 57, 42, 15, 41, 63, 40, 19, 62}), params.getRoleId());

            // The signature covers only the entries put up to this point.
            String signData = PayDialogHelper.buildSignedQuery(reqList, decrypt_string.decrypt(new int[]{55808, 85, 84, 70, 45, 56}));
            // The lowercased digest of the query string is sent alongside the map rather than
            // inside it.
            String sign = DigestUtil.hashPrimary(signData).toLowerCase();

            // added after signing, so not part of the signature
            reqList.put(decrypt_string.decrypt(new int[]{60470, 66, 94, 95, 68, 82, 117, 94, 87, 88, 88, 83, 90, 127, 82}), channelCode);
            // Like the entry above it, this fixed value is added after signing and is left out of
            // the signature.
            reqList.put(decrypt_string.decrypt(new int[]{59974, 37, 41, 43, 54, 41, 40, 35, 40, 50, 15, 34}), decrypt_string.decrypt(new int[]{24796, 237, 234}));

            // Posts the full map, including the two unsigned entries, with the signature passed
            // separately.
            String result = HttpUtil.postSignedJsonUrlConnection(BASE_URL, reqList, sign);

            return parseResponse(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds key=value pairs joined by a fixed separator, logs the raw and URL-encoded forms,
     * signs the encoded text with RsaUtil, and returns the URL-encoded signature rather than the
     * body. The channel code is appended straight after the extension value, with no separator
     * before it.
     */
    private static String buildSignedBody(ReportTask user, YDPayParams params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();

        String separator = decrypt_string.decrypt(new int[]{31594, 76});
        builder.append(decrypt_string.decrypt(new int[]{62419, 166, 160, 182, 161, 154, 183, 238}));
        builder.append(user.getUrl());
        builder.append(separator);
        builder.append(decrypt_string.decrypt(new int[]{65320, 88, 90, 71, 76, 93, 75, 92, 102, 73, 69, 77, 21}));
        builder.append(params.getProductName());
        builder.append(separator);
        builder.append(decrypt_string.decrypt(new int[]{31993, 137, 139, 150, 157, 140, 154, 141, 189, 156, 138, 154, 196}));
        builder.append(params.getProductDesc());
        builder.append(separator);
        builder.append(decrypt_string.decrypt(new int[]{64947, 222, 220, 221, 214, 202, 142}));
        // The price passes through string concatenation and parseIntSafely, so a price whose text
        // is not a whole number becomes 0 before it is multiplied by 100; a price of 5 gives 500.
        builder.append(parseIntSafely(params.getPrice() + decrypt_string.decrypt(new int[]{29159})) * 100);
        builder.append(separator);
        builder.append(decrypt_string.decrypt(new int[]{47003, 233, 244, 247, 254, 210, 223, 166}));
        builder.append(params.getRoleId());
        builder.append(separator);
        builder.append(decrypt_string.decrypt(new int[]{10287, 93, 64, 67, 74, 97, 78, 66, 74, 18}));
        builder.append(params.getRoleName());
        builder.append(separator);
        builder.append(decrypt_string.decrypt(new int[]{32036, 87, 65, 86, 82, 65, 86, 109, 96, 25}));
        builder.append(params.getServerId());
        builder.append(separator);
        builder.append(decrypt_string.decrypt(new int[]{45642, 57, 47, 56, 60, 47, 56, 4, 43, 39, 47, 119}));
        builder.append(params.getServerName());
        builder.append(separator);
        builder.append(decrypt_string.decrypt(new int[]{52949, 176, 173, 161, 176, 187, 166, 188, 186, 187, 232}));
        builder.append(params.getExtension());
        builder.append(RhSdkManager.getInstance().getChannelCode());

        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{64265, 93, 97, 108, 41, 108, 103, 106, 102, 109, 108, 109, 41, 110, 108, 125, 70, 123, 109, 108, 123, 64, 77, 41, 122, 96, 110, 103, 41, 96, 122, 41}) + builder.toString());

        String encodeString = URLEncoder.encode(builder.toString(), decrypt_string.decrypt(new int[]{62686, 139, 138, 152, 243, 230}));

        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{5266, 198, 250, 247, 178, 247, 252, 241, 253, 246, 247, 246, 178, 245, 247, 230, 221, 224, 246, 247, 224, 219, 214, 178, 225, 251, 245, 252, 178, 247, 252, 241, 253, 246, 247, 178, 251, 225, 178}) + encodeString);

        // The signature is computed over the URL-encoded body, so the encoding step changes the
        // bytes that are signed.
        String signString = RsaUtil.sign(encodeString, decrypt_string.decrypt(new int[]{29159}), decrypt_string.decrypt(new int[]{62686, 139, 138, 152, 243, 230}));
        // The signature itself is URL-encoded again before it is returned.
        String signEncodeString = URLEncoder.encode(signString.toString(), decrypt_string.decrypt(new int[]{62686, 139, 138, 152, 243, 230}));


        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{12578, 118, 74, 71, 2, 69, 71, 86, 109, 80, 70, 71, 80, 107, 102, 2, 81, 75, 69, 76, 2, 75, 81, 2}) + signEncodeString);

        return signEncodeString;
    }
}
