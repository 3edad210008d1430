package com.efs.sdk.base.core.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.Locale;

/**
 * Facts about the device that the SDK's uploads depend on.
 */
public final class GlobalInfoManager {

    private static final GlobalInfoManager instance = new GlobalInfoManager();

    private GlobalInfoManager() {
    }

    public static GlobalInfoManager getInstance() {
        return instance;
    }

    /**
     * The active network's type name in lower case (as "wifi" or "mobile"); the two states in
     * which the dispatch loop holds back carry the names that it compares with: one when the
     * network state can't be read, one when there is no connection.
     */
    public String getNetStatus() {
        try {
            Context context = ControllerCenter.getGlobalEnvStruct().mAppContext;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return decrypt_string.decrypt(new int[]{46315, 143, 130, 152, 136, 132, 133, 133, 142, 136, 159, 142, 143});
            }
            return String.valueOf(info.getTypeName()).toLowerCase(Locale.ROOT);
        } catch (SecurityException e) {
            return decrypt_string.decrypt(new int[]{5633, 101, 100, 111, 104, 100, 101});
        }
    }
}
