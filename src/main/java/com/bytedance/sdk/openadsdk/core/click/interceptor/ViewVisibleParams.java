/*
 * Records the clicked view's visibility and a fixed true flag into the params map. It never skips
 * a click that has a view, and skips when the view is null.
 */
package com.bytedance.sdk.openadsdk.core.click.interceptor;

import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.common.decrypt_string;

import java.util.Map;

public class ViewVisibleParams extends ClickHandlerBase {
    @Override
    public boolean shouldSkipClick(Map<String, Object> params) {
        if (view == null) {
            return true;
        }
        // Visibility is checked with the view's context and the ad's media id. adData is used
        // without a null check.
        boolean viewVisible = AppUtils.isViewVisible(view.getContext(), adData.getMediaId());
        params.put(decrypt_string.decrypt(new int[]{2101, 92, 70, 106, 91, 80, 80, 81, 106, 71, 80, 69, 90, 71, 65, 106, 86, 89, 92, 86, 94, 106, 86, 84, 89, 89}), true);
        params.put(decrypt_string.decrypt(new int[]{593, 50, 62, 63, 39, 52, 35, 37, 14, 35, 52, 34}), viewVisible);
        return false;

    }
}
