/*
 * Collects the fields of one reported event through chained setters and turns them into a
 * JSONObject in toJson. Each setter returns the subclass type T through self(), so a subclass that
 * passes itself as T keeps its own type across a chain. toJson writes each builder field under a
 * key made by decrypt_string.decrypt and leaves out empty strings and non-positive counters. It
 * also always adds environment values from the SDK context, Build and settings singletons, then
 * nests the map built by buildDeviceInfo. The fields are plain mutable state with no
 * synchronization.
 */
package com.bytedance.sdk.openadsdk.core.stats.event;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.IdCache;
import com.bytedance.sdk.openadsdk.monitor.ReportHelper;
import com.common.decrypt_string;

import org.json.JSONObject;

public class EventBuilder<T extends EventBuilder> implements EventRequest {

  private String eventType;
  private String pageTitle;
  /**
   * Starts at SdkConstants.DEFAULT_TRACE_ID rather than null, so toJson writes the trace key
   * whenever that constant is non-empty.
   */
  private String traceId = SdkConstants.DEFAULT_TRACE_ID;
  private String sdkVersion;
  private String adType;
  /**
   * toJson writes this only when it is above zero, so the default 0 and any negative code leave
   * the key out.
   */
  private int errorCode;
  /**
   * Held in whole seconds since the epoch; setTimestamp stores its argument with no unit
   * conversion.
   */
  private long timestamp;
  private String clickUrl;
  private String sourceId;
  private String referrer;
  /**
   * Unlike the other numeric fields, this one is written by toJson even when it is 0.
   */
  private int retryCount;
  private String rawMessage;
  private String logUrl;
  private String deviceModel;
  private String appVersion;

  public EventBuilder() {
    this.errorCode = 0;
    // Integer division truncates to whole seconds, e.g. 5999 ms becomes 5.
    this.timestamp = System.currentTimeMillis() / 1000L;
    this.retryCount = 0;
  }

