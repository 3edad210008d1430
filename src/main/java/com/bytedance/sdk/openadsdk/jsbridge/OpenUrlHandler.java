/*
 * Registers an asynchronous bridge task that hands the ad's page URL to
 * DelegateLauncher.closeDelegate. register passes the builder a Task2.Provider that makes a new
 * handler for each create() call. In debug mode doExecute first logs the incoming parameters; it
 * then reads the session and its AdData, stopping quietly if either is gone. The parameters serve
 * only for that log line.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.Task2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OpenUrlHandler extends Task2<JSONObject, JSONObject> {
  private WeakReference<AdSession> adRef;
  
  public OpenUrlHandler(AdSession adSession) {
    this.adRef = new WeakReference<AdSession>(adSession);
  }
  
  public static void register(RequestBuilder builder, final AdSession adSession) {
    Task2.Provider provider = new Task2.Provider() {
        @Override
        public Task2 create() {
          return new OpenUrlHandler(adSession);
        }
      };
    String methodName = decrypt_string.decrypt(new int[] { 
          46805, 180, 177, 156, 187, 179, 186, 145, 188, 180, 
          185, 186, 178 });
    builder.addTaskCallback(methodName, provider);
  }
  
  @Override
  protected void doExecute(JSONObject params, CallContext callContext) throws Exception {
    // The log message is the decrypted prefix plus the JSON text of the params, or a separate
    // decrypted placeholder when params is null, so a null request can still be logged.
    if (AdSettings.getInstance().isDebugMode()) {
      StringBuilder stringBuilder = new StringBuilder();
      String prefix = decrypt_string.decrypt(new int[] { 
            53357, 54, 39, 62, 47, 64, 63, 40, 60, 48, 
            77, 27, 8, 31, 30, 4, 2, 3, 87, 77, 
            94, 77, 9, 12, 25, 12, 80 });
      stringBuilder = stringBuilder.append(prefix);
      String paramsText;
      if (params != null) {
        paramsText = params.toString();
      } else {
        paramsText = decrypt_string.decrypt(new int[] { 9300 });
      }
      String message = stringBuilder.append(paramsText).toString();
      String tag = decrypt_string.decrypt(new int[] { 
            35838, 173, 150, 145, 137, 191, 154, 183, 144, 152, 
            145, 186, 151, 159, 146, 145, 153, 179, 155, 138, 
            150, 145, 154 });
      Logger2.debug(tag, message);
    }
    // adRef is assigned in the constructor, so only the referent needs a null check here.
    AdSession adSession = this.adRef.get();
    if (adSession == null)
      return;
    AdData adData = adSession.getAdData();
    if (adData == null)
      return;
    // Only getPageUrlExt() from the ad data is passed on, along with the Context of the current
    // call.
    DelegateLauncher.closeDelegate(callContext.getContext(), adData.getPageUrlExt());
  }
  
  @Override
  public void onExecute() {}
}
