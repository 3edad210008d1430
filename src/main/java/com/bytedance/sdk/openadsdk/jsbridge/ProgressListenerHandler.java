/*
 * Relays progress reports from the bridge to a single listener registered in the app. setCallback
 * keeps that listener in a static weak reference shared by every handler, so the latest
 * registration replaces the earlier one for all sessions. Each call to doExecute reports at most
 * one event: onProgress when the params carry an integer value, and onComplete in every other
 * case. The session reference is only tested for null and is never dereferenced.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.Task2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class ProgressListenerHandler extends Task2<JSONObject, JSONObject> {
  /**
   * Static, weak, and shared by every instance; it is null until setCallback runs, and a collected
   * listener simply receives nothing.
   */
  private static WeakReference<Callback> callbackRef;
  
  private WeakReference<AdSession> adRef;
  
  /**
   * Private, so instances exist only through the provider that register creates.
   */
  private ProgressListenerHandler(AdSession adSession) {
    this.adRef = new WeakReference<AdSession>(adSession);
  }
  
  public static void register(RequestBuilder builder, final AdSession adSession) {
    Task2.Provider provider = new Task2.Provider() {
        @Override
        public Task2 create() {
          return new ProgressListenerHandler(adSession);
        }
      };
    String methodName = decrypt_string.decrypt(new int[] { 
          29134, 161, 160, 141, 162, 167, 173, 165, 140, 188, 
          161, 185, 189, 171, 141, 162, 161, 189, 171, 141, 
          175, 162, 162, 172, 175, 173, 165 });
    builder.addTaskCallback(methodName, provider);
  }
  
  @Override
  protected void doExecute(JSONObject params, CallContext callContext) throws Exception {
    WeakReference<Callback> ref = callbackRef;
    Callback callback = null;
    if (ref != null)
      callback = ref.get();
    if (this.adRef != null && params != null) {
      String key = decrypt_string.decrypt(new int[] { 64212, 166, 177, 185, 181, 189, 186, 128, 189, 185, 177 });
      // Integer.MIN_VALUE serves as the sentinel: optInt returns it when the key is absent or its
      // value cannot be read as an int. For example, {key: 40} gives onProgress(40), {} gives
      // onComplete, and a literal MIN_VALUE also counts as completion.
      int value = params.optInt(key, Integer.MIN_VALUE);
      // a missing value is reported as completion
      if (value == Integer.MIN_VALUE) {
        if (callback != null)
          callback.onComplete();
        return;
      }
      if (callback != null)
        callback.onProgress(value);
      return;
    }
    // Params that are null also count as completion.
    if (callback != null)
      callback.onComplete();
  }
  
  public static void setCallback(Callback callback) {
    callbackRef = new WeakReference<Callback>(callback);
  }
  
  @Override
  public void onExecute() {}
  
  public static interface Callback {
    void onComplete();
    
    void onProgress(int value);
  }
}
