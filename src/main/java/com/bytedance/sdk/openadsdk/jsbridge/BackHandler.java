/*
 * Exposes a synchronous bridge callback that tells the held AdSession to go back. register builds
 * one handler per session and adds it to the builder under a name that decrypt_string.decrypt
 * produces. invoke ignores its parameters and always answers with an empty JSONObject.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class BackHandler extends SyncMethodHandler<JSONObject, JSONObject> {
  /**
   * Weak, so the handler does not keep the session alive; once the session is collected, invoke
   * does nothing.
   */
  private WeakReference<AdSession> adRef;
  
  public BackHandler(AdSession adSession) {
    this.adRef = new WeakReference<AdSession>(adSession);
  }
  
  public static void register(RequestBuilder builder, AdSession adSession) {
    BackHandler backHandler = new BackHandler(adSession);
    String methodName = decrypt_string.decrypt(new int[] { 
          25018, 213, 202, 223, 212, 234, 214, 219, 195, 219, 
          216, 214, 223 });
    builder.addCallback(methodName, backHandler);
  }
  
  @Override
  public JSONObject invoke(JSONObject params, CallContext callContext) throws Exception {
    JSONObject result = new JSONObject();
    WeakReference<AdSession> ref = this.adRef;
    if (ref != null && ref.get() != null) {
      // The referent is read a second time and may have been cleared since the check above, which
      // is why it is tested for null again.
      AdSession adSession = this.adRef.get();
      if (adSession == null)
        return result;
      adSession.goBack();
    }
    return result;
  }
}
