/*
 * Gets the OAID from the system Global setting read by IdUtil.getOaid; null when that setting is
 * unset.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

import com.xiaomi.onetrack.util.IdUtil;

public class SettingsOaidHelper {

    public String getOaid(Context context) {
        return IdUtil.getOaid(context);
    }
}
