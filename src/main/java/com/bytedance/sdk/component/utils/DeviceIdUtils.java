package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.media.MediaDrm;

import java.util.Locale;
import java.util.UUID;

/**
 * The device's DRM id: the Widevine module's unique device id, one two-digit hex part a byte,
 * joined by ':'. Null where the device has no Widevine module or will not tell.
 */
public class DeviceIdUtils {
    private static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    public static String getDeviceId(Context context) {
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(WIDEVINE);
            byte[] id = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            StringBuilder sb = new StringBuilder();
            for (byte b : id) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable t) {
            return null;
        } finally {
            if (drm != null) {
                drm.close();
            }
        }
    }
}