  /**
   * T here is the raw EventBuilder, so chained setters on this instance return plain EventBuilder.
   */
  public static EventBuilder<EventBuilder> create() {
    return new EventBuilder<>();
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getReferrer() {
    return referrer;
  }

  public String getClickUrl() {
    return clickUrl;
  }

  public String getRawMessage() {
    return rawMessage;
  }

  public String getLogUrl() {
    return logUrl;
  }

  public String getType() {
    return eventType;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();

    // All puts share this one try, so an exception from any put or helper call skips every later
    // field in the block; the partial object is still returned after the stack trace is printed.
    try {
      // TextUtils.isEmpty treats null and "" alike, so either one leaves the key absent.
      if (!TextUtils.isEmpty(getType())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            7642, 174, 163, 170, 191
          }),
          getType()
        );
      }
      if (!TextUtils.isEmpty(getSdkVersion())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            64924, 238, 245, 232
          }),
          getSdkVersion()
        );
      }
      if (!TextUtils.isEmpty(getClickUrl())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            59148, 111, 126, 105, 109, 120, 101, 122, 105, 83, 101, 104
          }),
          getClickUrl()
        );
      }
      if (!TextUtils.isEmpty(getTraceId())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            31145, 200, 205, 246, 218, 205, 194, 246, 223, 204, 219, 218, 192, 198,
            199
          }),
          getTraceId()
        );
      }
      // When no page title is held, the key is filled with the app label read through SdkContext,
      // so it is present in both branches.
      if (!TextUtils.isEmpty(getPageTitle())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            55192, 249, 232, 232, 199, 238, 253, 234, 235, 241, 247, 246
          }),
          getPageTitle()
        );
      } else {
        json.put(
          decrypt_string.decrypt(new int[]{
            55192, 249, 232, 232, 199, 238, 253, 234, 235, 241, 247, 246
          }),
          AppUtils.getAppLabel(SdkContext.getContext())
        );
      }
      // Only positive timestamps are written; setTimestamp(0) or a negative value drops the key.
      if (getTimestamp() > 0) {
        json.put(
          decrypt_string.decrypt(new int[]{
            33361, 37, 56, 60, 52, 34, 37, 48, 60, 33
          }),
          getTimestamp()
        );
      }
      if (getErrorCode() > 0) {
        json.put(
          decrypt_string.decrypt(new int[]{
            11553, 64, 69, 85, 88, 81, 68
          }),
          getErrorCode()
        );
      }
      if (!TextUtils.isEmpty(getAdType())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            1051, 105, 126, 106, 68, 114, 127
          }),
          getAdType()
        );
      }
      // Written unconditionally, so 0 retries still appears.
      json.put(decrypt_string.decrypt(new int[]{
        62320, 21, 2, 2, 31, 2, 47, 19, 31, 20, 21
      }), getRetryCount());
      if (!TextUtils.isEmpty(getSourceId())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            35544, 189, 170, 170, 183, 170, 135, 181, 171, 191
          }),
          getSourceId()
        );
      }
      if (!TextUtils.isEmpty(getRawMessage())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            5381, 96, 125, 113, 119, 100
          }),
          getRawMessage()
        );
      }
      if (!TextUtils.isEmpty(getDeviceModel())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            33915, 18, 22, 26, 28, 30, 36, 14, 9, 23
          }),
          getDeviceModel()
        );
      }
      if (!TextUtils.isEmpty(getLogUrl())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            24463, 234, 249, 234, 225, 251, 208, 234, 247, 251, 253, 238
          }),
          getLogUrl()
        );
      }
      if (!TextUtils.isEmpty(getReferrer())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            30559, 59, 42, 45, 62, 43, 54, 48, 49
          }),
          getReferrer()
        );
      }
      // Read from the AdSettings singleton rather than a builder field, so each toJson call uses
      // the setting value current at that moment.
      if (!TextUtils.isEmpty(AdSettings.getInstance().getSettingValue())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            10270, 127, 110, 110, 119, 122
          }),
          AdSettings.getInstance().getSettingValue()
        );
      }
      if (!TextUtils.isEmpty(getAppVersion())) {
        json.put(
          decrypt_string.decrypt(new int[]{
            51656, 169, 172, 151, 161, 166, 174, 167
          }),
          getAppVersion()
        );
      }
      // Both key and value are fixed decoded constants, so every event carries the same pair.
      json.put(
        decrypt_string.decrypt(new int[]{
          1359, 63, 35, 58, 40, 38, 33, 16, 57, 42, 61, 60, 38, 32, 33
        }),
        decrypt_string.decrypt(new int[]{
          65294, 56, 32, 58, 32, 61, 32, 62
        })
      );
      // This and the next two entries come from the environment, not the builder, and are put
      // without an emptiness check.
      json.put(decrypt_string.decrypt(new int[]{
        7007, 54, 44, 0, 47, 51, 42, 56, 54, 49
      }), SdkConstants.getValue());
      json.put(decrypt_string.decrypt(new int[]{
        17082, 213, 201, 229, 219, 202, 211
      }), Build.VERSION.SDK_INT);
      json.put(decrypt_string.decrypt(new int[]{
        30048, 3, 15, 14, 14, 63, 20, 25, 16, 5
      }), NetworkUtils.getNetworkType(SdkContext.getContext()));
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // Its own try catching Throwable, so even an Error from buildDeviceInfo leaves the fields
    // above intact; only this key is then missing.
    try {
      json.put(decrypt_string.decrypt(new int[]{
        19836, 24, 25, 10, 21, 31, 25, 35, 21, 18, 26, 19
      }), buildDeviceInfo());
    } catch (Throwable throwable) {
    }

    return json;
  }

  // Stops at the first failing entry and returns what was collected so far
  private JSONObject buildDeviceInfo() {
    JSONObject json = new JSONObject();
    try {
      // The constant 1 goes in first, so the nested map holds at least this key unless this first
      // put fails.
      json.put(decrypt_string.decrypt(new int[]{
        27593, 166, 186
      }), 1);
      // The helper writes straight into json, so its keys sit beside the ones put here and depend
      // entirely on ReportHelper.
      ReportHelper.fillDeviceId(SdkContext.getContext(), json);
      json.put(decrypt_string.decrypt(new int[]{
        4608, 111, 97, 105, 100
      }), IdCache.getValue());
      // Fully qualified because the imported DeviceInfo is the core.device class used at the end
      // of this method.
      json.put(decrypt_string.decrypt(new int[]{
        26165, 88, 90, 81, 80, 89
      }), com.bytedance.sdk.openadsdk.core.DeviceInfo.getPrimaryId());
      json.put(decrypt_string.decrypt(new int[]{
        63667, 210, 221, 215, 193, 220, 218, 215, 236, 218, 215
      }), com.bytedance.sdk.openadsdk.core.DeviceInfo.getSecondaryId());
      json.put(decrypt_string.decrypt(new int[]{
        11996, 170, 185, 178, 184, 179, 174
      }),  Build.MANUFACTURER);
      json.put(decrypt_string.decrypt(new int[]{
        43083, 59, 42, 40, 32, 42, 44, 46, 20, 37, 42, 38, 46
      }), AppUtils.getVersionName());
      json.put(decrypt_string.decrypt(new int[]{
        46363, 110, 122
      }), AppUtils.getAppState());
      // Read from the AdConfig singleton at call time, like the AdSettings value in toJson.
      json.put(decrypt_string.decrypt(new int[]{
        42241, 96, 113, 113, 109, 110, 102, 94, 101, 104, 101
      }), AdConfig.getInstance().getConfigValue());
      json.put(decrypt_string.decrypt(new int[]{
        61140, 189, 164
      }), DeviceInfo.getIpv4Address());
    } catch (Exception e) {
    }

    return json;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public String getSourceId() {
    return sourceId;
  }

  public String getTraceId() {
    return traceId;
  }

  public String getPageTitle() {
    return pageTitle;
  }

  public String getSdkVersion() {
    return sdkVersion;
  }

  public String getAdType() {
    return adType;
  }

  /**
   * Setters store values as given with no validation; emptiness and sign are judged only when
   * toJson runs.
   */
  public T setSourceId(String sourceId) {
    this.sourceId = sourceId;
    return self();
  }

  public T setReferrer(String referrer) {
    this.referrer = referrer;
    return self();
  }

  public T setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
    return self();
  }

  public T setAppVersion(String appVersion) {
    this.appVersion = appVersion;
    return self();
  }

  public T setAdType(String adType) {
    this.adType = adType;
    return self();
  }

  public T setRawMessage(String rawMessage) {
    this.rawMessage = rawMessage;
    return self();
  }

  public T setClickUrl(String clickUrl) {
    this.clickUrl = clickUrl;
    return self();
  }

  public T setLogUrl(String logUrl) {
    this.logUrl = logUrl;
    return self();
  }

  public T setRetryCount(int retryCount) {
    this.retryCount = retryCount;
    return self();
  }

  public T setEventType(String eventType) {
    this.eventType = eventType;
    return self();
  }

  public T setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    return self();
  }

  public T setErrorCode(int errorCode) {
    this.errorCode = errorCode;
    return self();
  }

  /**
   * Unchecked cast that holds only when T is the runtime class of this object, as
   * ExtendedEventBuilder passes itself; a mismatched T gives a ClassCastException at the caller's
   * assignment.
   */
  private T self() {
    return (T) this;
  }
}
