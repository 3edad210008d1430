/*
 * Gates a download behind per-ad checks. A caller sets the context and the ad model, then calls
 * show2. show2 returns early when an input is missing or the gate is disabled, shows a toast when
 * the network type is 0, and leaves the decision to the subclass's checkCondition. When the check
 * passes, it sets flags in the static shared state so other classes in the package can see that a
 * gate was shown.
 */
package com.bytedance.sdk.openadsdk.core.mr.event.report;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.common.decrypt_string;

public abstract class AbstractDownloadGate {
    /**
     * The download gates' shared state: a gate's check has passed (shown, active) and the user
     * confirmed a download (confirmed, set by the event reporter).
     */
    static final GateState sCachedLongThird = new GateState();

    static final class GateState {
        volatile boolean shown;
        volatile boolean active;
        volatile boolean confirmed;
    }

    protected AdData adModel;
    protected Context context;
    protected int status;
    protected boolean enabled = true;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Maps the ad's download policy to a yes or no. Policy 0 refuses, 3 allows, and 2 allows on
     * any network type except 4. Policy -1 and every other value need a network that the settings
     * do not restrict. A null ad model returns false.
     */
    protected boolean isAllowedDownload() {
        int networkType = NetworkUtils.getNetworkType(context);
        if (adModel == null) {
            return false;
        }
        boolean result = false;
        int type = adModel.getDownloadPolicy();
        switch (type) {
            case -1:
                result = !AdSettings.getInstance().isRestrictedNetwork(networkType);
                break;
            case 0:
                break;
            case 2:
                if (4 != networkType) {
                    result = true;
                }
                break;
            case 3:
                result = true;
                break;
            default:
                result = !AdSettings.getInstance().isRestrictedNetwork(networkType);
                if (result) {
                    // Policies outside the listed cases also cap the app size. The cap is 100 MiB
                    // (104857600 bytes) by default, or the end card's size when that is positive.
                    // An app exactly at the cap is refused because the comparison is strict.
                    long allowSize = 100 * 1024 * 1024;
                    AdLandingInfo endCardBean = adModel.getEndCardBean();
                    if (endCardBean != null && endCardBean.getSize() > 0) {
                        allowSize = endCardBean.getSize();
                    }
                    result = allowSize > adModel.getAppInfo().getAppSize();
                }
                break;
        }
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setAdModel(AdData model) {
        this.adModel = model;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns true without any check when the ad or context is unset, and false when the gate is
     * disabled. The toast is only a warning and does not stop the check.
     */
    public boolean show2() {
        if (adModel == null || context == null) {
            return true;
        }
        if (!enabled) {
            return false;
        }
        if (NetworkUtils.getNetworkType(context) == 0) {
            try {
                Toast.makeText(context, ResourceUtils.getString(context, decrypt_string.decrypt(new int[]{60331,
                        223, 223, 244, 197, 196, 244, 197, 206, 223, 220, 196, 217, 192})), Toast.LENGTH_SHORT).show();
            } catch (Throwable ignore) {
            }
        }
        boolean result = checkCondition();
        if (result) {
            sCachedLongThird.shown = true;
            sCachedLongThird.active = true;
        }
        return result;
    }

    protected abstract boolean checkCondition();
}
