/*
 * Supplies a ConfigSource with fixed app identity values, a host list, a device ID from
 * AppInfoUtils and a key-value store. The store is built once per instance by
 * AdRequestHelper.buildRequest from a decrypted name that is also kept in appId. getValue reads
 * strings from that store and putValues writes typed values into it. The Context arguments to
 * getValue and putValues are not used, and all storage goes through sdkClient.
 */
package com.bytedance.sdk.openadsdk.core.net;

import android.content.Context;
import android.location.Address;

import com.bytedance.sdk.component.cache2.ConfigSource;
import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.app.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Map;

public class SdkEnvironment implements ConfigSource {

    String appId;
    /**
     * appId is assigned inside this initializer, so appId and sdkClient are both set before the
     * constructor body runs.
     */
    CacheStore sdkClient = AdRequestHelper.buildRequest(appId = decrypt_string.decrypt(new int[]{22290, 97, 98, 77, 127, 103, 126, 102, 123, 77, 102, 102, 115, 118, 124, 119, 102, 77, 113, 125, 124, 116, 123, 117}));
    private Context context;

    public SdkEnvironment(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppName() {
        return decrypt_string.decrypt(new int[]{48843, 170, 165, 175, 185, 164, 162, 175});
    }

    @Override
    public String[] getHosts() {
        // A new array is built on every call, so a caller that changes it does not affect later
        // calls.
        String[] strings = {decrypt_string.decrypt(new int[]{58985, 29, 7, 10, 90, 68, 11, 3, 5, 14, 16, 71, 19, 0, 3, 0, 12, 8, 25, 0, 71, 10, 6, 4}),
                decrypt_string.decrypt(new int[]{39239, 51, 41, 36, 116, 106, 38, 43, 46, 52, 36, 118, 105, 61, 46, 45, 46, 34, 38, 55, 46, 105, 36, 40, 42}),
                decrypt_string.decrypt(new int[]{50985, 93, 71, 74, 26, 4, 72, 69, 64, 76, 74, 27, 7, 83, 64, 67, 64, 76, 72, 89, 64, 7, 74, 70, 68})};
        return strings;
    }
    @Override
    public int getAppCode() {
        // The decrypted text is parsed on every call rather than stored.
        return Integer.parseInt(decrypt_string.decrypt(new int[]{59758, 95, 93, 89, 95}));
    }

    @Override
    public Address getAddress(Context context) {
        // No address is supplied; the result is always null.
        return null;
    }

    @Override
    public int getSdkVersionCode() {
        return SdkConstants.versionCode;
    }

    @Override
    public String getChannel() {
        return decrypt_string.decrypt(new int[]{45004, 163, 188, 169, 162, 173, 168, 191, 168, 167});
    }

    @Override
    public String getDeviceId() {
        return AppInfoUtils.getDeviceId();
    }

    @Override
    public String getValue(Context context, String key, String defaultValue) {
        // Delegates to the store with the caller's default; the context argument is ignored.
        return sdkClient.getString(key, defaultValue);
    }

    @Override
    public void putValues(Context context, Map<String, ?> valueMap) {
        // Any Throwable while writing is swallowed, so entries after a failing one are not written
        // and the caller gets no signal.
        try {
            // A null map does nothing.
            if (valueMap != null) {
                Iterator<? extends Map.Entry<String, ?>> iterator = valueMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ?> entry = iterator.next();
                    Object value = entry.getValue();
                    // Values are written by runtime type; any other type, such as Double or a null
                    // value, is skipped without notice.
                    if (value instanceof Integer) {
                        sdkClient.putInt(entry.getKey(), (Integer) value);
                    } else if (value instanceof Long) {
                        sdkClient.putLong(entry.getKey(), (Long) value);
                    } else if (value instanceof Float) {
                        sdkClient.putFloat(entry.getKey(), (Float) value);
                    } else if (value instanceof Boolean) {
                        sdkClient.putBoolean(entry.getKey(), (Boolean) value);
                    } else if (value instanceof String) {
                        sdkClient.putString(entry.getKey(), (String) value);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }
}
