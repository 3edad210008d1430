/*
 * Loads a splash ad through SplashLoader, SplashRequester or both, picked by the step number given
 * to loadStep, and passes the outcome to the caller's callback. The constructor keeps its
 * arguments only when the request and the callback are both non-null, and loadStep does nothing
 * otherwise. In steps 2 and 3 the anonymous callbacks share controller fields: cachedAdInfo holds
 * the loader's failure info, and adResponse holds the requester's success data. The flags loaded,
 * cachedReady and fallbackReady decide which result is reported. The loader's slot index and load
 * time reach the requester's data whichever of the two callbacks arrives first.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.control;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashEnv;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.loader.SplashRequester;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdData;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdRequest;
import com.bytedance.sdk.openadsdk.core.config.AdStatsTracker;
import com.bytedance.sdk.openadsdk.core.log.LogController;
import com.common.decrypt_string;

/**
 * 开屏广告流程控制器
 *
 * <p>根据加载步骤，协调 SplashLoader 和 SplashRequester 完成开屏广告的加载，并把结果交给回调。</p>
 */
public class SplashController {

  /** 开屏广告请求参数 */
  private SplashAdRequest adRequest;

  /** 开屏广告回调接口，用于接收加载成功与失败的结果 */
  private SplashCallback<SplashAdData, SplashAdInfo> callback;

  /** 开屏环境配置，交给 SplashLoader 使用 */
  private SplashEnv config;

  /** SplashLoader 回调失败时给出的信息 */
  private SplashAdInfo cachedAdInfo;

  /** SplashRequester 回调成功时给出的广告数据 */
  private SplashAdData adResponse;

  /** 是否已回调成功结果，防止重复回调 */
  volatile boolean loaded;

  /** SplashLoader 是否已回调失败 */
  volatile boolean cachedReady;

  /** SplashRequester 是否已回调失败 */
  volatile boolean fallbackReady;

  /**
   * 开屏广告流程控制器构造函数
   *
   * <p>只有请求参数和回调都不为null时才保存这些组件。</p>
   *
   * @param adRequest 开屏广告请求参数
   * @param callback 开屏广告回调接口
   * @param config 开屏环境配置
   */
  public SplashController(SplashAdRequest adRequest, SplashCallback<SplashAdData, SplashAdInfo> callback,
                          SplashEnv config) {
    // The fields stay null here, and loadStep checks for that null and returns; config alone may
    // be null.
    if (adRequest == null || callback == null) {
      return;
    }
    this.adRequest = adRequest;
    this.callback = callback;
    this.config = config;
  }

