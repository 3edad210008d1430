/*
 * Decides whether a click on a native video ad is taken over, and if so routes it through the
 * host's ClickHandlerBase component. performClick first runs canInterceptClick. That check
 * combines ad flags, a cached click mode, network policy, player readiness from ActionCallback,
 * and a search of the view tree for a video target. performClick then writes session id and
 * auto-start into that component's shared PlayableContext, may wait for an AdClickHelper tip, and
 * calls openLandingPage. setClickInterceptor and setCallback must be called first; without them
 * clicks are refused or readiness reads as false.
 */
package com.bytedance.sdk.openadsdk.core.click.handler2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.click.visibility.VisibilityBase;
import com.bytedance.sdk.openadsdk.core.click.interceptor.ClickHandlerBase;
import com.bytedance.sdk.openadsdk.core.click.interceptor.PlayableContext;
import com.bytedance.sdk.openadsdk.core.click.interceptor.PlayablePresenter;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class NativeVideoClickHandler extends VisibilityBase {
    private ActionCallback callback;
    /**
     * Cached from AppUtils.getClickMode on first use. 0 means not yet fetched, so a mode of 0
     * returned by that call is fetched again on every check.
     */
    private int clickMode;
    private AdComponentHost clickInterceptor;
    /**
     * While true, canInterceptClick returns false and the click is left to other handlers.
     */
    private boolean needsConfirm;
    private boolean playable;

    public NativeVideoClickHandler(AdData ad, Context context) {
        this.adData = ad;
        this.context = context;
    }

    private boolean isDownloadVideo() {
        return adData != null && adData.getAdType() == 1 && AdData.isSpecialType(adData);
    }

    /**
     * Accepts only non-playable, special-type ads with click mode 1, 2 or 5. Example: in mode 5, a
     * download video on an allowed network whose player is neither prepared nor ready is refused.
     * The same ad with isReady true is accepted.
     */
    private boolean canHandleClick() {
        if (adData == null) {
            return false;
        }
        if (isPlayable()) {
            return false;
        }
        if (!AdData.isSpecialType(adData)) {
            return false;
        }
        if (clickMode == 0) {
            clickMode = AppUtils.getClickMode(adData);
        }
        // Built only for the debug log below; it does not affect the decision.
        String prefix = decrypt_string.decrypt(new int[]{11491, 194, 138, 144, 181, 138, 134, 148, 181, 138, 144, 138, 129, 138, 143, 138, 151, 154, 203, 202, 222}) + !isPrepared() + decrypt_string.decrypt(new int[]{53612, 64, 5, 31, 45, 25, 24, 3, 60, 0, 13, 21, 68, 69, 81}) + isNetworkAllowed() + decrypt_string.decrypt(new int[]{46658, 110, 99, 43, 49, 1, 45, 52, 39, 48, 18, 35, 37, 39, 20, 43, 49, 43, 32, 43, 46, 43, 54, 59, 106, 107, 127}) + !isReady();
        Logger2.debug(decrypt_string.decrypt(new int[]{54754, 161, 142, 139, 129, 137, 161, 144, 135, 131, 150, 139, 148, 135, 174, 139, 145, 150, 135, 140, 135, 144}), prefix);
        if (clickMode == 5 && isDownloadVideo() && isNetworkAllowed() && !isPrepared() && !isReady()) {
            return false;
        }
        return clickMode == 1 || clickMode == 2 || clickMode == 5;


    }

    private boolean isPlayable() {
        return this.playable;
    }

    /**
     * All three must hold: canHandleClick, a target view somewhere under view, and needsConfirm
     * false.
     */
    private boolean canInterceptClick() {
        // 初始化tN变量为false
        boolean tN = false;

        // 检查是否可以进一步处理点击事件
        if (!canHandleClick()) {
            return false;
        }

        // 检查视图树中是否包含目标视图
        if (!containsTargetView(view)) {
            return false;
        }

        // 如果不需要确认，则设置tN为true
        if (!needsConfirm) {
            tN = true;
        }

        // 返回最终判断结果
        return tN;
    }


    /***
     * 根据网络策略判断当前网络是否允许
     */
    protected boolean isNetworkAllowed() {
        if (adData == null) {
            return true;
        }
        // The policy is looked up per ad style type. Policy 1 needs Wi-Fi, 2 accepts 4G, 5G or
        // Wi-Fi, 3 never allows, 5 accepts Wi-Fi or 5G, and any other value allows every network.
        int z = AppUtils.getAdStyleType(adData);
        int p = SdkContext.getSettings().getNetworkPolicy(z);
        switch (p) {
            case 1:
                return NetworkUtils.isWifi(context);
            case 2:
                if (NetworkUtils.is4G(context)
                        || NetworkUtils.isWifi(context)
                        || NetworkUtils.is5G(context)) {
                    return true;
                }
                return false;
            case 3:
                return false;
            default:
                if (p != 5) {
                    return true;
                }
                if (NetworkUtils.isWifi(context) || NetworkUtils.is5G(context)) {
                    return true;
                }
                return false;
        }
    }

    public void setNeedsConfirm(boolean z) {
        this.needsConfirm = z;
    }

    /**
     * Depth-first search that stops at the first NativeVideoTsView or view whose id is in a fixed
     * set. A ViewGroup with a matching id is accepted without visiting its children.
     */
    private boolean containsTargetView(View view) {
        // 如果传入的视图为空，则直接返回false，不继续执行
        if (view == null) {
            return false;
        }

        // 判断当前视图是否为NativeVideoTsView类型，如果是，则直接返回true
        if (view instanceof NativeVideoTsView) {
            return true;
        }

        // 根据视图的ID判断是否为预设的几种特定视图，如果是，则直接返回true
        if (view.getId() == 2114387961 || view.getId() == 2114387667 || view.getId() == 2114387957
                || view.getId() == 2114387769 || view.getId() == 2114387689) {
            return true;
        }
        if (view.getId() == 2114387629) {
            return true;
        }

        // 如果当前视图是一个ViewGroup，并且没有匹配到特定视图，
        // 递归遍历其子视图，直到找到匹配的视图或者遍历完所有子视图
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // 对子视图进行递归调用，如果找到匹配的视图，则返回true
                if (containsTargetView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }

        // 如果遍历完视图树后没有找到匹配的视图，则返回false
        return false;
    }


    public void setPlayableFlag(boolean playable) {
        this.playable = playable;
    }

    public void setClickInterceptor(AdComponentHost interceptor) {
        this.clickInterceptor = interceptor;
    }

    public void setCallback(ActionCallback clickRunner) {
        this.callback = clickRunner;
    }


    @Override
    public boolean performClick(Map<String, Object> tid) {
        if (!canInterceptClick()) {
            return false;
        }
        // Without a host there is no ClickHandlerBase to take state from, so the click is refused
        // even though the checks passed.
        AdComponentHost clickHandler = this.clickInterceptor;
        if (clickHandler == null) {
            return false;
        }
        ClickHandlerBase handler = clickHandler.getComponent(ClickHandlerBase.class);
        // clickInfo and clickAction belong to the ClickHandlerBase component, so the session id
        // and auto-start written below change that handler's state too.
        final PlayableContext clickInfo = handler.getClickInfo();
        final PlayablePresenter clickAction = handler.getClickAction();
        final boolean isCodeId = AdConditionUtils.isCodeIdAd(adData);
        // Code-id ads reuse the package name already in the context and turn auto-start on; other
        // ads resolve the name from the app info.
        final String packageName = isCodeId ? clickInfo.getPackageName()
                : AppUtils.resolvePackageName(clickInfo.getAppInfo());
        clickInfo.setSessionId(packageName);
        clickInfo.setAutoStart(isCodeId);
        final Map<String, Object> extraInfo = tid;
        clickAction.fillRewardTime(this.adData, extraInfo);
        // When a tip is shown, openLandingPage runs only from onTimeout, yet performClick still
        // returns true at once.
        if (AdClickHelper.canShowTip(this.adData, this.context)) {
            new AdClickHelper(this.adData, this.context).setAdTag(packageName).show(new AdClickHelper.DelayListener() {

                @Override
                public void onTimeout() {
                    openLandingPage(clickInfo, extraInfo, isCodeId, clickAction, packageName);
                }
            });
        } else {
            openLandingPage(clickInfo, extraInfo, isCodeId, clickAction, packageName);
        }
        return true;
    }


    /**
     * Both readiness queries return false without a callback, which canHandleClick treats as not
     * prepared and not ready.
     */
    public boolean isReady() {
        if (this.callback == null) {
            return false;
        }
        return this.callback.isReady();
    }

    /**
     * Notifies the view action listener on the UI thread, then tries the live path. The two
     * follow-up components run unless the live check fails and sendPlayableResult also returns
     * false.
     */
    private void openLandingPage(final PlayableContext clickInfo, Map<String, Object> extraInfo, boolean isCodeId, PlayablePresenter presenter, String packageName) {
        final ClickHandlerBase.ViewActionListener listener = clickInfo.getViewActionListener();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReady(view, clickInfo.getActionType());
                }
            }
        });
        // Reads as: stop only if checkAdAllowed is false and sendPlayableResult then returns
        // false. A true checkAdAllowed skips sendPlayableResult entirely.
        if (!checkAdAllowed(clickInfo, extraInfo) ? !presenter.sendPlayableResult(extraInfo, isCodeId, packageName, true, true, false) : false) {
            return;
        }
        this.clickInterceptor.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.p.class).performClick(extraInfo);
        // Unlike DeeplinkClickHandler, both p and e are invoked here without depending on each
        // other's result.
        this.clickInterceptor.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.e.class).performClick(extraInfo);
    }


    public boolean isPrepared() {
        if (this.callback == null) {
            return false;
        }
        return this.callback.isPrepared();
    }

    /**
     * A live status of 1 returns true without calling tryOpenLive.
     */
    private boolean checkAdAllowed(PlayableContext clickInfo, Map<String, Object> extraInfo) {
        int errorMsg;
        LiveConfig liveConfig = LiveConfig.getInstance();
        if (adData.getLiveStatus() == 1) {
            return true;
        }

        Map<String, Object> args = new HashMap<>(2);
        String packageName = clickInfo != null ? clickInfo.getPackageName() : decrypt_string.decrypt(new int[]{51733});
        args.put(decrypt_string.decrypt(new int[]{52741, 96, 115, 96, 107, 113, 90, 113, 100, 98}), packageName);
        if (clickArea != null) {
            String areaInfo = clickArea.getAreaInfo();
            if (areaInfo != null) {
                args.put(decrypt_string.decrypt(new int[]{58063, 171, 191, 174, 144, 187, 174, 168}), areaInfo);
            }
        }
        LiveConfig.getInstance().collectParams(view, adData.getLiveInfo(), args, extraInfo);
        int p = liveConfig.tryOpenLive(context, adData, args);
        // The low byte is the result code and the next byte an extra value. Example: p = 515
        // (0x0203) gives errorCode 3 and errorMsg 2, so 2 is stored in extraInfo and the method
        // returns false.
        int errorCode = p & 255;
        if (extraInfo != null && (errorMsg = (p & 65280) >> 8) > 0) {
            extraInfo.put(decrypt_string.decrypt(new int[]{57519, 204, 195, 198, 204, 196, 240, 220, 206, 206, 220, 240, 206, 204, 219, 198, 192, 193}), Integer.valueOf(errorMsg));
        }

        return errorCode == 0;
    }

    /**
     * Supplies the player state used by the mode 5 check in canHandleClick.
     */
    public interface ActionCallback {
        boolean isPrepared();
        boolean isReady();
    }
}
