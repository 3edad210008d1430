/*
 * Two static debug checks. isDebuggable reports true when AdSettings debug mode is on or the host
 * app is built debuggable, and false on any exception. runDeviceCheck acts only when the config
 * requests debug and logging is not already on. It runs a shell command, reads the first output
 * line as a boolean, and on true switches on debug output in several logging and network
 * components.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.sdk.component.core.debug.DebugSwitch;
import com.bytedance.sdk.component.net.HttpClient;
import com.bytedance.sdk.component.utils.LogUtil;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.tools.ToolLog;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DebugChecker {

    public static boolean isDebuggable() {
        try {
            boolean debug = false;
            if (AdSettings.getInstance().isDebugMode()) {
                return true;
            }
            Context context = SdkContext.getContext();
            // A null context throws here, and the catch returns false.
            if (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debug = true;
            }
            return debug;
        } catch (Exception e) {
            return false;
        }
    }

    public static void runDeviceCheck(AdConfig config) {
        try {
            if (!config.isDebug() || LogUtil.isDebug()) {
                return;
            }
            // The returned time is not used.
            System.currentTimeMillis();
            String cmd = decrypt_string.decrypt(new int[]{10709, 178, 176, 161, 165, 167, 186, 165, 245, 177, 176, 183, 160, 178, 251, 161, 161, 182, 166, 191, 251, 177, 176, 183, 160, 178, 184, 186, 177, 176});
            Process process = Runtime.getRuntime().exec(cmd);
            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            // parseBoolean is true only for the text "true" in any letter case; a null line (no
            // output) gives false.
            boolean debug = Boolean.parseBoolean(br.readLine());
            if (debug) {

                LogUtil.openDebug();
                com.bykv.vk.openvk.component.video.api.util.Logger2.enable();
                HttpClient.enableDebug();
                ToolLog.enable();
                DebugSwitch.setDebug(true);
            }
        } catch (Exception e) {
        }
    }
}
