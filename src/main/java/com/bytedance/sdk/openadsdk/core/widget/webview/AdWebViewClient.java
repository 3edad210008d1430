/*
 * Handles WebView callbacks for an ad landing page. Page start and finish, the two error
 * overloads, HTTP errors and SSL errors are forwarded to an optional ProgressListener. Page finish
 * can inject configured JavaScript, and a dead render process is detached and destroyed.
 * Navigations and resource requests go through WebUrlInterceptor, which can block them unless the
 * instance is an ExpressWebViewClient; a blocked resource gets an empty response.
 * shouldOverrideUrlLoading sends a URL, in order, to the interceptor check, a fixed-scheme
 * handler, an external caller that may turn it into an ad click, and an Android intent for
 * non-network URLs. Times recorded by markClickTime feed isRecentlyClicked, which is passed to the
 * interceptor.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bykv.vk.openvk.api.proto.Caller;
import com.bytedance.sdk.component.adexpress.webpool.WebViewPool;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.WebViewJsUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.WebViewHelper;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.click.handler.BaseClickHandler;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.click.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.events.ReportDispatcher;
import com.bytedance.sdk.openadsdk.core.events.ProgressListener;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.WebUrlInterceptor;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressWebViewClient;
import com.bytedance.sdk.openadsdk.webcache.WebViewInterceptor;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdWebViewClient extends WebViewClient implements SSWebView.LoadStateListener {
  /**
   * Set of fixed extension strings, each starting at a dot, filled once in the static block below;
   * getDownloadExtension compares a lowercased suffix against it.
   */
  private static final HashSet<String> filterList = new HashSet<>();

  static {
    filterList.add(com.common.decrypt_string.decrypt(new int[] { 50516, 36, 58, 51 }));
    filterList.add(com.common.decrypt_string.decrypt(new int[] { 45799, 142, 132, 136 }));
    filterList.add(com.common.decrypt_string.decrypt(new int[] { 25102, 100, 126, 105 }));
    filterList.add(com.common.decrypt_string.decrypt(new int[] { 33706, 205, 195, 204 }));
    filterList.add(com.common.decrypt_string.decrypt(new int[] { 26741, 6, 3, 18 }));
    filterList.add(com.common.decrypt_string.decrypt(new int[] { 47121, 123, 97, 116, 118 }));
  }

  protected final Context context;
  protected final AdSession adInfo;
  /**
   * Starts at -1 so isRecentlyClicked is false until markClickTime runs, because the current time
   * minus -1 is far above the one-second window.
   */
  private long lastClickTime = -1;
  /**
   * Gates markClickTime(true); it stays false until enableClickTracking is called and nothing here
   * resets it.
   */
  private boolean enableClick = false;
  protected ProgressListener listener;
  protected final String tag;
  /**
   * When true, onPageFinished evaluates the configured JavaScript in the page.
   */
  protected boolean injectEnabled = true;
  /**
   * When true, onPageStarted reconfigures the WebView through WebViewConfigurer.
   */
  protected boolean monitorEnabled = true;
  private AtomicBoolean isLoading = new AtomicBoolean(false);
  private boolean paused;
  private WebViewInterceptor interceptor;
  /**
   * Handed to WebUrlInterceptor on every request check together with adInfo; this class never
   * changes the counter itself.
   */
  protected volatile AtomicInteger requestCount = new AtomicInteger(0);

  /**
   * The listener and interceptor stay null with this constructor, and every callback below checks
   * them for null before use.
   */
  public AdWebViewClient(Context context, AdSession adInfo, String tag) {
    this.context = context;
    this.adInfo = adInfo;
    this.tag = tag;
  }

  public AdWebViewClient(Context context, AdSession adInfo, String tag, ProgressListener listener) {
    this.context = context;
    this.adInfo = adInfo;
    this.tag = tag;
    this.listener = listener;
  }

  public AdWebViewClient(Context context, AdSession adInfo, String tag, ProgressListener listener,
      WebViewInterceptor interceptor) {
    this.context = context;
    this.adInfo = adInfo;
    this.tag = tag;
    this.listener = listener;
    this.interceptor = interceptor;
  }

  /**
   * Returns a fixed prefix plus the URL's last dot-suffix, but only when that suffix is in
   * filterList; otherwise it returns null. For "a/b.XyZ" the dot is found, ".XyZ" is cut off and
   * lowercased to ".xyz" for the lookup. If that matches, the result is the prefix plus ".XyZ" in
   * its original case. A null URL, a URL with no dot, or one ending in a dot gives null.
   */
  private static String getDownloadExtension(String downloadUrl) {
    if (downloadUrl == null) {
      return null;
    } else {
      int dotIndex = downloadUrl.lastIndexOf('.');
      if (dotIndex >= 0 && dotIndex != downloadUrl.length() - 1) {
        String downloadExtension = downloadUrl.substring(dotIndex);
        if (downloadExtension == null) {
          return null;
        } else {
          return filterList.contains(downloadExtension.toLowerCase(Locale.getDefault()))
              ? com.common.decrypt_string.decrypt(new int[] { 5266, 251, 255, 243, 245, 247, 189 }) + downloadExtension
              : null;
        }
      } else {
        return null;
      }
    }
  }

  /**
   * Set while the page is hidden (the end card's onHide) and cleared when it shows again.
   */
  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  /**
   * The page is hidden: the client is marked paused and its progress listener paused.
   */
  public void onPause() {
    setPaused(true);
    if (listener != null) {
      listener.onPause();
    }
  }

  /**
   * After this call, user clicks passed to markClickTime(true) start the one-second recent-click
   * window.
   */
  public void enableClickTracking() {
    this.enableClick = true;
  }

  @Override
  public void onLoadResource(WebView webView, String url) {
    super.onLoadResource(webView, url);
  }

  @Override
  public void onPageFinished(WebView webView, String url) {
    // The log message is built only when debug logging is on, so release runs skip the string
    // work.
    if (Logger2.isDebugEnabled()) {
      String msgFormat = com.common.decrypt_string.decrypt(new int[] {
          22906, 21, 20, 42, 27, 29, 31, 60, 19, 20, 19, 9, 18, 31, 30, 90
      }) + url;
      Logger2.debug(com.common.decrypt_string.decrypt(new int[] {
          44929, 214, 228, 227, 194, 233, 243, 238, 236, 228, 194, 237, 232, 228, 239, 245
      }), msgFormat);
    }

    if (listener != null) {
      listener.onPageFinished(webView);
    }

    // The script comes from the SDK web config with this client's tag substituted. Nothing is run
    // if the result is empty. Any failure is swallowed so that super.onPageFinished is still
    // reached.
    if (webView != null && this.injectEnabled) {
      try {
        String replacedJs = WebViewConfigurer.replaceUrlPlaceholder(SdkContext.getSettings().getWebConfig(), tag);
        if (!TextUtils.isEmpty(replacedJs)) {
          WebViewJsUtils.evaluateJavascript(webView, replacedJs);
        }
      } catch (Throwable ignored) {
      }
    }

    super.onPageFinished(webView, url);
  }

  @Override
  public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    super.onPageStarted(webView, url, favicon);

    if (listener != null) {
      listener.onPageStarted(webView, url, favicon);
    }

    if (monitorEnabled) {
      // Hardware acceleration is requested only on KitKat (API 19) and above; older devices get it
      // disabled.
      boolean hwAccelerated = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

      WebViewConfigurer.create(context).setHardwareAccelerated(hwAccelerated).configure(webView);
    }
  }

  @Override
  public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    super.onReceivedError(webView, errorCode, description, failingUrl);
    if (listener != null) {
      // This legacy overload passes getDownloadExtension's result as the fourth argument, while
      // the newer overloads pass a request-header value there.
      listener.onError(errorCode, description, failingUrl, getDownloadExtension(failingUrl));
    }
  }

  @Override
  @TargetApi(21)
  public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    super.onReceivedHttpError(view, request, errorResponse);
    // Both the listener and a response are needed, since the status code and reason phrase are
    // read from the response.
    if (listener != null && errorResponse != null) {
      Uri url = request.getUrl();
      // Falls back to a fixed string when the request has no URI.
      String requestUrl = com.common.decrypt_string.decrypt(new int[] { 28173 });
      if (url != null) {
        requestUrl = url.toString();
      }

      // Two fixed header keys are tried in turn, and the first one present supplies the value. If
      // neither is present, the same fixed default as the URL is used.
      String referer = com.common.decrypt_string.decrypt(new int[] {
          51094, 215, 245, 245, 243, 230, 226
      });
      Map<String, String> requestHeaders = request.getRequestHeaders();
      if (requestHeaders.containsKey(referer)) {
        referer = requestHeaders.get(referer);
      } else {
        referer = com.common.decrypt_string.decrypt(new int[] { 54845, 92, 94, 94, 88, 77, 73 });
        if (requestHeaders.containsKey(referer)) {
          referer = requestHeaders.get(referer);
        } else {
          referer = com.common.decrypt_string.decrypt(new int[] { 28173 });
        }
      }

      listener.onError(errorResponse.getStatusCode(), String.valueOf(errorResponse.getReasonPhrase()), requestUrl,
          referer);
    }
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // The load is always cancelled, never continued past the certificate error. A failing cancel
    // is ignored so that the error report below still happens.
    if (handler != null) {
      try {
        handler.cancel();
      } catch (Throwable ignored) {
      }
    }

    if (listener != null) {
      // Defaults are used when no SslError is given: code 0, a fixed message, and a null URL,
      // which makes getDownloadExtension return null.
      int errCode = 0;
      String codeMsg = com.common.decrypt_string.decrypt(new int[] {
          9999, 92, 124, 99, 74, 125, 125, 96, 125, 53, 47, 122, 97, 100, 97, 96, 120, 97
      });
      String failingUrl = null;
      if (error != null) {
        try {
          errCode = error.getPrimaryError();
          codeMsg = com.common.decrypt_string.decrypt(new int[] {
              56144, 3, 35, 60, 21, 34, 34, 63, 34, 106, 112
          }) + String.valueOf(error);
          failingUrl = error.getUrl();
        } catch (Throwable ignored) {
        }
      }

      listener.onError(errCode, codeMsg, failingUrl, getDownloadExtension(failingUrl));
    }

  }

  @Override
  public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    // Below Android O the framework's default handling is kept.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return super.onRenderProcessGone(view, detail);
    } else {
      String label = com.common.decrypt_string.decrypt(new int[] {
          52374, 193, 243, 244, 213, 254, 228, 249, 251, 243, 213, 250, 255, 243, 248, 226
      });
      // didCrash separates a renderer crash from the system killing it to reclaim memory; only the
      // logged message differs.
      if (detail.didCrash()) {
        Logger2.warn(label, com.common.decrypt_string.decrypt(new int[] {
            22801, 69, 121, 116, 49, 70, 116, 115, 71, 120, 116, 102, 49, 99, 116, 127, 117, 116, 99, 120, 127, 118, 49,
            97, 99, 126, 114, 116, 98, 98, 49, 114, 99, 112, 98, 121, 116, 117, 48
        }));
      } else {
        Logger2.warn(label, com.common.decrypt_string.decrypt(new int[] {
            40801, 50, 24, 18, 21, 4, 12, 65, 10, 8, 13, 13, 4, 5, 65, 21, 9, 4, 65, 54, 4, 3, 55, 8, 4, 22, 65, 19, 4, 15, 5, 4,
            19, 8, 15, 6, 65, 17, 19, 14, 2, 4, 18, 18, 65, 21, 14, 65, 19, 4, 2, 13, 0, 8, 12, 65, 12, 4, 12, 14, 19, 24, 79, 65,
            51, 4, 2, 19, 4, 0, 21, 8, 15, 6, 79, 79, 79
        }));
      }

      // A dead renderer leaves the WebView unusable, so it is removed from its parent, destroyed,
      // and the shared WebViewPool is cleared.
      if (view != null) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
          parent.removeView(view);
        }

        view.destroy();
        WebViewPool.getInstance().clear();
      }

      // Returning true tells the framework the loss was handled, so the app process is not
      // terminated.
      return true;
    }
  }

  /**
   * Asks WebUrlInterceptor whether this resource request should be blocked. ExpressWebViewClient
   * instances never block here, whatever the interceptor answers.
   */
  protected boolean shouldOverrideRequest(WebView view, WebResourceRequest request) {
    boolean intercept = WebUrlInterceptor.shouldInterceptRequest(view, this.requestCount, this.adInfo, request, false,
        isRecentlyClicked());
    return intercept && !(this instanceof ExpressWebViewClient) ? true : false;
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    // The listener sees every resource request, including ones blocked below.
    if (listener != null) {
      listener.onResourceRequest(view, request);
    }

    // The default response is taken first and may be replaced by the optional interceptor, for
    // example with a cached copy.
    WebResourceResponse resp = super.shouldInterceptRequest(view, request);
    if (this.interceptor != null) {
      Logger2.info(com.common.decrypt_string.decrypt(new int[] {
          30273, 22, 36, 35, 2, 41, 51, 46, 44, 36, 2, 45, 40, 36, 47, 53
      }), com.common.decrypt_string.decrypt(new int[] {
          2661, 22, 13, 10, 16, 9, 1, 44, 11, 17, 0, 23, 6, 0, 21, 17, 55, 0, 20, 16, 0, 22, 17
      }));
      resp = this.interceptor.interceptRequest(view, request, resp);
    }

    // Blocking wins over any response the interceptor produced: an empty response with a null body
    // is returned instead.
    if (this.shouldOverrideRequest(view, request)) {
      return new WebResourceResponse(com.common.decrypt_string.decrypt(new int[] { 6729 }),
          com.common.decrypt_string.decrypt(new int[] { 6729 }), null);
    }

    return resp;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    Logger2.info(com.common.decrypt_string.decrypt(new int[] {
        13999, 248, 202, 205, 236, 199, 221, 192, 194, 202, 236, 195, 198, 202, 193, 219
    }), com.common.decrypt_string.decrypt(new int[] {
        38233, 42, 49, 54, 44, 53, 61, 22, 47, 60, 43, 43, 48, 61, 60, 12, 43, 53, 21, 54, 56, 61, 48, 55, 62, 121
    }) + url);
    // Market-style URLs are reported before any routing decision, so the event fires even when the
    // load is later blocked.
    this.reportMarketUrl(url);

    try {
      // A URL the interceptor blocks returns true at once, and the optional interceptor is not
      // told about the page load.
      if (this.shouldOverrideUrl(webView, url)) {
        return true;
      }

      if (this.interceptor != null) {
        this.interceptor.onPageLoad(webView, url);
      }

      Uri uri = Uri.parse(url);
      // Any exception in this block, for instance from a URL without a scheme, goes to the catch
      // at the end of the method.
      String scheme = uri.getScheme().toLowerCase();
      String intent = com.common.decrypt_string.decrypt(new int[] {
          32476, 190, 165, 168, 185, 184, 189, 178, 191, 185
      });
      boolean handled = false;
      // URLs with this fixed scheme are handed to WebViewHelper and never loaded by the WebView.
      if (intent.equals(scheme)) {
        WebViewHelper.handleUriClick(uri, this.adInfo);
        return true;
      }

      // An external caller, when registered, gets request code 15 with the parsed URI and decides
      // whether the URL is an ad action.
      if (AdSettings.getInstance().getCaller() != null) {
        Caller caller = AdSettings.getInstance().getCaller();
        com.xiaomi.ad.mediation.sdk.b msg = com.xiaomi.ad.mediation.sdk.b.a();
        Boolean ret = caller.call(15, msg.a(0, (new ParamBuilder()).add(com.common.decrypt_string.decrypt(new int[] {
            25878, 99, 100, 127
        }), uri)).b(), Boolean.class);
        // On a true answer the ad data takes this URL through setVideoUrl. A click handler is then
        // built for the session, marked as coming from a WebView, and run with the ad's play mode.
        if (ret) {
          if (this.adInfo != null && this.adInfo.getAdData() != null) {
            AdData backupData = this.adInfo.getAdData();
            backupData.setVideoUrl(url);
            AdInteractionCallback logic = ControllerFactory.create(this.context, backupData,
                this.adInfo.getSessionId());
            if (logic instanceof BaseClickHandler) {
              ((BaseClickHandler) logic).setFromWebView(true);
            }

            logic.handleClick(backupData, AppUtils.getPlayModeFromAd(backupData));
            handled = true;
          }

          // This flag is stored whenever the caller answers true, even when no ad data was present
          // and the URL carries on to the steps below.
          ExecutorProvider.getInstance().putBoolean(com.common.decrypt_string.decrypt(new int[] {
              14080, 105, 115, 95, 108, 97, 110, 100, 105, 110, 103, 95, 112, 97, 103, 101, 95, 111,
              112, 101, 110, 95, 109, 97, 114, 107, 101, 116
          }), true);
          if (handled) {
            return true;
          }
        }
      }

      // Non-network URLs with ad data are turned into an intent. Every path in this branch returns
      // true, so the WebView never tries to load such a URL itself.
      if (!NetworkUtils.isNetworkUrl(url) && this.adInfo != null && this.adInfo.getAdData() != null) {
        String sessionId = this.adInfo.getSessionId();
        AdData downloadData = this.adInfo.getAdData();
        Intent intentUrl = new Intent(com.common.decrypt_string.decrypt(new int[] {
            41020, 93, 82, 88, 78, 83, 85, 88, 18, 85, 82, 72, 89, 82, 72, 18, 93, 95, 72, 85, 83, 82, 18, 106, 117, 121, 107
        }));
        intentUrl.setData(uri);
        // Needed because the context may not be an Activity.
        intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The scheme is reported before launching, so it is recorded whichever launch path
        // follows.
        EventReporter.sendWrappedValueEvent(downloadData, sessionId, com.common.decrypt_string.decrypt(new int[] {
            19130, 214, 202, 229, 213, 202, 223, 212, 229, 222, 202, 214
        }), scheme);
        // The result of AppUtils.shouldRequestPermission picks between two launch paths. In one,
        // AppUtils.openIntent is checked first and success or failure arrives through callbacks.
        // In the other, the intent is started directly through startIntentSafely.
        boolean downloadFallbackToMarket = AppUtils.shouldRequestPermission(this.context);
        if (downloadFallbackToMarket) {
          if (AppUtils.openIntent(this.context, intentUrl)) {
            ActivityUtils.startActivity(this.context, intentUrl, new ActivityUtils.StartCallback() {
              @Override
              public void onSuccess() {
                EventReporter.sendBasicEvent(downloadData, sessionId, com.common.decrypt_string.decrypt(new int[] {
                    47209, 5, 25, 54, 6, 25, 12, 7, 28, 27, 5
                }));
                EventReporter.sendBasicEvent(downloadData, sessionId, com.common.decrypt_string.decrypt(new int[] {
                    23267, 143, 147, 188, 135, 134, 134, 147, 143, 138, 141, 136, 188, 144, 150, 128, 128, 134, 144, 144, 188, 145, 134, 130, 143, 151, 138, 142, 134
                }));
              }

              @Override
              public void onFailure(Throwable throwable) {
                EventReporter.sendBasicEvent(downloadData, sessionId, com.common.decrypt_string.decrypt(new int[] {
                    33851, 87, 75, 100, 84, 75, 94, 85, 78, 73, 87, 100, 93, 90, 82, 87, 94, 95
                }));
                EventReporter.sendBasicEvent(downloadData, sessionId, com.common.decrypt_string.decrypt(new int[] {
                    26573, 161, 189, 146, 169, 168, 168, 189, 161, 164, 163, 166, 146, 171, 172, 164, 161, 146, 191,
                    168, 172, 161, 185, 164, 160, 168
                }));
              }
            });
            // Scheduled right after the start request, without waiting for its callback.
            ReportDispatcher.getInstance().schedule2(downloadData, sessionId, true);
          } else {
            // When openIntent reports false, only the two failure events are sent and nothing is
            // launched.
            EventReporter.sendBasicEvent(downloadData, sessionId, com.common.decrypt_string.decrypt(new int[] {
                15449, 53, 41, 6, 54, 41, 60, 55, 44, 43, 53, 6, 63, 56, 48, 53, 60, 61
            }));
            EventReporter.sendBasicEvent(downloadData, sessionId, com.common.decrypt_string.decrypt(new int[] {
                12409, 21, 9, 38, 29, 28, 28, 9, 21, 16, 23, 18, 38, 31, 24, 16, 21, 38, 11,
                28, 24, 21, 13, 16, 20, 28
            }));
          }

          return true;
        } else {
          try {
            // startIntentSafely declines launches that resolve into this app's own package or
            // carry URI-grant flags.
            this.startIntentSafely(this.context, intentUrl);
            EventReporter.sendBasicEvent(downloadData, sessionId, com.common.decrypt_string.decrypt(new int[] {
                37017, 245, 233, 198, 246, 233, 252, 247, 236, 235, 245
            }));
            EventReporter.sendBasicEvent(downloadData, sessionId, com.common.decrypt_string.decrypt(new int[] {
                38095, 163, 191, 144, 171, 170, 170, 191, 163, 166, 161, 164, 144, 188, 186, 172, 172, 170, 188, 188,
                144, 189, 170, 174, 163, 187, 166, 162, 170
            }));
            ReportDispatcher.getInstance().schedule2(downloadData, sessionId, true);
            return true;
          } catch (Throwable t) {
            EventReporter.sendBasicEvent(downloadData, sessionId, com.common.decrypt_string.decrypt(new int[] {
              15449, 53, 41, 6, 54, 41, 60, 55, 44, 43, 53, 6, 63, 56, 48, 53, 60, 61
            }));
            EventReporter.sendBasicEvent(downloadData, sessionId, com.common.decrypt_string.decrypt(new int[] {
              12409, 21, 9, 38, 29, 28, 28, 9, 21, 16, 23, 18, 38, 31, 24, 16, 21, 38, 11,
              28, 24, 21, 13, 16, 20, 28
            }));
            return true;
          }
        }

      }
    } catch (Exception e) {
      Logger2.info(com.common.decrypt_string.decrypt(new int[] {
          13999, 248, 202, 205, 236, 199, 221, 192, 194, 202, 236, 195, 198, 202, 193, 219
      }), com.common.decrypt_string.decrypt(new int[] {
          15434, 57, 34, 37, 63, 38, 46, 5, 60, 47, 56, 56, 35, 46, 47, 31, 56, 38, 6, 37, 43, 46, 35, 36, 45
      }), e);
      // After an exception the load is consumed only if the session asks for interception on
      // error; otherwise the default handling below decides.
      if (this.adInfo != null && this.adInfo.isInterceptOnError()) {
        return true;
      }
    }

    // Network URLs reaching here get the default answer, which lets the WebView load them.
    return super.shouldOverrideUrlLoading(webView, url);
  }

  /**
   * String-URL form of shouldOverrideRequest, used by both shouldOverrideUrlLoading and the legacy
   * shouldInterceptRequest. The recent-click state and shared request counter are passed along,
   * and ExpressWebViewClient instances never block.
   */
  public boolean shouldOverrideUrl(WebView webview, String url) {
    boolean intercept = WebUrlInterceptor.shouldIntercept(webview, this.requestCount, this.adInfo, url, false,
        this.isRecentlyClicked());
    return intercept && !(this instanceof ExpressWebViewClient) ? true : false;
  }

  private void reportMarketUrl(String url) {
    // Empty or null URLs are skipped. Otherwise one event is sent if the URL contains any of three
    // fixed substrings; it is sent once, even when several match.
    if (!TextUtils.isEmpty(url)) {
      boolean maUrlFlag = url.contains(com.common.decrypt_string.decrypt(new int[] {
          49595, 204, 222, 210, 195, 210, 213, 129, 148, 148, 204, 218, 203, 148, 203, 218, 194
      }));
      boolean maGpUrlFlag = url.contains(com.common.decrypt_string.decrypt(new int[] {
          64183, 192, 210, 222, 207, 222, 217, 141, 152, 152, 211, 219, 152, 213, 194, 196, 222,
          217, 210, 196, 196, 152, 136, 195, 222, 212, 220, 210, 195
      }));
      boolean uotoUrlFlag = url.contains(com.common.decrypt_string.decrypt(new int[] {
          29518, 47, 34, 39, 62, 47, 55, 61, 116, 97, 97, 62, 34, 47, 58, 40, 33, 60, 35, 47, 62, 39,
          97, 61, 58, 47, 60, 58, 47, 62, 62, 113, 47, 62, 62, 7, 42
      }));
      if (maUrlFlag || maGpUrlFlag || uotoUrlFlag) {
        EventReporter.sendBasicEvent(this.adInfo.getAdData(), com.common.decrypt_string.decrypt(new int[] {
            42379, 231, 234, 229, 239, 226, 229, 236, 251, 234, 236, 238
        }), com.common.decrypt_string.decrypt(new int[] {
            53935, 195, 223, 240, 223, 206, 214
        }));
      }
    }

  }

  @Override
  @TargetApi(23)
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    // Same flow as onReceivedHttpError, but code and description come from the WebResourceError,
    // with its own fixed default for a missing URL or header.
    if (this.listener != null && error != null) {
      Uri url = request.getUrl();
      String requestUrl = com.common.decrypt_string.decrypt(new int[] { 2990 });
      if (url != null) {
        requestUrl = url.toString();
      }

      String referer = com.common.decrypt_string.decrypt(new int[] {
          50494, 127, 93, 93, 91, 78, 74
      });
      Map<String, String> requestHeaders = request.getRequestHeaders();
      if (requestHeaders.containsKey(referer)) {
        referer = requestHeaders.get(referer);
      } else {
        referer = com.common.decrypt_string.decrypt(new int[] { 6855, 166, 164, 164, 162, 183, 179 });
        if (requestHeaders.containsKey(referer)) {
          referer = requestHeaders.get(referer);
        } else {
          referer = com.common.decrypt_string.decrypt(new int[] { 2990 });
        }
      }

      this.listener.onError(error.getErrorCode(), String.valueOf(error.getDescription()), requestUrl, referer);
    }
  }

  private void startIntentSafely(Context context, Intent intent) {
    try {
      if (intent != null) {
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        // Launches only when no activity resolves the intent or it resolves to another package, so
        // the host app is never started through here. Errors are swallowed.
        if (cn == null || !cn.getPackageName().equals(context.getPackageName())) {
          int flags = intent.getFlags();
          // skip intents that carry URI permission grants
          if ((flags & 0xc3) == 0) {
            ActivityUtils.startActivity(context, intent, null);
          }
        }
      }
    } catch (Throwable ignored) {
    }

  }

  /**
   * True within one second of the last recorded click. A click at 5000 ms makes this true at 5800
   * ms (800 < 1000) and false at 6000 ms.
   */
  public boolean isRecentlyClicked() {
    return System.currentTimeMillis() - this.lastClickTime < 1000L;
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView webview, String url) {
    if (this.shouldOverrideUrl(webview, url)) {
      return new WebResourceResponse(
          com.common.decrypt_string.decrypt(new int[] {
              59316
          }),
          com.common.decrypt_string.decrypt(new int[] {
              59316
          }), null);
    } else {
      return super.shouldInterceptRequest(webview, url);
    }
  }

  @Override
  public void onLoadStateChanged(boolean isLoading) {
    if (this.adInfo != null) {
      this.adInfo.setLoading(isLoading);
    }
  }

  /**
   * A user click (true) is recorded only after enableClickTracking. A non-click call (false)
   * always records the current time, so it also opens the one-second window.
   */
  public void markClickTime(boolean isClick) {
    if (isClick) {
      if (this.enableClick) {
        this.lastClickTime = System.currentTimeMillis();
      }
    } else {
      this.lastClickTime = System.currentTimeMillis();
    }
  }
}
