/*
 * Launches an activity or a deep link in response to a bridge call, and reports the result through
 * the MethodCallback. The fields are filled from the InjectParam keys, and handle reads them to
 * pick one of three paths. It returns early when a web page is already open. When interactionType
 * is 2 it opens the url through openDeepLink. Otherwise it builds an explicit intent for the
 * activity class mapped from activityType, copies the merged call data into extras and starts it
 * asynchronously.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.annotation.BridgeHandler;
import com.bytedance.sdk.component.bridge.annotation.InjectParam;
import com.bytedance.sdk.component.bridge.core.MethodCallback;
import com.bytedance.sdk.component.bridge.core.handler.MethodHandler;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.common.decrypt_string;

import java.util.Map;

@BridgeHandler(scope = "SINGLETON")
public class ActivityOpenHandler implements MethodHandler {

    @InjectParam(key = "context")
    private Context context;
    @InjectParam(key = "material_meta")
    private AdData materialMeta;
    @InjectParam(key = "activity_type")
    private int activityType;
    @InjectParam(key = "is_open_web_page")
    private boolean isOpenWebPage;
    @InjectParam(key = "interaction_type")
    private int interactionType;
    @InjectParam(key = "url")
    private String url;

    @Override
    public boolean handle(Map<String, Object> data, final Map<String, Object> intentMap, final MethodCallback callback) {
        String tag = decrypt_string.decrypt(new int[]{21972, 129, 151, 188, 181, 189, 186, 139, 152, 132});
        Logger2.debug(tag, decrypt_string.decrypt(new int[]{26556, 240, 221, 210, 216, 213, 210, 219, 236, 221, 219, 217, 253, 223, 200, 213, 211, 210, 156, 221, 223, 200, 156, 207, 200, 221, 206, 200}));
        // This path returns true without calling the callback, so the caller gets neither a
        // success nor a failure.
        if (isOpenWebPage) {
            Logger2.info(tag, decrypt_string.decrypt(new int[]{1704, 197, 225, 219, 231, 216, 205, 198, 255, 205, 202, 248, 201, 207, 205, 136, 149, 136, 220, 218, 221, 205}));
            return true;
        }
        // Interaction type 2 never builds the explicit intent. The boolean from openDeepLink alone
        // decides which callback fires and what handle returns.
        if (interactionType == 2) {
            final boolean isOpen = openDeepLink();
            if (isOpen) {
                callback.onSuccess(intentMap);
                return true;
            } else {
                callback.onFailure(intentMap);
                return false;
            }
        }
        Intent intent = new Intent(context, AppUtils.getActivityClass(activityType));
        // An activity started from a non-Activity context must carry FLAG_ACTIVITY_NEW_TASK, or
        // the start fails.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(decrypt_string.decrypt(new int[]{17278, 23, 13, 33, 17, 11, 10, 27, 12, 33, 29, 18, 23, 29, 21}), true);
        // A null data map fails the call even though the intent is already built, and nothing is
        // launched.
        if (null == data) {
            Logger2.info(tag, decrypt_string.decrypt(new int[]{37267, 227, 242, 225, 242, 254, 179, 174, 174, 179, 253, 230, 255, 255}));
            callback.onFailure(intentMap);
            return false;
        }
        // Entries from intentMap overwrite any entries in data that have the same key. The
        // caller's data map is changed in place.
        data.putAll(intentMap);
        // These two decoded keys are dropped so they never become string extras.
        data.remove(decrypt_string.decrypt(new int[]{61165, 142, 130, 131, 153, 136, 149, 153}));
        data.remove(decrypt_string.decrypt(new int[]{13734, 199, 197, 210, 207, 208, 207, 210, 223, 249, 210, 223, 214, 195}));
        String s = decrypt_string.decrypt(new int[]{54445, 222, 194, 216, 223, 206, 200});
        // The value is taken out of data so the loop below does not add it a second time as a
        // string; it goes in as an int instead.
        Object o = data.remove(s);
        // The ad's extra entries are added after the removals, so they are copied as string extras
        // like the rest.
        AppUtils.putAdExtraMap(data, materialMeta);
        // The value defaults to -1 when it is missing, empty or not an integer. For example, "3"
        // gives 3, while "abc" or null gives -1.
        int i = -1;
        if (o != null && !TextUtils.isEmpty(o.toString())) {
            try {
                i = Integer.parseInt(o.toString());
            } catch (Exception ignored) {
            }
        }

        intent.putExtra(s, i);
        // Each remaining non-null value becomes a String extra through toString, so an Integer 5
        // arrives as "5". Entries with null values are skipped.
        for (Map.Entry<String, Object> objectEntry : data.entrySet()) {
            Object obj = objectEntry.getValue();
            if (obj == null) {
                continue;
            }
            intent.putExtra(objectEntry.getKey(), obj.toString());
        }
        // The outcome is reported asynchronously, so handle returns true even if the launch later
        // fails.
        ActivityUtils.startActivity(context, intent, new ActivityUtils.Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(intentMap);
                // The flag is put into intentMap after onSuccess has already received the same
                // map.
                intentMap.put(decrypt_string.decrypt(new int[]{12069, 76, 86, 122, 74, 85, 64, 75, 122, 82, 64, 71, 122, 85, 68, 66, 64}), true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(intentMap);
            }
        });
        return true;
    }

    /**
     * Returns false when the url is invalid or cannot be parsed. A true result only means a launch
     * was attempted.
     */
    private boolean openDeepLink() {
        boolean isValid = NetworkUtils.isValidUrl(url);
        if(!isValid) {
            return false;
        }
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{7685, 100, 107, 97, 119, 106, 108, 97, 43, 108, 107, 113, 96, 107, 113, 43, 100, 102, 113, 108, 106, 107, 43, 83, 76, 64, 82}));
        try {
            intent.setData(Uri.parse(url));
        } catch (Exception ignored) {
            return false;
        }
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null callback means a failed launch here is not reported back to handle.
        ActivityUtils.startActivity(context, intent, null);
        return true;
    }
}
