/*
 * Implements the RoamingChecker hook by asking the telephony service state whether the device is
 * roaming. It answers false unless the context is present, the OS is API 29+, and a permission
 * check succeeds. It prefers the default data subscription's state through a reflective
 * per-subscription lookup. Any reflection or telephony failure also yields false.
 */
package com.bytedance.sdk.openadsdk.json;

import android.content.Context;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.component.utils.RoamingChecker;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public class ComplianceInfo implements RoamingChecker {

    @Override
    public boolean checkRoaming(Context context, TelephonyManager telephonyManager) {
        return isRoaming(context, telephonyManager);
    }

    private static boolean isRoaming(Context context, TelephonyManager telephonyManager) {
        // checkSelfPermission returns 0 for a granted permission, so any other result means no
        // roaming check is attempted.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                context.checkSelfPermission(decrypt_string.decrypt(new int[]{34891, 42, 37, 47, 57, 36, 34, 47, 101, 59, 46, 57, 38, 34, 56, 56, 34, 36, 37, 101, 25, 14, 10, 15, 20, 27, 3, 4, 5, 14, 20, 24, 31, 10, 31, 14})) != 0) {
            return false;
        }
        boolean roamingFlag = false;
        try {
            ServiceState serviceState;
            // -1 signals no data subscription id, either because the OS is below API 24 or because
            // none is reported.
            int subscriptionId = getDataSubscriptionId();
            if (subscriptionId == -1) {
                serviceState = telephonyManager.getServiceState();
            } else {
                // Looks up a declared TelephonyManager method taking an int and forces access, so
                // a hidden method can be reached by the subscription id.
                Method method = TelephonyManager.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{18589, 250, 248, 233, 206, 248, 239, 235, 244, 254, 248, 206, 233, 252, 233, 248, 219, 242, 239, 206, 232, 255, 238, 254, 239, 244, 255, 248, 239}), Integer.TYPE);
                method.setAccessible(true);
                serviceState = (ServiceState) method.invoke(telephonyManager, subscriptionId);
            }

            // A null service state throws inside isRoamingState, and that exception is caught
            // there, giving false.
            roamingFlag = isRoamingState(serviceState);
        } catch (Exception e) {
        }
        return roamingFlag;
    }

    private static int getDataSubscriptionId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return -1;
    }

    private static boolean isRoamingState(ServiceState serviceState) {
        boolean roamingFlag = false;
        try {
            Class<?> cls = serviceState.getClass();
            // Calls a no-argument method on the ServiceState by reflection and treats a returned
            // value of 2 or 3 as roaming. Any other value, or any failure, gives false.
            Method method = cls.getMethod(decrypt_string.decrypt(new int[]{53703, 160, 162, 179, 137, 181, 148, 179, 166, 179, 162}));
            if (null != method) {
                method.setAccessible(true);
                int state = (Integer) method.invoke(serviceState);
                if (state == 3 || state == 2) {
                    roamingFlag = true;
                }
            }
        } catch (Exception e) {
        }
        return roamingFlag;
    }
}
