/*
 * Classifies the device's active connection as none, Wi‑Fi or mobile by asking ConnectivityManager
 * for the active network and checking its type.
 */
package ad.strategy.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.decrypt_string;

public class NetworkTypeUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * Returns NETWORK_NONE when there is no active network, when it is not connected, when its
     * type is neither Wi‑Fi nor mobile, or when any exception is thrown, for example because the
     * context is null.
     */
    public static int getNetworkType(Context context) {
        int netType = NETWORK_NONE;
        String service = decrypt_string.decrypt(new int[]{55593, 74, 70, 71, 71, 76, 74, 93, 64, 95, 64, 93, 80});
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(service);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = NETWORK_WIFI;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netType = NETWORK_MOBILE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }
}
