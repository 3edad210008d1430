/*
 * Produces a device identifier as a UUID string, worked out once per process and kept in static
 * fields. getDeviceId builds a short-lived instance whose constructor fills the shared UUID. It
 * uses an id already stored in ConfigStore first, then one derived from a system secure setting,
 * and then a random one. A newly made id is saved back to ConfigStore.
 */
package com.ralnevan.insight.crash2;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralnevan.insight.runtime.ConfigStore;
import com.common.decrypt_string;

import java.util.UUID;

public class DeviceIdProvider {

    /**
     * Shared by all instances, and volatile so that the unsynchronized null check in the
     * constructor sees a UUID published by another thread.
     */
    private static volatile UUID deviceUuid;
    /**
     * An empty string means the id is not resolved yet, so getDeviceId tries again on each call
     * while it stays empty.
     */
    private static String cachedDeviceId = "";

    private DeviceIdProvider(Context context) {
        if (deviceUuid == null) {
            synchronized (DeviceIdProvider.class) {
                if (deviceUuid == null) {

                    String cachedId =
                            ConfigStore.getInstance().getDeviceId(null);
                    if (cachedId == null) {
                        String secureId = null;
                        try {
                            ContentResolver contentResolver = context.getContentResolver();
                            secureId = Settings.Secure.getString(
                                    contentResolver, decrypt_string.decrypt(new int[]{24618, 75, 68, 78, 88, 69, 67, 78,
                                            117, 67, 78}));
                        } catch (Throwable throwable) {
                            // 读取失败时退回随机 UUID
                        }
                        try {
                            // nameUUIDFromBytes hashes the setting's bytes, so the same setting
                            // value always yields the same UUID. If getBytes throws, deviceUuid
                            // stays null and a later call tries again.
                            deviceUuid = secureId != null ?
                                    UUID.nameUUIDFromBytes(secureId.getBytes(decrypt_string.decrypt(new int[]{47461, 16, 17, 3, 93}))) : UUID.randomUUID();
                        } catch (Throwable throwable) {
                            // 忽略
                        }
                        try {
                            ConfigStore.getInstance().saveDeviceId(deviceUuid.toString());
                        } catch (Throwable throwable) {
                            // 忽略
                        }
                    } else {
                        // A stored value that is not a valid UUID string makes fromString throw
                        // IllegalArgumentException, which is not caught here and reaches
                        // getDeviceId's caller.
                        deviceUuid = UUID.fromString(cachedId);
                    }

                }
            }
        }
    }

    public static String getDeviceId(Context context) {
        synchronized (DeviceIdProvider.class) {
            if (TextUtils.isEmpty(cachedDeviceId)) {
                DeviceIdProvider deviceIdProvider = new DeviceIdProvider(context);
                UUID deviceUUID = deviceIdProvider.getUuid();
                if (deviceUUID != null) {
                    cachedDeviceId = deviceUUID.toString();
                }
            }
            return cachedDeviceId;
        }
    }

    public UUID getUuid() {
        return deviceUuid;
    }
}
