/*
 * Runs the retry step of a reward page: it turns instructions from the host page into a reward
 * request or a confirmation dialog, asks RewardAdLoader for a new reward presenter, and shows that
 * presenter when one arrives. The loader and dialog callbacks, the background tasks and the host
 * all share three AtomicBoolean flags and plain fields holding the reward text, amount, retry
 * count and the playable and sendReward switches. submitRewardReport decides whether more dialog
 * actions are allowed. When sendReward is set, it asks the ad service over a binder, and
 * restoreState writes the reply back into the fields. toJsonString and restoreFromJson let the
 * host save this state and rebuild it later.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.loading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseRewardPresenter;
import com.bytedance.sdk.openadsdk.bridge.listener.reward.impl.RewardLoadListenerAdapter;
import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.loader.RewardPresenter;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardAdLoader;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardRequestCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.video.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.EndCardCallback;
import com.bytedance.sdk.openadsdk.core.component.reward.strategy.DialogRewardStrategy;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo2;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AdServiceClient;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.bytedance.sdk.openadsdk.widget.TTProgressBar;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Every view change and host notification goes through the callback, and loader results are posted
 * to the UI thread before they touch views or flags.
 */
public class RewardLoadingPresenter implements RewardLoadingContract {
    
    /**
     * Supplies the activity, ad data and ad info and receives view and state updates;
     * handleDialogAction and submitRewardReport return early on a null callback, while
     * requestReward and showRewardDialog expect it to be set.
     */
    private final RewardLoadingContract.RewardLoadingCallback callback;
    /**
     * Set to true at the start of requestReward and cleared only on a failed or unusable load, so
     * after a successful load it stays true and every later handleDialogAction call returns false.
     */
    private final AtomicBoolean submitting = new AtomicBoolean(false); // 判断页面是否提交中
    /**
     * Set only after a RewardPresenter has been shown. Nothing here ever clears it.
     */
    private final AtomicBoolean rewardVerified = new AtomicBoolean(false); // 判断是否验证奖励通过
    /**
     * Only setLoading, isLoading and the JSON save and restore touch this flag; no branch in this
     * class reads it.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false); // 判断页面是否加载中
    private int rewardAmount; // 奖励金额
    private String rewardTitle;  // 标题
    private String rewardDesc; // 描述
    private String rewardName; // 奖励名称
    private String pageId; // 页面标识
    private String rewardExtra; // 附加信息
    /**
     * Passed unchanged to the loader and raised by one for the next presenter; submitRewardReport
     * treats 0 as the first attempt.
     */
    private int retryCount = 0; // 重试次数
    /**
     * Gates handleDialogAction; submitRewardReport, restoreState and restoreFromJson rewrite it.
     */
    private boolean playable = true; // 是否允许弹窗操作
    private boolean sendReward = false; // 是否直接发放奖励
    /**
     * Every use checks for null first, so while it is null the progress show and hide steps and
     * the dismiss are skipped.
     */
    private RewardDialog loadingDialog;


    /**
     * The five text fields share one starting value, and the numeric fields start at 0 until the
     * host calls the setters or restoreFromJson.
     */
    public RewardLoadingPresenter(RewardLoadingContract.RewardLoadingCallback callback) {
        final String initialValue = decrypt_string.decrypt(new int[]{18348});
        this.rewardTitle = initialValue;
        this.rewardDesc = initialValue;
        this.rewardName = initialValue;
        this.pageId = initialValue;
        this.rewardExtra = initialValue;
        this.callback = callback;
    }


