/*
 * Registers an asynchronous bridge task that opens the ad detail page for the session's ad data.
 * register does not hand over a handler; it passes a Task2.Provider, and each create() call makes
 * a new handler bound to the same session. doExecute returns quietly when the reference, the
 * session or its AdData is gone; otherwise it calls DelegateLauncher.launchAdDetail with the
 * Context from the call.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.Task2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OpenLandingHandler extends Task2<JSONObject, JSONObject> {
  private WeakReference<AdSession> adRef;
  
  public OpenLandingHandler(AdSession adSession) {
    this.adRef = new WeakReference<AdSession>(adSession);
  }
  
  public static void register(RequestBuilder builder, final AdSession adSession) {
    // The provider captures the session strongly, and each task it creates wraps that session in
    // its own WeakReference.
    Task2.Provider provider = new Task2.Provider() {
        @Override
        public Task2 create() {
          return new OpenLandingHandler(adSession);
        }
      };
    String methodName = decrypt_string.decrypt(new int[] { 
          2600, 71, 88, 77, 70, 120, 90, 65, 94, 73, 
          75, 81 });
    builder.addTaskCallback(methodName, provider);
  }
  
  @Override
  protected void doExecute(JSONObject params, CallContext callContext) throws Exception {
    if (this.adRef == null)
      return;
    AdSession adSession = this.adRef.get();
    if (adSession == null)
      return;
    AdData adData = adSession.getAdData();
    if (adData == null)
      return;
    DelegateLauncher.launchAdDetail(callContext.getContext(), adData);
  }
  
  @Override
  public void onExecute() {}
}