  /**
   * 根据加载步骤执行对应的广告加载策略
   *
   * <p>步骤0：仅用 SplashRequester 加载</p>
   * <p>步骤1：先用 SplashLoader，失败后把其槽位索引和时间写入请求，再用 SplashRequester 加载</p>
   * <p>步骤2：用 SplashRequester 加载；isShowable 不成立时同时用 SplashLoader 加载</p>
   * <p>步骤3：两者并行，先成功者回调成功，两者都失败才回调失败</p>
   * <p>步骤4：仅用 SplashLoader 加载</p>
   *
   * @param step 加载步骤
   */
  public void loadStep(int step) {
    // Guards against a controller whose constructor got a null request or callback.
    if (adRequest == null || callback == null) {
      return;
    }
    Logger2.log(decrypt_string.decrypt(new int[]{56669, 14, 45, 49, 60, 46, 53, 2, 27, 40, 49, 49, 17, 52, 51, 54}), decrypt_string.decrypt(new int[]{8283, 55, 52, 58, 63, 26, 63, 123, 15, 34, 43, 62, 123}) + step);
    LogController.logVerbose(decrypt_string.decrypt(new int[]{56669, 14, 45, 49, 60, 46, 53, 2, 27, 40, 49, 49, 17, 52, 51, 54}), decrypt_string.decrypt(new int[]{8283, 55, 52, 58, 63, 26, 63, 123, 15, 34, 43, 62, 123}) + step);
    // A step outside 0 to 4 matches no case, so nothing loads and the callback is never called.
    switch (step) {
      case 0:
        new SplashRequester().request(adRequest, callback);
        break;
      case 1:
        // Step 1 sends a loader success straight to the caller; the requester starts only from the
        // loader's failure callback.
        new SplashLoader(config).load(adRequest, new SplashCallback<SplashAdData, SplashAdInfo>() {
          @Override
          public void onLoadFail(SplashAdInfo o) {
            // This writes the loader's slot index and load time into the caller's own request
            // object, so the requester sees them. When the failure info is null, the request is
            // sent unchanged.
            if (o != null && adRequest != null) {
              adRequest.setSlotIndex(o.getSlotIndex());
              adRequest.setLoadTime(o.getLoadTime());
            }
            new SplashRequester().request(adRequest, callback);
          }

          @Override
          public void onLoadSuccess(SplashAdData o) {
            callback.onLoadSuccess(o);
          }
        });
        break;
      case 2:
        // Step 2 always runs the requester, and its failure goes to the callback at once without
        // checking any flag.
        new SplashRequester().request(adRequest, new SplashCallback<SplashAdData, SplashAdInfo>() {
          @Override
          public void onLoadFail(SplashAdInfo o) {
            LogController.logVerbose(decrypt_string.decrypt(new int[]{24451, 208, 243, 239, 226, 240, 235, 220, 197, 246, 239, 239, 207, 234, 237, 232}), decrypt_string.decrypt(new int[]{9677, 97875, 81979, 87972, 82004, 96109, 109232, 97532, 108776, 237}));
            callback.onLoadFail(o);
          }

          @Override
          public void onLoadSuccess(SplashAdData o) {
            // Kept so that a loader failure arriving later can still stamp its slot index and load
            // time onto this data.
            adResponse = o;
            // This covers the loader failing first; if the loader fails later, the copy happens in
            // its failure callback instead.
            if (cachedAdInfo != null && o != null) {
              o.setSlotIndex(cachedAdInfo.getSlotIndex());
              o.setLoadTime(cachedAdInfo.getLoadTime());
            }
            LogController.logVerbose(decrypt_string.decrypt(new int[]{49607, 148, 183, 171, 166, 180, 175, 152, 129, 178, 171, 171, 139, 174, 169, 172}), decrypt_string.decrypt(new int[]{64810, 108212, 104668, 102211, 104627, 110474, 94807, 106298, 110517, 10, 67, 89, 105, 75, 73, 66, 79, 10}) + o.getLoadInfo());
            callback.onLoadSuccess(o);
          }
        });
        AdModel adModel = adRequest != null ? adRequest.getAdModel() : null;
        AdStatsTracker tracker = adRequest != null ? adRequest.getStatsTracker() : null;
        // The loader also runs only when the ad is not showable; for example, a null ad model
        // fails isValidAd, so both loads start and each may report to the callback.
        if (!isShowable(adModel, tracker)) {
          new SplashLoader(config).load(adRequest, new SplashCallback<SplashAdData, SplashAdInfo>() {
            @Override
            public void onLoadFail(SplashAdInfo o) {
              // Stored for a requester success that arrives after this failure.
              cachedAdInfo = o;
              LogController.logVerbose(decrypt_string.decrypt(new int[]{57837, 190, 157, 129, 140, 158, 133, 178, 171, 152, 129, 129, 161, 132, 131, 134}), decrypt_string.decrypt(new int[]{45672, 118139, 125232, 114689, 120817, 123080, 81173, 125785, 81741, 72, 72}));
              if (adResponse != null && o != null) {
                adResponse.setSlotIndex(o.getSlotIndex());
                adResponse.setLoadTime(o.getLoadTime());
              }
              callback.onLoadFail(o);
            }

            @Override
            public void onLoadSuccess(SplashAdData o) {
              LogController.logVerbose(decrypt_string.decrypt(new int[]{61868, 255, 220, 192, 205, 223, 196, 243, 234, 217, 192, 192, 224, 197, 194, 199}), decrypt_string.decrypt(new int[]{41319, 122484, 129599, 119566, 115966, 127943, 77338, 115575, 127992, 71, 14, 20, 36, 6, 4, 15, 2, 71}) + o.getLoadInfo());
              callback.onLoadSuccess(o);
            }
          });
        }
        break;
      case 3:
        // Step 3 starts both loads at once. Only the first success is reported, and a failure is
        // reported only after both have failed.
        new SplashRequester().request(adRequest, new SplashCallback<SplashAdData, SplashAdInfo>() {
          @Override
          public void onLoadFail(SplashAdInfo o) {
            // Whichever side fails second reports the failure, passing its own info; if the loader
            // has not failed yet, its callback reports later.
            fallbackReady = true;
            if (cachedReady) {
              callback.onLoadFail(o);
            }
          }

          @Override
          public void onLoadSuccess(SplashAdData o) {
            adResponse = o;
            // If the loader already won, this data is still stored in adResponse but not reported.
            if (loaded) {
              return;
            }
            if (cachedAdInfo != null && o != null) {
              o.setSlotIndex(cachedAdInfo.getSlotIndex());
              o.setLoadTime(cachedAdInfo.getLoadTime());
            }
            // Set before the callback, so that a later success from the loader is ignored.
            loaded = true;
            callback.onLoadSuccess(o);
          }
        });
        new SplashLoader(config).load(adRequest, new SplashCallback<SplashAdData, SplashAdInfo>() {
          @Override
          public void onLoadFail(SplashAdInfo o) {
            // Saved before the ready flag is set, so a requester success that sees this info can
            // copy it.
            cachedAdInfo = o;
            if (adResponse != null && o != null) {
              adResponse.setSlotIndex(o.getSlotIndex());
              adResponse.setLoadTime(o.getLoadTime());
            }
            // Raised after the copy, so the requester's failure path only reports once this side
            // has finished.
            cachedReady = true;
            if (fallbackReady) {
              callback.onLoadFail(o);
            }
          }

          @Override
          public void onLoadSuccess(SplashAdData o) {
            // Drops the loader's result if the requester already reported success.
            if (loaded) {
              return;
            }
            loaded = true;
            callback.onLoadSuccess(o);
          }
        });
        break;
      case 4:
        // Step 4 passes the caller's callback directly to the loader.
        new SplashLoader(config).load(adRequest, callback);
        break;
    }
  }

