/*
 * Base for ad templates: the subclass builds the items with createItems, TemplateLoader supplies
 * the template JSON, and a DynamicRenderer draws both. The renderer is created in the constructor
 * and wired back to this object for its callbacks. A successful render adds the root view to the
 * container, with a hint overlay when enabled, and templateCallback learns of the view or of a
 * failure code. handleClick either toggles video mute or treats the event as an ad click, which
 * ends in an AdClickHelper prompt or in downloadAndShow. retryLoad starts a RetryLoader, and
 * PageLoadListener feeds its results back into loadedCount, totalCount, remaining and
 * stateCallback.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.widget.GifView;
import com.bytedance.sdk.component.loader.InternalDispatcher;
import com.bytedance.sdk.component.loader.ResponseInfo;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.app.ActivityCallback;
import com.bytedance.sdk.openadsdk.core.app.UrlHelper;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.click.interceptor.ClickHandlerBase;
import com.bytedance.sdk.openadsdk.core.click.handler2.AdClickHelper;
import com.bytedance.sdk.openadsdk.core.config.AdControlConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdRecord;
import com.bytedance.sdk.openadsdk.core.config.AdRenderInfo;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.device.ImageLoadHelper;
import com.bytedance.sdk.openadsdk.core.pm.ProgressStats;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.events.PlayableReporter;
import com.bytedance.sdk.openadsdk.core.frequency.AdRequestGate;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressListener;
import com.bytedance.sdk.openadsdk.core.click.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.bytedance.sdk.openadsdk.core.ugeno.UgenoSettings;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.TemplateCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoWidget;
import com.bytedance.sdk.openadsdk.core.ugeno.render.GestureTouchListener;
import com.bytedance.sdk.openadsdk.core.ugeno.render.TemplateData;
import com.bytedance.sdk.openadsdk.core.ugeno.render.VideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RenderInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateLoader;
import com.bytedance.sdk.openadsdk.network.ImageLoader;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.hc;
import com.xiaomi.ad.mediation.sdk.he;
import com.xiaomi.ad.mediation.sdk.jn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractTemplate implements NativeExpressListener, ViewListener, AdHandler, ExposureHandler {
   protected Context context;
   public TemplateCallback templateCallback;
   protected String slotId;
   protected RenderInfo styleInfo;

   /**
    * PageLoadListener calls onSuccess after a non-empty retry page and onFailure once retries run
    * out with no ads.
    */
   public interface StateCallback {
      void onSuccess();

      void onFailure();
   }

   /**
    * Running sum of ads over all retry pages; PageLoadListener adds each page's size to it.
    */
   protected int totalCount;
   /** The ad's template config as the native video template parses it when it loads. */
   protected JSONObject templateConfig;
   /**
    * Size of the latest page only; PageLoadListener assigns it rather than adding to it.
    */
   protected int loadedCount;
   /**
    * Cap used by calcRemaining; nothing here assigns it, so it stays 0 unless a subclass sets it.
    */
   protected int maxCount;

   /**
    * Root holder from a successful render; isShowing reads from it and stays false while it is
    * null.
    */
   public gt<View> firstView;
   public List<hc> adItems;
   public PlayableReporter slotCallback;
   protected AdData adModel;
   protected Map<String, Object> extraParams;
   protected JSONObject extraJson;
   /**
    * The renderer's current view, captured when rendering succeeds; the hint's tap passes it to
    * retryLoad.
    */
   protected gt<View> currentView;
   /**
    * Holds the value of calcRemaining, which PageLoadListener stores after each non-empty page.
    */
   protected int remaining;
   protected ViewGroup container;
   protected StateCallback stateCallback;
   /**
    * Cleared after the first click is handled, so the show report and the two first-click events
    * go out once per template.
    */
   private boolean firstRequest = true;
   private DynamicRenderer loader;

   private boolean skipZero = true;
   protected AtomicInteger impressionCount;
   /**
    * Keyed by the hashCode of a holder's mr() value; recycleHolder removes the key.
    */
   protected Map<Integer, Boolean> visibilityMap;
   /**
    * Read only when rendering succeeds, so it must be set before then to add the hint overlay.
    */
   private boolean showHint;
   private FrameLayout hintLayout;

   /**
    * Retries left for empty pages. PageLoadListener retries while it is above 0 and then
    * decrements it, so from 2 the path is retry, retry, then onFailure.
    */
   public AtomicInteger retryCount = new AtomicInteger(2);

   /**
    * adModel must be non-null, because its render info is read at once. The error handler is set
    * only when adModel has extra data.
    */
   public AbstractTemplate(Context context, ViewGroup container, PlayableReporter callback, AdData adModel, String slotId, int index) {
      this.context = context;
      this.container = container;
      this.slotCallback = callback;
      this.adModel = adModel;
      this.slotId = slotId;
      this.styleInfo = adModel.getRenderInfo();
      impressionCount = new AtomicInteger();
      visibilityMap = new HashMap<>();

      loader = new DynamicRenderer(this.context, this.slotCallback, adModel, this.slotId, index);

      this.loader.setRecyclerCallback(this);
      this.loader.setEventListener(this);
      if (this.adModel.getExtraData() != null) {
         this.loader.setErrorHandler(this);
      }
   }

   /**
    * Builds the hint overlay: a rounded background, an image fetched by URL, a bold label and a
    * touch listener. A tap calls e(1) on the recycler when currentView is a he, retries the load,
    * hides the overlay and posts an event. A cancel only hides it. The overlay also hides itself 3
    * seconds after it is created. The layout is kept in hintLayout so the closures can reach it.
    */
   @SuppressLint("ClickableViewAccessibility")
   private View createHintView() {
      hintLayout = new FrameLayout(context);
      GradientDrawable shape = new GradientDrawable();
      shape.setCornerRadius(18);
      shape.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{62947, 192, 218, 218, 211, 211, 211, 211, 211, 211})));
      shape.setShape(GradientDrawable.RECTANGLE);
      hintLayout.setBackground(shape);
      GifView gifView = new GifView(context);
      ImageLoader.load(UrlHelper.getUrl(decrypt_string.decrypt(new int[]{50207, 108, 119, 112, 111, 64, 111, 126, 120, 122, 64, 120, 106, 118, 123, 122, 64, 120, 118, 121, 49, 120, 118, 121})))
            .setResultType(3).setBitmapConfig(Bitmap.Config.RGB_565).fetch(new InternalDispatcher() {
         @Override
         @ATSMethod(1)
         public void onSuccess(ResponseInfo response) {
            Object obj = response.getData();
            try {
               // Only byte[] data is used, as GIF bytes or as a decoded drawable; any other data
               // leaves the image blank, and decode errors are swallowed.
               if (obj instanceof byte[]) {
                  if (response.isGif()) {
                     gifView.setImageData((byte[]) obj, false);
                  } else {
                     Drawable drawable = ImageLoadHelper.decodeDrawable((byte[]) obj, 0);
                     gifView.setImageDrawable(drawable);
                  }
               }
            } catch (Throwable ignore) {}
         }

         @Override
         @ATSMethod(2)
         public void onFailed(int code, String message, Throwable throwable) {

         }

      });
      // The 120dp image sits at the centre, raised by a 10dp bottom margin. The label sits 70dp
      // below the centre, so the two stay apart inside the 200dp overlay that renderTemplate
      // sizes.
      int width = DisplayUtils.dpToPx(context, 120);
      FrameLayout.LayoutParams bp = new FrameLayout.LayoutParams(width, width);
      bp.gravity = Gravity.CENTER;
      bp.bottomMargin = DisplayUtils.dpToPx(context, 10);
      gifView.setLayoutParams(bp);
      hintLayout.addView(gifView);
      TextView hintView = new TextView(context);
      hintView.setText(decrypt_string.decrypt(new int[]{58841, 94937, 93272, 100502, 93201, 97708, 94907, 100244, 91428, 97631, 112143, 113807, 112488}));
      hintView.setTextSize(14);
      hintView.setTypeface(Typeface.SERIF, Typeface.BOLD);
      hintView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{31188, 247, 178, 178, 178, 178, 178, 178})));
      bp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      bp.gravity = Gravity.CENTER;
      bp.topMargin = DisplayUtils.dpToPx(context, 70);
      hintView.setLayoutParams(bp);
      hintLayout.addView(hintView);

      hintLayout.setOnTouchListener(new GestureTouchListener(context, new GestureTouchListener.Callback() {
         @Override
         public void onClick() {
            // The RecyclerView cast is reached only when currentView is a he and its o() value is
            // non-null.
            if (currentView instanceof he) {
               Object recycler = currentView.o();
               if (recycler != null ) {
                  ((RecyclerView) recycler).e(1);
               }
            }
            retryLoad(currentView);
            hintLayout.setVisibility(View.GONE);
            EventReporter.postEvent(adModel, decrypt_string.decrypt(new int[]{42092, 0, 13, 2, 8, 5, 2, 11, 28, 13, 11, 9}),
                  decrypt_string.decrypt(new int[]{40577, 232, 239, 222, 246, 228, 227, 222, 226, 237, 232, 226, 234}), null);
         }

         @Override
         public void onCancel() {
            hintLayout.setVisibility(View.GONE);
         }

      }, 200));

      // Runs whether or not the user touched the overlay; hiding a view that is already GONE has
      // no further effect.
      hintLayout.postDelayed(new Runnable() {
         @Override
         public void run() {
            hintLayout.setVisibility(View.GONE);
         }
      }, 3000);
      return hintLayout;
   }


   /**
    * Logs the three counters, then counts the ads beyond those loaded, using maxCount as a cap.
    * Below the cap the result is totalCount - loadedCount; at or above it, totalCount - maxCount;
    * negative results become 0. Examples: total 10, loaded 4, max 6 gives 6; loaded 8 gives 4;
    * total 3, loaded 5, max 6 gives 0; with max 0 the result is the whole total.
    */
   protected int calcRemaining() {
      String message = decrypt_string.decrypt(new int[]{8783, 109038, 88536, 113355, 108984, 85517, 93442, 89377, 111, 34, 12, 58, 61, 61, 42, 33, 59, 14, 43, 12, 32, 58, 33, 59, 111, 114, 111})
            + loadedCount
            + decrypt_string.decrypt(new int[]{42252, 55, 44, 97, 92, 126, 105, 94, 105, 125, 121, 105, 127, 120, 66, 121, 97, 44, 49, 44})
            + maxCount + decrypt_string.decrypt(new int[]{49715, 8, 19, 94, 103, 92, 71, 82, 95, 114, 87, 112, 92, 70, 93, 71, 19, 14, 19})
            + totalCount;

      Logger2.debug(decrypt_string.decrypt(new int[]{48420, 102, 69, 87, 65, 116, 69, 67, 65, 109, 74, 66, 72, 69, 80, 65, 86}), message);

      int remaining;
      if (loadedCount < maxCount) {
         remaining = totalCount - loadedCount;
      } else {
         remaining = totalCount - maxCount;
      }

      return Math.max(remaining, 0);
   }

   /**
    * Called first by loadTemplate. Its list becomes adItems and is handed to the renderer, and an
    * exception it throws is reported as -3.
    */
   public abstract List<hc> createItems();

   public void onRelease() {
   }

   /**
    * A null template JSON is reported as error -1 and failure -1, while a non-null one is rendered
    * with adItems. An exception from building the items or from starting the load gives -3.
    */
   public void loadTemplate() {
      try {
         this.adItems = createItems();

         TemplateLoader.load(styleInfo, new TemplateLoader.Callback() {
            @Override
            public void onLoaded(JSONObject json) {
               if (json == null) {
                  slotCallback.reportError(-1, decrypt_string.decrypt(new int[]{62433, 149, 132, 140, 145, 141, 128, 149, 132, 193, 136, 143, 135, 142, 193, 141, 142, 128, 133, 193, 135, 128, 136, 141}));
                  TemplateCallback callback = templateCallback;
                  if (callback != null) {
                     callback.onFailed(-1);
                  }
               } else {
                  renderTemplate(json, adItems);
               }
            }
         });

      } catch (Exception ex) {
         this.slotCallback.reportError(-3, ex.getMessage());
         TemplateCallback callback = this.templateCallback;
         if (callback != null) {
            callback.onFailed(-3);
         }
      }

   }

   /**
    * True only after a render: firstView.e() must return a non-null gt for the fixed key, and its
    * o() must be a non-null View that is VISIBLE.
    */
   public boolean isShowing() {
      boolean isShow = false;
      if (firstView != null) {
         gt container = firstView.e(decrypt_string.decrypt(new int[]{64593, 56, 63, 37, 52, 35, 48, 50, 37, 56, 62, 63, 6, 52, 51, 7, 56, 52, 38}));
         isShow = container != null && container.o() != null && container.o().getVisibility() == View.VISIBLE;
      }
      return isShow;
   }

   /** The template's show, reported for the list's item at the shown position. */
   protected void reportShowEvent(gt item) {
      // The item argument is ignored; the report always uses adModel and extraParams.
      reportShowEvent(adModel, extraParams);
   }

   /** A list item's node taken back from the window: its item counts as not yet shown again. */
   protected void recycleHolder(gt holder) {
      // A null holder or a null mr() value leaves the map unchanged.
      if (holder != null && holder.mr() != null) {
         visibilityMap.remove(holder.mr().hashCode());
      }
   }

   public void setHintEnabled(boolean pShow) {
      showHint = pShow;
   }
   /**
    * Runs the ad's click path. It builds a PlayableWebView for the ad's page type and puts the
    * holder's qx() value, plus any extraParams, into the map from the tracker's b(). It then
    * attaches a ControllerFactory controller as the click listener and fires a click with an empty
    * ClickArea. When a controller exists, download callbacks record ProgressStats states: 1 idle,
    * 2 active, 3 paused, 4 failed, 5 finished, 6 installed.
    */
   final void downloadAndShow(AdData adData, gt currentView) {
      String page = AppUtils.getTypeNameFromAd(adModel);
      int flag = AppUtils.mapTypeToCode(page);

      PlayableWebView playableView = new PlayableWebView(context, adData, page, flag);
      com.bytedance.sdk.openadsdk.core.yp.p.e.p tracker = playableView.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.p.class);
      Map<String, Object> extraMap = tracker.b();
      String tag = currentView.qx();
      extraMap.put(decrypt_string.decrypt(new int[]{30176, 131, 140, 137, 131, 139, 191, 133, 140, 133, 141, 133, 142, 148, 191, 148, 153, 144, 133}), tag);
      if (extraParams != null) {
         // extraParams are added after the qx() value, so an entry with the same key replaces it.
         extraMap.putAll(extraParams);
      }

      String adId = adData.getCreativeId();
      AdInteractionCallback callback = ControllerFactory.create(context, adData, page);
      ClickHandlerBase clickHandler = playableView.getComponent(ClickHandlerBase.class);
      clickHandler.setClickListener(callback);
      playableView.onClick(null, new ClickArea());
      if (callback != null) {
         DownloadEvent downloadCallback = new DownloadEvent() {
            @Override
            public void onInstalled(String fileName, String appName) {
               ProgressStats.recordProgress(adId, 6, 100);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long downloadedBytes, String fileName, String appName) {
               // Progress is a whole percentage: 512 of 2048 bytes gives 512*100/2048 = 25. The
               // totalBytes > 0 check avoids dividing by zero, so nothing is recorded when the
               // size is unknown.
               if (totalBytes > 0) {
                  int progress = (int) (downloadedBytes * 100 / totalBytes);
                  ProgressStats.recordProgress(adId, 4, progress);
               }
            }

            @Override
            public void onDownloadActive(long totalBytes, long downloadedBytes, String fileName, String appName) {
               if (totalBytes > 0) {
                  int progress = (int) (downloadedBytes * 100 / totalBytes);
                  ProgressStats.recordProgress(adId, 2, progress);
               }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long downloadedBytes, String fileName, String appName) {
               if (totalBytes > 0) {
                  int progress = (int) (downloadedBytes * 100 / totalBytes);
                  ProgressStats.recordProgress(adId, 3, progress);
               }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
               ProgressStats.recordProgress(adId, 5, 100);
            }

            @Override
            public void onIdle() {
               ProgressStats.recordProgress(adId, 1, 0);
            }
         };
         callback.setDownloadListener(downloadCallback);
      }

      // Only a context that implements ActivityCallback receives event 2; other contexts get
      // nothing.
      if (context instanceof ActivityCallback) {
         ((ActivityCallback) context).onEvent(2);
      }
   }
   public void setTemplateCallback(TemplateCallback callback) {
      this.templateCallback = callback;
   }

   public void setStateCallback(StateCallback callback) {
      this.stateCallback = callback;
   }

   /**
    * Reports the render start and registers this object as the renderer's NativeExpressListener
    * before rendering. On success it stores the root and current holders, adds the root sized by
    * y() and jz(), adds a 200dp centred hint when enabled, notifies onViewCreated and posts a
    * success event. On failure, templateCallback alone hears the reason.
    */
   public void renderTemplate(JSONObject baseInfo, List<hc> items) {

      this.slotCallback.reportStart();
      this.loader.setNativeExpress((NativeExpressListener) this);
      this.loader.render(baseInfo, items, new RenderCallback() {
         @Override
         public void onRenderSuccess(gt<View> holder) {
            firstView = holder;
            currentView = loader.getCurrentView();
            View view = holder.o();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(holder.y(), holder.jz());
            container.addView(holder.o(), lp);
            // The hint is added after the root, so the FrameLayout draws it on top.
            if (showHint) {
               FrameLayout.LayoutParams bp = new FrameLayout.LayoutParams((int) DisplayUtils.dpToPxFloat(context, 200), (int) DisplayUtils.dpToPxFloat(context, 200));
               bp.gravity = Gravity.CENTER;
               container.addView(createHintView(), bp);
            }

            TemplateCallback callback = templateCallback;
            if (callback != null) {
               callback.onViewCreated(view);
            }

            EventReporter.postEvent(adModel, slotId, decrypt_string.decrypt(new int[]{4425, 60, 46, 44, 39, 38, 22, 42, 38, 32, 39, 22, 44, 10, 38, 36, 36, 44, 59, 42, 44, 22, 57, 40, 46, 44, 22, 58, 33, 38, 62, 22, 58, 60, 42, 42, 44, 58, 58}), null);
         }

         @Override
         public void onRenderFail(int reason, String msg) {
            TemplateCallback callback = templateCallback;
            if (callback != null) {
               callback.onFailed(reason);
            }
         }
      });
   }

   protected InteractionComponent videoListener;

   /**
    * The loader is assigned only in the constructor, so the listener always reaches the renderer
    * as its native config.
    */
   public void setVideoListener(InteractionComponent listener) {
      this.videoListener = listener;
      if (this.loader != null) {
         this.loader.setNativeConfig(listener);
      }
   }

   /**
    * Hands TaskExecutor a RetryLoader built from this template, a fixed name and the holder. A
    * PageLoadListener may call this again for an empty page while retryCount allows.
    */
   public void retryLoad(gt pViewHolder) {
      TaskExecutor
            .execute(
                  (new RetryLoader(this, decrypt_string.decrypt(new int[]{57042, 161, 186, 189, 162, 141, 162, 179, 181, 183})
                        , pViewHolder)));
   }

   /**
    * Wraps each ad in an hc. The ad's JSON gets adModel's interaction type, not the item's own,
    * under a fixed key, and the item receives a fixed int and that JSON through a(). If the put
    * fails, the item is still added without the key. A null or empty input returns null, not an
    * empty list.
    */
   protected List<hc> buildItems(List<AdData> ads) {
      if (ads != null && ads.size() > 0) {
         List<hc> items = new ArrayList<>();

         for (AdData item : ads) {

            hc ricItem = new hc();
            JSONObject baseJson = item.toJson();
            try {
               baseJson.put(decrypt_string.decrypt(new int[]{34070, 96, 121, 127, 117, 115, 73, 116, 98, 120, 73, 102, 121, 101, 127, 98, 127, 121, 120}),
                     AdControlConfig.getInteractionType(adModel));
            } catch (JSONException ignore) {}
            ricItem.a(-2134548432);
            ricItem.a(baseJson);

            items.add(ricItem);
         }
         return items;
      }
      return null;
   }

   @Override
   public void onAdShown(gt pViewHolder) {
      Log.d(decrypt_string.decrypt(new int[]{34952, 225, 230, 252, 237, 250, 233, 235, 252}), decrypt_string.decrypt(new int[]{56049, 158, 159, 165, 152, 156, 148, 131, 203, 209, 134, 148, 147, 135, 152, 148, 134, 107573, 103431, 100004, 107467}));

      if (this.adModel != null && this.adModel.getExtraData() != null) {
         pViewHolder.yp(0);
      }
   }

   /**
    * Branches on the holder's qx() value. One fixed value toggles mute on the VideoWidget found
    * under a key made of a fixed prefix plus the ad type, and swaps the jn holder's resource to
    * match. Any other value is handled as an ad click.
    */
   protected void handleClick(AdData adData, gt pViewHolder) {

      String tag = pViewHolder.qx();

      if (TextUtils.equals(tag, decrypt_string.decrypt(new int[]{14443, 6, 30, 31, 14}))) {
         gt v = pViewHolder.ri();

         // 获取 video 组件
         if (v != null) {
            gt video = v
                  .e(decrypt_string.decrypt(new int[]{45557, 131, 156, 145, 144, 154, 170})
                        + adData.getAdType());

            if (video instanceof VideoWidget) {
               VideoWidget video1 = (VideoWidget) video;

               // Each state sets the opposite mute and its matching resource; a null ri() value,
               // or a lookup that is not a VideoWidget, does nothing.
               if (video1.isMuted()) {
                  video1.setMuted(false);
                  if (pViewHolder instanceof jn) {
                     jn toggleView = (jn) pViewHolder;
                     toggleView.a(ResourceUtils.getByName(context, decrypt_string.decrypt(new int[]{40480, 84, 84, 127, 85, 78, 77, 85, 84, 69})));
                  }
               } else {
                  video1.setMuted(true);
                  if (pViewHolder instanceof jn) {
                     jn toggleView = (jn) pViewHolder;
                     toggleView.a(ResourceUtils.getByName(context, decrypt_string.decrypt(new int[]{39060, 224, 224, 203, 249, 225, 224, 241})));
                  }
               }
            }
         }
      } else {
         // 上报展示事件
         if (firstRequest) {
            // The show report is skipped when UgenoSettings says it was already sent for adModel;
            // the two click events are posted either way.
            if (!UgenoSettings.isShowReported(adModel)) {
               reportShowEvent(adModel, extraParams);
            }
            EventReporter.postEvent(adData, slotId, decrypt_string.decrypt(new int[]{50327, 226, 240, 242, 249, 248, 200, 244, 248, 254, 249, 200, 242, 212, 248, 250, 250, 242, 229, 244, 242, 200, 244, 251, 254, 244, 252, 200, 244, 248, 249, 227, 242, 249, 227}), null);
            EventReporter.postEvent(adData, slotId, decrypt_string.decrypt(new int[]{30783, 79, 94, 88, 90, 96, 92, 83, 86, 92, 84}), null);
            firstRequest = false;
         }
         // Feedback info is copied onto the ad before it goes to the click helpers.
         applyFilter(adData);
         // Video templates mark the ad with video time 1 and give it adModel's render info.
         if (this instanceof VideoComponent) {
            adData.setVideoTime(1);
            if (adModel != null) {
               adData.setRenderInfo(adModel.getRenderInfo());
            }
         }

         // When the prompt can and may be shown, ActionCallback calls downloadAndShow after the
         // prompt's result or dismissal; otherwise it runs at once.
         if (com.bytedance.sdk.openadsdk.core.click.handler2.AdClickHelper.canShowTip(adData, context) && AdClickHelper.isShowable(adData)) {

            AdClickHelper clickHandler = new AdClickHelper(adData, context);
            clickHandler.setCallback(new ActionCallback(this, adData, pViewHolder));

            clickHandler.show(new AdClickHelper.DelayListener() {
               @Override
               public void onTimeout() {
               }
            });
         } else {
            downloadAndShow(adData, pViewHolder);
         }
      }
   }

   /**
    * Sets feedback info only when the template data's JSON parses to an AdRecord at level 0 or 5;
    * a null at any step, or any other level, leaves the ad unchanged.
    */
   private void applyFilter(AdData ad) {
      if (ad != null) {
         TemplateData data = ad.getTemplateData();
         if (data != null) {
            JSONObject json = data.toJson();
            if (json != null) {
               AdRecord content = AdRecord.fromJson(json);
               if (content != null) {
                  if (content.getLevel() == 0 || content.getLevel() == 5) {
                     ad.setFeedbackInfo(content);
                  }
               }
            }
         }
      }
   }

   /**
    * Parses the JSON into an ad, sends a show event with the impression counter under a fixed key,
    * then updates AdRequestGate. A second event with the counter and the time follows. It is
    * skipped when skipZero holds and the count is 0, or when a put throws. Null or unparsable
    * input returns before anything is sent.
    */
   public void reportImpression(JSONObject adJson) {
      if (adJson == null) return;
      AdData ad = AdParser.parse(adJson);
      if (ad == null)
         return;

      // This local shadows the slotId field and holds adModel's type name instead.
      String slotId = AppUtils.getTypeNameFromAd(adModel);

      Map<String, Object> mm = new HashMap<>();
      mm.put(decrypt_string.decrypt(new int[]{34150, 15, 21, 57, 21, 10, 15, 2, 3}), impressionCount);
      EventReporter.sendAdShowEventAsync(ad, slotId, mm, null);
      AdRequestGate.getInstance().updateState();

      JSONObject ext = new JSONObject();
      // The same key names the JSON entry and the event posted below.
      String key = decrypt_string.decrypt(new int[]{34150, 15, 21, 57, 21, 10, 15, 2, 3});
      try {
         // While skipZero is set, nothing is reported for a count of 0.
         if (skipZero) {
            if (impressionCount.get() != 0)
               ext.put(key, impressionCount);
            else {
               return;
            }
         } else {
            ext.put(key, impressionCount);
         }
      } catch (JSONException e) {
         e.printStackTrace();
         return;
      }

      String timeKey = decrypt_string.decrypt(new int[]{35754, 222, 195, 199, 207, 217, 222, 203, 199, 218});
      try {
         // The timestamp is wall-clock milliseconds, taken just before the post.
         ext.put(timeKey, System.currentTimeMillis());
         EventReporter.postJsonWithCallback(ad, slotId, key, ext, null);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   public void setExtraParams(Map<String, Object> params) {
      this.extraParams = params;
   }

   /**
    * Builds an AdRenderInfo with -1 for each unmeasured value and layout type -1024. Click type is
    * 1 when AdSettings is enabled, otherwise 2, and the device's density dpi, density and scaled
    * density are added. The info is then sent as a video event under a fixed name.
    */
   private void reportShowEvent(AdData ad, Map<String, Object> params) {
      if (ad == null)
         return;

      String slotId = AppUtils.getTypeNameFromAd(ad);

      int screenDpi = DisplayUtils.getDensityDpi(SdkContext.getContext());

      float deviceDensity = DisplayUtils.getDensity(SdkContext.getContext());

      float deviceFontDensity = DisplayUtils.getScaledDensity(SdkContext.getContext());

      AdRenderInfo renderInfo = new AdRenderInfo.Builder()
            .setScale(-1)
            .setTouchRatio(-1)
            .setAlpha(-1)
            .setHeightRatio(-1)
            .setTimeStart(-1)
            .setTimeEnd(-1)
            .setDisplayMode(-1)
            .setCount(-1)
            .setLayoutType(-1024)
            .setClickType(AdSettings.getInstance().isEnabled() ? 1 : 2)
            .setDensityDpi(screenDpi)
            .setDensity(deviceDensity)
            .setScaledDensity(deviceFontDensity)
            .build();
      EventReporter.sendVideoEvent(decrypt_string.decrypt(new int[]{5211, 56, 55, 50, 56, 48}), ad, renderInfo, slotId, true, params, -1, false);
   }
}
