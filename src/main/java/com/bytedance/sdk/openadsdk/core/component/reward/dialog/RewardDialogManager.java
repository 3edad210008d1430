/*
 * Base for reward dialogs. Callers set the reward amount, user id and an optional config JSON,
 * then call showRewardDialog, which checks isAvailable, loads a template by the config's source
 * and label, and blocks for up to 500 ms waiting on the load callback. On load, the template is
 * rendered with the config JSON into a view that is posted to the activity's UI thread, laid out
 * according to the ad's splash type, and shown inside a RewardDialog. The callback and the waiting
 * thread share result and finished: the callback writes only while finished is false, and the
 * waiter sets finished and returns the current result, so a late load is ignored. Widget events
 * from the rendered view dismiss the dialog, then either start an intent action, call onCancel, or
 * dispatch the confirm callback.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.action.data.store.IntentDataStore;
import com.bytedance.sdk.component.action.event.request.ActionRequest;
import com.bytedance.sdk.openadsdk.core.config.AdDataConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RenderInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateLoader;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.ht;
import com.xiaomi.ad.mediation.sdk.in;
import com.xiaomi.ad.mediation.sdk.is;
import com.xiaomi.ad.mediation.sdk.jc;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RewardDialogManager {
    protected in renderer;
    protected Activity activity;
    protected AdData adInfo;
    protected String rewardAmount;
    protected String userId;
    protected AdDataConfig config;
    protected Map<String, Object> extras;
    /**
     * Default failure with code 0. It is what showRewardDialog returns if no load callback
     * replaces it before the wait ends.
     */
    protected RenderResult result = new RenderResult(false, 0, decrypt_string.decrypt(new int[]{54178}));
    /**
     * Becomes true once showRewardDialog stops waiting. After that, load callbacks and render
     * errors no longer change result.
     */
    protected AtomicBoolean finished = new AtomicBoolean(false);
    protected String configJson;

    public RewardDialogManager(Activity activity, AdData adInfo, AdDataConfig config) {
        this(activity, adInfo);
        this.config = config;
    }

    public RewardDialogManager(Activity activity, AdData adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    protected float getDialogScale() {
        return 0.55F;
    }

    public abstract String buildExtraJson();

    /**
     * A non-empty value set through setConfigJson takes precedence; otherwise the subclass builds
     * the JSON on each call.
     */
    protected String resolveConfigJson() {
        if (!TextUtils.isEmpty(configJson)) {
            return configJson;
        }
        return buildExtraJson();
    }

    protected void setTransparentBackground(RewardDialog dialog) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The default sends onConfirm for the confirm event. Subclasses can override this to change
     * what confirming does.
     */
    protected void dispatchCallback(EndCardCallback callback) {
        if (null != callback) {
            callback.onConfirm();
        }
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * By default a skip only reports failure and shows nothing; subclasses may override it to show
     * the dialog.
     */
    public RenderResult createSkipResult(EndCardCallback callback) {
        return new RenderResult(false, 0, decrypt_string.decrypt(new int[]{18758}));
    }

    public RenderResult createErrorResult(EndCardCallback callback) {
        return new RenderResult(false, 0, decrypt_string.decrypt(new int[]{10329}));
    }

    public int getRewardType() {
        return 0;
    }

    /**
     * config is dereferenced below, so this path requires the three-argument constructor.
     * Unavailable instances fail here before any dialog is created.
     */
    protected RenderResult showRewardDialog(EndCardCallback callback) {
        if (!isAvailable()) {
            return new RenderResult(false, 0, decrypt_string.decrypt(new int[]{18923}));
        }
        final RewardDialog dialog = new RewardDialog(activity);
        setTransparentBackground(dialog);
        final ViewGroup container = new FrameLayout(activity);
        // Releases the renderer created in renderView and clears its listener whenever the dialog
        // closes, whatever the reason.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (renderer != null) {
                    renderer.a();
                    renderer.a((is) null);
                }
            }
        });
        RenderInfo renderInfo = new RenderInfo();
        renderInfo.setSource(config.getSource());
        renderInfo.setLabel(config.getLabel());
        // The config source also serves as the cache key, so configs that share a source share a
        // cached template.
        renderInfo.setCacheKey(config.getSource());

        //添加截流时长
        final CountDownLatch latch = new CountDownLatch(1);
        // The callback may arrive before or after the wait. For example, a load finishing in 200
        // ms ends the wait early with a success, while one taking 800 ms lets the method return
        // the default failure, and the late callback then returns without showing anything.
        TemplateLoader.load(renderInfo, new TemplateLoader.Callback() {
            @Override
            public void onLoaded(JSONObject renderJson) {
                if (finished.get()) {
                    return;
                }
                if (renderJson == null) {
                    result = new RenderResult(false, 0, decrypt_string.decrypt(new int[]{8561}));
                    latch.countDown();
                } else {
                    // On success the code field holds the reward type and the dialog is attached,
                    // so the caller can later check whether it is showing or dismiss it.
                    result = new RenderResult(true, getRewardType(), config.getSource(), dialog);
                    // Runs before countDown, so a render failure can replace result before the
                    // waiting thread reads it.
                    showRenderedView(dialog, container, callback, renderJson);
                    latch.countDown();
                }
            }
        });
        try {
            // A timeout is not distinguished from a completed load. An interrupt is printed and
            // treated the same as a timeout.
            latch.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        finished.set(true);
        return result;
    }

    /**
     * A null map is ignored. The first non-null map is kept as the same object, so later putAll
     * calls write into the caller's map, and later values win for duplicate keys.
     */
    public void mergeExtras(Map<String, Object> extras) {
        if (extras == null) {
            return;
        }
        if (this.extras == null) {
            this.extras = extras;
            return;
        }
        this.extras.putAll(extras);
    }

    /**
     * Each call creates a new renderer that replaces the previous one, and the listener and config
     * are applied to it even when rendering yields null.
     */
    public View renderView(JSONObject renderJson, JSONObject config, is listener) {
        renderer = new in(activity);
        gt<View> renderedWidget = renderer.a(renderJson);
        renderer.a(listener);
        renderer.b(config);
        if (renderedWidget == null) {
            return null;
        }
        return renderedWidget.o();
    }

    /**
     * 自定义激励，dialog 位置调整
     */
    public void adjustDialogLayout(Dialog dialog, View dialogContent, float scale) {
        if (dialog == null || dialogContent == null) {
            return;
        }
        if (adInfo.getSplashType() == 1) {
            WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
            dialogParams.y = DisplayUtils.dpToPx(activity, -20.0F);
            dialog.getWindow().setAttributes(dialogParams);
        }
        if (adInfo.getSplashType() == 2) {
            //使dialog的高度和内容高度一致
            dialogContent.setScaleX(scale);
            dialogContent.setScaleY(scale);
            dialogContent.setPivotY(0);

            // measure(0, 0) uses unspecified specs, so the view reports its natural size.
            dialogContent.measure(0, 0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, dialogContent.getMeasuredHeight());
            layoutParams.leftMargin = (int) (dialogContent.getMeasuredWidth() * (1 - scale));
            // Example with scale 0.55: a measured height of 1200, a long side of 2400 and a status
            // bar of 60 give (2400 - 660) / 2 - 60 = 810. The max keeps the top margin at least
            // one status-bar height.
            layoutParams.topMargin = (int) Math.max((DisplayUtils.getScreenLongSide((Context) activity)
                    - (dialogContent.getMeasuredHeight() * scale)) / 2f
                    - DisplayUtils.getStatusBarHeight(activity), DisplayUtils.getStatusBarHeight(activity));
            dialogContent.setLayoutParams(layoutParams);
        }
    }

    public void showRenderedView(final RewardDialog dialog, final ViewGroup container,
                                 final EndCardCallback callback, JSONObject renderJson) {
        // Unparseable config text falls back to an empty object, so rendering still proceeds
        // without config values.
        JSONObject configJson = null;
        try {
            configJson = new JSONObject(resolveConfigJson());
        } catch (JSONException e) {
            configJson = new JSONObject();
        }
        final View contentView = renderView(renderJson, configJson,
                new is() {

                    @Override
                    public void p(jc widgetContainer, is.b action, is.a_2 intercept) {
                        JSONObject renderExtra = widgetContainer.c();
                        // Events whose widget carries no extra JSON are ignored.
                        if (renderExtra == null) {
                            return;
                        }
                        String eventType = renderExtra.optString(decrypt_string.decrypt(new int[]{63859, 7, 10, 3, 22}));
                        // The intent data comes from the template JSON, not from the widget, while
                        // the deeplink flag comes from the widget's extra.
                        JSONObject intentJson = renderJson.optJSONObject(decrypt_string.decrypt(new int[]{24854, 115, 96, 115, 120, 98, 73, 98, 115, 123, 102, 122, 119, 98, 115}));
                        boolean isDeeplink = renderExtra.optBoolean(decrypt_string.decrypt(new int[]{29330, 231, 241, 250, 243, 251, 252}), false);
                        // All four conditions are required. The dialog is dismissed, intent data
                        // is saved, and the event type names the action request, which receives
                        // the callback in its extras. The early return skips the cancel and
                        // confirm handling below.
                        if (intentJson != null && isDeeplink && adInfo != null && adInfo.isIntentActionEnabled()) {
                            dialog.dismiss();
                            AppUtils.prepareIntentAction();
                            IntentDataStore.save(intentJson);
                            Map<String, Object> mapExt = new HashMap<>();
                            mapExt.put(decrypt_string.decrypt(new int[]{31191, 165, 178, 160, 182, 165, 179, 136, 179, 190, 182, 187, 184, 176, 136, 180, 182, 187, 187, 181, 182, 180, 188}), callback);
                            new ActionRequest(eventType).setAdData(adInfo.toJson()).setExtras(mapExt).build().execute();
                            return;
                        }
                        // optString returns an empty string for a missing key, so eventType is
                        // non-null, and an unmatched or missing type does nothing.
                        if (eventType.equals(decrypt_string.decrypt(new int[]{9586, 23, 10, 27, 6, 45, 5, 19, 6, 17, 26}))) {
                            dialog.dismiss();
                            if (callback != null) {
                                callback.onCancel();
                            }
                        } else if (eventType.equals(decrypt_string.decrypt(new int[]{24395, 40, 36, 37, 63, 34, 37, 62, 46, 20, 60, 42, 63, 40, 35}))) {
                            dialog.dismiss();
                            dispatchCallback(callback);
                        }
                    }

                    @Override
                    public void p(gt renderedWidget, String eventType, ht.a_2 extraEventInfo) {

                    }
                });
        // The dialog is never shown in this case; the error result is recorded only while
        // showRewardDialog is still waiting.
        if (contentView == null) {
            if (!finished.get()) {
                result = createErrorResult(callback);
            }
            return;
        }
        // Posting moves the view work onto the UI thread, so the dialog appears after this method
        // has returned and after result is already set to success.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                container.addView(contentView);
                adjustDialogLayout(dialog, contentView, getDialogScale());
                dialog.setContainerView(container);
                dialog.show();
            }
        });
    }

    /**
     * Outcome of a show attempt. In this class the code is the reward type on success and 0
     * otherwise, and only success results carry a dialog.
     */
    public static class RenderResult {
        private boolean success;
        private int code;
        private String message;
        private Dialog dialog;

        public RenderResult(boolean success, int code, String message) {
            this(success, code, message, null);
        }

        public RenderResult(boolean success, int code, String message, Dialog dialog) {
            this.success = success;
            this.code = code;
            this.message = message;
            this.dialog = dialog;
        }

        public boolean isSuccess() {
            return success;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isDialogShowing() {
            // Reports false when no dialog is attached, as in every failure result.
            return dialog == null ? false : dialog.isShowing();
        }

        public void dismissDialog() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