    /**
     * Runs on a TaskExecutor worker. It reaches the AdDataManager behind binder index 5 of the ad
     * service client and sends one call keyed by the suffixed ad info with no extras. Any
     * Throwable is swallowed, so closing the dialog never fails on a report error.
     */
    private void sendCloseReport() {
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{3980, 233, 244, 233, 239, 249, 248, 233, 193, 249, 224, 248, 229, 220, 254, 227, 239, 233, 255, 255, 207, 237, 224, 224, 238, 237, 239, 231})) {
            @Override
            public void run() {
                try {
                    final AdDataManager manager = AdDataManager.Stub.asInterface(AdServiceClient.getInstance(SdkContext.getContext()).getBinder(5));
                    final String requestId = AdExtraInfo2.withSuffix(callback.getAdInfo());
                    final String eventName = decrypt_string.decrypt(new int[]{19534, 60, 43, 45, 55, 45, 34, 43, 28, 43, 61});
                    manager.call(requestId, eventName, null);
                } catch (Throwable ignored) {
                }
            }
        }, 5);
    }


    /**
     * Returns false when the ad data is not playable. It returns true without showing anything
     * while a request is already being submitted. Otherwise it configures a DialogRewardStrategy
     * with the current title, description and extra config and returns whether the dialog is
     * actually showing.
     */
    private boolean showRewardDialog() {
        if (!AdExtraInfo2.isPlayable(callback.getAdData())) {
            return false;
        }
        if (submitting.get()) {
            return true;
        }
        // Both buttons do nothing while submitting, so a late tap cannot start a second request or
        // cancel a request already running.
        final EndCardCallback endCardCallback = new EndCardCallback() {
            @Override
            public void onConfirm() {
                // 如果正在提交，直接返回
                if (submitting.get()) {
                    return;
                }
                // 显示加载进度
                if (loadingDialog != null) {
                    // A new progress bar is built on each confirm.
                    loadingDialog.showLoading(createProgressBar(callback.getActivity()));
                }
                // 请求奖励
                requestReward();

                // 广告穿山甲上报
                final String action = decrypt_string.decrypt(new int[]{54353, 35, 52, 38, 48, 35, 53, 14, 52, 63, 53, 50, 48, 35, 53});
                final String label = decrypt_string.decrypt(new int[]{30754, 80, 71, 85, 67, 80, 70, 125, 67, 69, 67, 75, 76});
                final String tag = decrypt_string.decrypt(new int[]{58428, 76, 83, 76, 73, 76});
                EventReporter.sendStringValueEvent(callback.getAdData(), action, label, tag);
            }

            @Override
            public void onCancel() {
                // 如果正在提交，直接返回
                if (submitting.get()) {
                    return;
                }
                // 广告穿山甲上报
                final String action = decrypt_string.decrypt(new int[]{2504, 186, 173, 191, 169, 186, 172, 151, 173, 166, 172, 171, 169, 186, 172});
                final String label = decrypt_string.decrypt(new int[]{4778, 218, 197, 218, 223, 218, 245, 201, 203, 196, 201, 207, 198});
                EventReporter.sendStringValueEvent(callback.getAdData(), action, label, (String) null);

                callback.onDialogCancel();
            }
        };
        final DialogRewardStrategy strategy = new DialogRewardStrategy(callback.getActivity(), callback.getAdData());
        strategy.setTitle(rewardTitle);
        strategy.setDescription(rewardDesc);
        strategy.setConfigJson(rewardExtra);
        // The host hears onDialogShow before the dialog is created, even when createSkipResult
        // ends up not showing it.
        callback.onDialogShow();
        return strategy.createSkipResult(endCardCallback).isDialogShowing();
    }


    /**
     * Sets submitting first, then picks the cache key: the ad's description, or else the reward
     * amount as text. For example, with an empty description and rewardAmount 30, the key is "30".
     * It loads the AdModel from RewardCacheManager under that key and starts the load with the ad
     * title as user data and the current retryCount; both outcomes come back through the adapter
     * below.
     */
    private void requestReward() {
        try {
            // 正在提交
            submitting.set(true);
            String sdkExtraData = AdExtraInfo2.getDesc(callback.getAdData());
            String sdkUserData = AdExtraInfo2.getTitle(callback.getAdData());
            if (TextUtils.isEmpty(sdkExtraData)) {
                sdkExtraData = String.valueOf(rewardAmount);
            }
            if (TextUtils.isEmpty(sdkExtraData)) {
                sdkExtraData = String.valueOf(callback.getAdData().getTagId());
            }
            final AdModel adModel = RewardCacheManager.getInstance().loadAdInfo(sdkExtraData);

            // 发起请求
            RewardAdLoader.getInstance().load(adModel, sdkUserData, retryCount, new RewardRequestCallback(new RewardLoadListenerAdapter(null) {
                @Override
                public void onError(int code, String message) {
                    // onError may arrive off the main thread, so the toast, flag reset and view
                    // hiding are posted to the UI thread; clearing submitting lets the user try
                    // again.
                    final String msgTmp = decrypt_string.decrypt(new int[]{52244, 103239, 106073, 109044, 108964, 83410, 87173, 78616, 83939, 113837, 105967, 89561, 83905});
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(msgTmp);
                            submitting.set(false);
                            if (loadingDialog != null) {
                                loadingDialog.hideLoading();
                            }
                            // Hides the host loading view shown by instructions 1 and 3.
                            callback.setLoadingView(View.GONE, null);
                        }
                    });
                }

                @Override
                public void onAdLoaded(BaseRewardPresenter result) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a RewardPresenter is shown. Any other result type is handled
                            // like a failure and releases submitting.
                            if (result instanceof RewardPresenter) {
                                RewardPresenter reward = (RewardPresenter) result;
                                reward.setPlayAgain(true);
                                reward.setRewardAmount(rewardAmount);
                                // The new presenter gets retryCount + 1, so from 0 the next page
                                // starts with 1. On that page's submitRewardReport, playable is
                                // then false when sendReward is off.
                                reward.setRetryCount(retryCount + 1);
                                reward.setAdInfo(callback.getAdInfo());
                                // Title and description are passed on only when both are
                                // non-empty; otherwise the presenter keeps its own.
                                if (!TextUtils.isEmpty(rewardTitle) && !TextUtils.isEmpty(rewardDesc)) {
                                    reward.setRewardDesc(rewardDesc);
                                    reward.setRewardTitle(rewardTitle);
                                }
                                reward.setSendReward(sendReward);
                                reward.showRewardVideoAd(callback.getActivity());
                                callback.onRewardSuccess();
                                // Set only after showRewardVideoAd and onRewardSuccess, so
                                // isRewardVerified reports true once a new presenter has been
                                // shown.
                                rewardVerified.set(true);
                            } else {
                                final String msgTmp = decrypt_string.decrypt(new int[]{62572, 109375, 108065, 102796, 102876, 97706, 93437, 68448, 98203, 99541, 107927, 91553, 98233});
                                showToast(msgTmp);
                                submitting.set(false);
                            }
                            // Runs for both branches, so the loading UI is removed whether or not
                            // a presenter was shown.
                            if (loadingDialog != null) {
                                loadingDialog.hideLoading();
                            }
                            callback.setLoadingView(View.GONE, null);
                        }
                    });
                }

                // Cache notifications are ignored; only onAdLoaded and onError move the flow
                // forward.
                @Override
                public void onAdCached() {
                }

                @Override
                public void onAdCached(BaseRewardPresenter result) {
                }
            }));
        } catch (Throwable e) {
            // Catches anything thrown while building or starting the request and resets submitting
            // so the action can be retried.
            submitting.set(false);
            final String msgTmp = decrypt_string.decrypt(new int[]{26428, 79983, 79217, 66268, 66188, 126714, 130989, 104496, 126155, 128828, 79558, 78642, 128753, 126185});
            showToast(msgTmp);
            if (loadingDialog != null) {
                loadingDialog.hideLoading();
            }
        }
    }




    /**
     * 获取页面标识
     * @return string
     */
    @Override
    public String getPageId() {
        return pageId;
    }


    @Override
    public boolean isDialogShowing() {
        // Reports false whenever no dialog object exists.
        if (loadingDialog == null) {
            return false;
        }
        return loadingDialog.isShowing();
    }


    /**
     * 通过指令处理弹出弹窗场景
     */
    @Override
    public boolean handleDialogAction(int instruction) {
        if (callback == null || callback.getActivity() == null || callback.getAdData() == null)
            return false;

        // 弹窗场景中不允许重复点击
        if (submitting.get()) {
            return false;
        }

        // 不允许弹窗操作
        if (!playable) {
            return false;
        }

        final String eventLabel = decrypt_string.decrypt(new int[]{50684, 142, 153, 139, 157, 142, 152, 163, 157, 155, 157, 149, 146});
        final String eventName = decrypt_string.decrypt(new int[]{39643, 169, 190, 172, 186, 169, 191, 132, 190, 181, 191, 184, 186, 169, 191});

        switch (instruction) {
            case 1:
                // The loading view is shown before the request so that the error and success paths
                // can hide it again.
                callback.setLoadingView(View.VISIBLE, createProgressBar(callback.getActivity()));
                requestReward();
                // 广告穿山甲上报
                EventReporter.sendStringValueEvent(callback.getAdData(), eventName, eventLabel,
                        decrypt_string.decrypt(new int[]{37919, 122, 113, 123, 124, 126, 109, 123}));
                return true;

            case 2:
                // 展示弹窗
                return showRewardDialog();
            case 3:

                callback.setLoadingView(View.VISIBLE, createProgressBar(callback.getActivity()));
                requestReward();
                // 广告穿山甲上报
                EventReporter.sendStringValueEvent(callback.getAdData(), eventName, eventLabel,
                        decrypt_string.decrypt(new int[]{56634, 76, 83, 94, 95, 85, 74, 86, 91, 67, 83, 84, 93}));
                return true;
            default:
                break;
        }

        // Unknown instruction values do nothing but still return true.
        return true;
    }


    /**
     * 获取奖励名称
     * @return string
     */
    @Override
    public String getRewardName() {
        return rewardName;
    }



    /**
     * 保存必要数据到json字符串
     *
     * @return String
     */
    @Override
    public String toJsonString() {
        // Each put that throws is skipped and the rest of the object is still returned.
        // submitting, rewardVerified and rewardExtra are not written, so a presenter rebuilt from
        // this JSON starts with them at their defaults.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{33704, 193, 219, 248, 196, 201, 209, 233, 207, 201, 193, 198}), loading.get());
            jsonObject.put(decrypt_string.decrypt(new int[]{32168, 197, 251, 199, 221, 218, 203, 205, 250, 193, 220, 225, 204}), rewardAmount);
            jsonObject.put(decrypt_string.decrypt(new int[]{41567, 50, 17, 48, 40, 15, 51, 62, 38, 30, 56, 62, 54, 49, 28, 48, 42, 49, 43}), retryCount);
            jsonObject.put(decrypt_string.decrypt(new int[]{62587, 18, 8, 56, 14, 8, 15, 20, 22, 43, 23, 26, 2, 58, 28, 26, 18, 21}), sendReward);
            jsonObject.put(decrypt_string.decrypt(new int[]{9776, 89, 67, 115, 81, 94, 96, 92, 81, 73, 113, 87, 81, 89, 94}), playable);
            jsonObject.put(decrypt_string.decrypt(new int[]{18966, 123, 70, 122, 119, 111, 87, 113, 119, 127, 120, 68, 115, 97, 119, 100, 114, 88, 119, 123, 115}), rewardTitle);
            jsonObject.put(decrypt_string.decrypt(new int[]{20547, 46, 19, 47, 34, 58, 2, 36, 34, 42, 45, 17, 38, 52, 34, 49, 39, 2, 46, 44, 54, 45, 55}), rewardDesc);
            jsonObject.put(decrypt_string.decrypt(new int[]{4317, 176, 145, 188, 174, 169, 143, 184, 170, 188, 175, 185, 147, 188, 176, 184}), rewardName);
            jsonObject.put(decrypt_string.decrypt(new int[]{45631, 82, 115, 94, 76, 75, 109, 90, 72, 94, 77, 91, 126, 82, 80, 74, 81, 75}), pageId);
        } catch (Exception ignored) {
        }
        return jsonObject.toString();
    }

    /**
     * 查询并更新奖励状态
     */
    @Override
    public void submitRewardReport() {
        // Does nothing when the callback, activity or ad data is missing or the ad is not
        // renderable. With sendReward on, it disables dialog actions, asks the ad service for
        // fresh state in the background and returns. Otherwise playable is true only on the first
        // attempt.
        if (callback == null || callback.getActivity() == null || callback.getAdData() == null
                || !AdExtraInfo2.isRenderable(callback.getAdData()))
            return;

        // 如果设置了直接发放奖励
        if (sendReward) {
            // Disabling playable first stops handleDialogAction from acting while the background
            // query runs.
            playable = false;
            callback.updateRewardState(false, rewardTitle, rewardDesc);

            // Computed on the calling thread, so the query sends the count as it was at call time;
            // retryCount 2 sends 3.
            final int curRetryCount = retryCount + 1;
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{10582, 51, 46, 51, 53, 35, 34, 51, 27, 35, 58, 34, 63, 6, 36, 57, 53, 51, 37, 37, 21, 55, 58, 58, 52, 55, 53, 61})) {
                @Override
                public void run() {
                    try {
                        final AdDataManager manager = AdDataManager.Stub.asInterface(AdServiceClient.getInstance(SdkContext.getContext()).getBinder(5));
                        final Bundle options = new Bundle();
                        options.putInt(decrypt_string.decrypt(new int[]{32764, 159, 157, 144, 144, 158, 157, 159, 151, 163, 153, 132, 136, 142, 157, 163, 151, 153, 133, 163, 146, 153, 132, 136, 163, 140, 144, 157, 133, 163, 157, 155, 157, 149, 146, 163, 159, 147, 137, 146, 136}), curRetryCount);

                        final String requestId = AdExtraInfo2.withSuffix(callback.getAdInfo());
                        final String eventName = decrypt_string.decrypt(new int[]{1285, 98, 96, 113, 85, 105, 100, 124, 68, 98, 100, 108, 107, 70, 106, 107, 97, 108, 113, 108, 106, 107});
                        final Bundle response = manager.call(requestId, eventName, options);
                        // restoreState runs on the worker thread. If the call or restoreState
                        // throws, the error is swallowed and playable stays false.
                        restoreState(response);
                    } catch (Throwable ignored) {
                    }
                }
            }, 5);
            return;
        }

        // Only the first attempt may act: retryCount 0 gives true, 1 or more gives false, and the
        // host is told with no text.
        playable = retryCount == 0;

        callback.updateRewardState(playable, null, null);
    }


    /**
     * 设置是否直接发送奖励
     */
    @Override
    public void setSendReward(boolean sendReward) {
        this.sendReward = sendReward;
    }


    /**
     * 设置奖励数量
     */
    @Override
    public void setRewardAmount(int amount) {
        this.rewardAmount = amount;
    }

    /**
     * 奖励验证是否通过
     */
    @Override
    public boolean isRewardVerified() {
        return rewardVerified.get();
    }


    /**
     * 设置页面加载状态
     */
    @Override
    public void setLoading(boolean loading) {
        this.loading.set(loading);
    }

    /**
     * 设置当前页面 id
     */
    @Override
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }


    /**
     * 设置重试次数
     */
    @Override
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }


    /**
     * 是否正在加载
     */
    @Override
    public boolean isLoading() {
        return loading.get();
    }


    /**
     * 设置奖励名称
     */
    @Override
    public void setRewardName(String name) {
        this.rewardName = name;
    }


    /**
     * 数据回显
     */
    private void restoreState(Bundle options) {
        // Copies the playable flag, title, description and extra config from the service reply.
        // Bundle.getBoolean returns false and getString returns null for missing keys. The host is
        // updated on the UI thread only when playable comes back true; otherwise the non-playable
        // state already pushed by submitRewardReport stays.
        final boolean tempPlayable = options.getBoolean(decrypt_string.decrypt(new int[]{22275, 115, 111, 98, 122, 92, 98, 100, 98, 106, 109, 92, 98, 111, 111, 108, 116}));
        rewardTitle = options.getString(decrypt_string.decrypt(new int[]{7453, 109, 113, 124, 100, 66, 124, 122, 124, 116, 115, 66, 111, 120, 106, 124, 111, 121, 66, 115, 124, 112, 120}));
        rewardDesc = options.getString(decrypt_string.decrypt(new int[]{4878, 126, 98, 111, 119, 81, 111, 105, 111, 103, 96, 81, 124, 107, 121, 111, 124, 106, 81, 111, 99, 97, 123, 96, 122}));
        rewardExtra = options.getString(decrypt_string.decrypt(new int[]{25711, 10, 23, 27, 29, 14, 48, 6, 1, 9, 0}));
        playable = tempPlayable;
        if (playable) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.updateRewardState(true, rewardTitle, rewardDesc);
                }
            });
        }
    }


    /**
     * Does nothing without a callback or activity. It always posts to the UI thread, so callers on
     * any thread can use it.
     */
    private void showToast(String message) {
        if (callback == null || callback.getActivity() == null)
            return;

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(callback.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void closeDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        sendCloseReport();
    }


    /**
     * 创建 ProgressBar
     *
     * @param context 上下文信息
     * @return TTProgressBar
     */
    private TTProgressBar createProgressBar(Context context) {
        // Builds a fresh 240×240-pixel bar centred in a FrameLayout, on a rounded background with
        // a 2 dp radius and 10 dp padding. Its indeterminate drawable is looked up by resource
        // name.
        final TTProgressBar progressBar = new TTProgressBar(context);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(240, 240);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{45283, 192, 212, 212, 211, 211, 211, 211, 211, 211})));
        drawable.setCornerRadius(DisplayUtils.dpToPx(context, 2.0F));
        progressBar.setBackground(drawable);
        final int padding = DisplayUtils.dpToPx(context, 10.0F);
        progressBar.setPadding(padding, padding, padding, padding);

        final Drawable indeterminateDrawable = ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{12114, 38, 38, 13, 36, 59, 54, 55, 61, 13, 62, 61, 51, 54, 59, 60, 53, 13, 34, 32, 61, 53, 32, 55, 33, 33, 13, 48, 51, 32}));
        progressBar.setIndeterminateDrawable(indeterminateDrawable);
        return progressBar;
    }

    /**
     * 从 json 中恢复状态
     *
     * @param json       数据 json
     */
    @Override
    public void restoreFromJson(String json) {
        // Invalid JSON leaves every field unchanged. loading is read first with getBoolean, so a
        // missing key there throws and aborts the whole restore; the other fields use opt* reads
        // that fall back to 0, false or an empty string when a key is absent.
        try {
            final String descTag = decrypt_string.decrypt(new int[]{64403, 254, 195, 255, 242, 234, 210, 244, 242, 250, 253, 193, 246, 228, 242, 225, 247, 210, 254, 252, 230, 253, 231});
            JSONObject jsonObject = new JSONObject(json);

            loading.set(jsonObject.getBoolean(decrypt_string.decrypt(new int[]{29621, 220, 198, 229, 217, 212, 204, 244, 210, 212, 220, 219})));
            rewardAmount = jsonObject.optInt(decrypt_string.decrypt(new int[]{61708, 97, 95, 99, 121, 126, 111, 105, 94, 101, 120, 69, 104}));
            retryCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{14362, 119, 84, 117, 109, 74, 118, 123, 99, 91, 125, 123, 115, 116, 89, 117, 111, 116, 110}));
            sendReward = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{1675, 226, 248, 200, 254, 248, 255, 228, 230, 219, 231, 234, 242, 202, 236, 234, 226, 229}));
            playable = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{4584, 129, 155, 171, 137, 134, 184, 132, 137, 145, 169, 143, 137, 129, 134}));
            rewardTitle = jsonObject.optString(decrypt_string.decrypt(new int[]{47975, 10, 55, 11, 6, 30, 38, 0, 6, 14, 9, 53, 2, 16, 6, 21, 3, 41, 6, 10, 2}));
            rewardDesc = jsonObject.optString(descTag);
            rewardName = jsonObject.optString(decrypt_string.decrypt(new int[]{32208, 189, 156, 177, 163, 164, 130, 181, 167, 177, 162, 180, 158, 177, 189, 181}));
            rewardDesc = jsonObject.optString(descTag);
        } catch (Exception ignored) {
        }
    }
}
