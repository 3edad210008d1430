/*
 * Prepares a splash ad's image creative ahead of display as a SplashLoadStrategy. load forwards to
 * preloadSplash, which either passes the ad straight through for one splash type or downloads the
 * image with ImageLoadHelper and turns the response metadata into a SplashAdResult for the
 * callback. A progress hook can send an early onReady for ads whose slide mode is 3 or 4, and
 * after success a second image URL is fetched in the background and attached to the result already
 * delivered. Failures reuse one SplashAdInfo held by the instance, marked invalid with slot index
 * 2.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader;

import android.text.TextUtils;

import com.bytedance.sdk.component.loader.ActionCallback;
import com.bytedance.sdk.component.loader.ResponseInfo;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.splash.base.control.SplashResultCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashLoadParams;
import com.bytedance.sdk.openadsdk.core.component.splash.base.strategy.SplashLoadStrategy;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.device.ImageLoadHelper;
import com.bytedance.sdk.openadsdk.core.device.MapValueReader;
import com.bytedance.sdk.openadsdk.core.log.LogController;
import com.bytedance.sdk.openadsdk.core.media.image.ImageResult;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashPreloader implements SplashLoadStrategy {

    private SplashAdInfo result = new SplashAdInfo();
    private AtomicBoolean loading = new AtomicBoolean(false);

    private void preloadSplash(final SplashLoadParams params, final SplashResultCallback<SplashAdResult, SplashAdInfo> callback) {
        if (params == null || callback == null) {
            return;
        }

        // Seeds the shared failure record with this request's slot and ad before any branch; the
        // failure paths below then override the slot index with 2.
        result.setSlotIndex(params.getSlotIndex());
        result.setRenderInfo(params.getAdData());

        // When the settings map this ad type to splash type 4, no image is loaded and the callback
        // gets an image-less result at once; the success flag stays false, as on the image path.
        if (SdkContext.getSettings().getSplashType(params.getAdType()) == 4) {
            SplashAdResult splashAdResult = new SplashAdResult(params.getAdData(), params.getSlotIndex());
            splashAdResult.setSuccess(false);
            splashAdResult.setSlotConfig(params.getSlotConfig());
            splashAdResult.setSlotExtra(params.getSlotExtra());
            callback.onSuccess(splashAdResult);
            return;
        }

        ImageInfo imageInfo = params.getImageInfo();

        // A missing image description fails immediately with slot index 2 and the result marked
        // invalid.
        if (imageInfo == null) {
            result.setSlotIndex(2);
            result.setAdId(decrypt_string.decrypt(new int[]{13961, 224, 228, 232, 238, 236, 169, 251, 236, 248, 252, 236, 250, 253, 169, 239, 232, 224, 229}));
            result.setValid(false);
            callback.onFail(result);
            return;
        }

        // The verbose log text is a prefix from decrypt_string followed by the ad's target URL.
        String msg = decrypt_string.decrypt(new int[]{37917, 116413, 72544, 115427, 124506, 125245, 127821, 61}) + params.getAdData().getTargetUrl();
        LogController.logVerbose(decrypt_string.decrypt(new int[]{23199, 204, 239, 243, 254, 236, 247, 192, 217, 234, 243, 243, 211, 246, 241, 244}), msg);

        // Captured as finals because the asynchronous callbacks below read them.
        final int width = params.getWidth();
        final int height = params.getHeight();
        final String imageUrl = params.getImageUrl();
        ImageLoadHelper.loadImageWithOptions(imageInfo, width, height, new ImageLoadHelper.LoadCallback() {
            @Override
            public void onSuccess(ImageResult image, ResponseInfo response) {
                SplashAdResult splashAdResult = new SplashAdResult(image, params.getAdData(), params.getSlotIndex());
                splashAdResult.setSuccess(false);
                splashAdResult.setSlotConfig(params.getSlotConfig());
                splashAdResult.setSlotExtra(params.getSlotExtra());
                // Width is first taken from the response and then overwritten by the metadata
                // width when image metadata exists; height and the video flag come only from
                // metadata, and content type is the first header value read by MapValueReader.
                if (response != null) {
                    splashAdResult.setHeaders(response.getHeaders());
                    splashAdResult.setWidth(response.getWidth());
                    splashAdResult.setContentType(MapValueReader.readFirstValue(response.getHeaders()));
                    if(response.getImageMeta() != null){
                        splashAdResult.setWidth(response.getImageMeta().getWidth());
                        splashAdResult.setVideo(response.getImageMeta().isVideo());
                        splashAdResult.setHeight(response.getImageMeta().getHeight());
                    }
                }
                // The callback receives the result before prefetchImage starts, so any image it
                // attaches later reaches the caller only through this same object.
                callback.onSuccess(splashAdResult);
                prefetchImage(imageUrl, width, splashAdResult);
            }
            // A cancelled load reports nothing, so the callback sees neither success nor failure.
            @Override
            public void onCancel() { }
            @Override
            public void onFail() {
                result.setSlotIndex(2);
                result.setAdId(decrypt_string.decrypt(new int[]{50145, 141, 142, 128, 133, 193, 136, 140, 128, 134, 132, 193, 135, 128, 136, 141}));
                result.setValid(false);
                callback.onFail(result);
            }
        }, VideoCacheManager.getAdCachePath(), 4, new ActionCallback() {
            @Override
            @ATSMethod(1)
            public void onAction(final int code, final Object data) {
                // Action code 3 on an interactive slide ad yields an extra onReady call, marked
                // preloaded and not cached, separate from the later onSuccess; other codes and
                // slide modes are ignored.
                if (code == 3 && isInteractiveType(params)) {
                    SplashAdResult splashAdResult = new SplashAdResult(params.getAdData(), params.getSlotIndex());
                    splashAdResult.setSuccess(false);
                    splashAdResult.setSlotConfig(params.getSlotConfig());
                    splashAdResult.setSlotExtra(params.getSlotExtra());
                    splashAdResult.setPreloaded(true);
                    splashAdResult.setCached(false);
                    callback.onReady(splashAdResult);
                }
            }
        }, true);
    }

    @Override
    public void load(final SplashLoadParams params, final SplashResultCallback<SplashAdResult, SplashAdInfo> callback) {
        preloadSplash(params, callback);
    }

    /**
     * Returns false for null params or null ad data, and true only for slide mode 3 or 4.
     */
    private boolean isInteractiveType(final SplashLoadParams params) {
        if (params == null) {
            return false;
        }

        final AdData adData = params.getAdData();
        if (adData == null) {
            return false;
        }

        final int slideMode = adData.getSlideMode();
        return slideMode == 3 || slideMode == 4;
    }

    /**
     * Skips null or empty URLs. Loads a square image, width used for both sides, into the ad cache
     * and sets it on the delivered result only when the image reports isLoaded; failures and
     * cancels are ignored.
     */
    private void prefetchImage(String imageUrl, final int width, final SplashAdResult splashAdResult) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageInfo imageInfo = new ImageInfo(imageUrl, decrypt_string.decrypt(new int[]{15364}));
        ImageLoadHelper.loadImage(imageInfo, width, width, new ImageLoadHelper.LoadCallback() {
            @Override
            public void onSuccess(ImageResult image, ResponseInfo response) {
                if (image.isLoaded()) {
                    splashAdResult.setImage(image);
                }
            }
            @Override
            public void onFail() { }
            @Override
            public void onCancel() { }
        }, VideoCacheManager.getAdCachePath());
    }
}