  /**
   * 检查广告是否有效
   *
   * <p>检查广告模型和追踪器是否存在，广告ID是否不为空，以及重试次数是否不大于0。</p>
   *
   * @param ad 广告模型
   * @param tracker 广告追踪器
   * @return 如果广告有效返回true，否则返回false
   */
  public static boolean isValidAd(AdModel ad, AdStatsTracker tracker) {
    // Fails on a null ad or tracker, or a null or empty ad ID; a retry count of 1 or more also
    // fails, while 0 or a negative count passes.
    return ad != null && tracker != null && !TextUtils.isEmpty(ad.getAdId())
            && tracker.retryCount <= 0;
  }

  /**
   * 检查广告是否可显示
   *
   * <p>广告必须有效，且配置标志中包含值为8的位。</p>
   *
   * @param ad 广告模型
   * @param tracker 广告追踪器
   * @return 如果广告可显示返回true，否则返回false
   */
  public static boolean isShowable(AdModel ad, AdStatsTracker tracker) {
    // Tests bit 8 of the settings flags. For example, flags 12 (binary 1100) & 8 = 8 passes, but
    // flags 4 & 8 = 0 fails even for a valid ad.
    return isValidAd(ad, tracker)
            && (AdSettingsManager.getInstance().getFlags() & 8) == 8;
  }
}
