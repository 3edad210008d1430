/*
 * Specialises ClickHandlerBase.shouldSkipClick, the last step of handleClick, for button-style
 * clicks. A playable landing is answered through sendPlayableResult unless the package name
 * matches a fixed value. An ad with a click area and playable info is handed to a new
 * PlayableAutoPlayer that shares this handler's PlayableContext and PlayablePresenter. Otherwise
 * the click listener is prepared and notified, and the click is not skipped.
 */
package com.bytedance.sdk.openadsdk.core.click.interceptor;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.PlayableLandingHelper;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.expressad.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class ButtonClickInterceptor extends ClickHandlerBase {


    /**
     * Sets the listener clickable when the click area is enabled. Otherwise it does so only for a
     * TextView whose text contains a fixed marker and whose resource entry name starts with a
     * fixed prefix. Any null input leaves the listener unchanged.
     */
    private void updateClickable(AdInteractionCallback clickListener) {
        if (clickListener == null) {
            return;
        }
        if (view == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (clickArea == null) {
            return;
        }
        if (clickArea.isEnabled()) {
            clickListener.setClickable(true);
            return;
        }
        try {
            // 只处理 TextView
            if (!(view instanceof TextView)) {
                return;
            }
            String textMarker = decrypt_string.decrypt(new int[]{6312, 87715, 104405});
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (TextUtils.isEmpty(text) || !text.toString().contains(textMarker)) {
                    return;
                }
            }
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }
            // getResourceEntryName throws for ids with no resource entry; the catch below turns
            // that into no change.
            String str = resources.getResourceEntryName(view.getId());
            if (TextUtils.isEmpty(str) || !str.startsWith(decrypt_string.decrypt(new int[]{37308, 200, 200}))) {
                return;
            }
            clickListener.setClickable(true);
        } catch (Throwable th) {
            // 忽略异常
        }
    }


    // 函数用于判断是否跳过点击操作
    @Override
    public boolean shouldSkipClick(Map<String, Object> extraInfo) {
        // A true result means skip, which is why the result of sendPlayableResult is inverted.
        if (PlayableLandingHelper.isPlayableLanding(adData, clickInfo.getDisplayType())) {
            // 获取包名并与指定字符串比较
            String packageName = clickInfo.getPackageName();
            if (!decrypt_string.decrypt(new int[]{45911, 49, 50, 50, 51, 8, 33, 62, 51, 50, 56, 8, 58, 62, 51, 51, 59, 50, 8, 39, 54, 48, 50}).equals(packageName)) {
                // 如果不相等，则发送结果并返回其取反值
                return !clickAction.sendPlayableResult(
                        extraInfo,
                        true,
                        AppUtils.resolvePackageName(clickInfo.getAppInfo()),
                        clickInfo.isTrackingEnabled(),
                        false,
                        true
                );
            }

        }
        // 有点击区域且存在可玩信息时，交给 PlayableAutoPlayer 处理
        if (!(clickArea == null || clickInfo == null || clickInfo.getPlayableInfo() == null)) {
            // The auto player gets the same clickInfo and clickAction objects, so any state it
            // changes is visible to this handler.
            PlayableAutoPlayer autoPlayer = new PlayableAutoPlayer();
            autoPlayer.clickInfo = clickInfo;
            autoPlayer.setExtras(clickInfo.getExtras());
            autoPlayer.setDisplayType(clickInfo.getDisplayType());
            autoPlayer.setContext(context);
            autoPlayer.setTrackingEnabled(clickInfo.isTrackingEnabled());
            autoPlayer.clickAction = clickAction;
            return autoPlayer.shouldSkipClick(extraInfo);
        }
        // 获取点击监听器
        AdInteractionCallback clickListener = clickInfo.getClickListener();
        if (clickListener == null) {
            // 如果没有点击监听器，则上报事件并返回true
            AdEventReporter.reportEvent(adData);
            // Without a listener the ad is only reported, and the click is skipped.
            return true;
        }
        // 更新点击状态并放置点击信息
        updateClickable(clickListener);
        putClickTag(extraInfo);
        // 将广告数据转换为JSON格式
        JSONObject adData = AdData.toJsonSafely(this.adData);
        // 标记是否为按钮点击，并通知监听器
        clickListener.setButtonClick(view instanceof Button);
        clickListener.onReady(this.adData, adData);
        // 在附加信息中写入标记
        extraInfo.put(decrypt_string.decrypt(new int[]{57623, 116, 120, 121, 97, 114, 101, 99, 72, 101, 114, 100}), true);
        clickAction.fillAdFlags();
        // Returning false makes handleClick report the click as not skipped.
        return false;
    }
}
