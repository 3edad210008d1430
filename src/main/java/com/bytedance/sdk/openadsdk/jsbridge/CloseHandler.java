/*
 * Exposes a synchronous bridge callback that closes the held AdSession. register creates a single
 * handler bound to the session and adds it to the builder under a name from
 * decrypt_string.decrypt. invoke ignores its parameters and always returns an empty JSONObject,
 * whether or not the session still exists.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CloseHandler extends SyncMethodHandler<JSONObject, JSONObject> {
  /**
   * Held weakly so this bridge entry cannot keep a finished session in memory.
   */
  private WeakReference<AdSession> adRef;
  
  public CloseHandler(AdSession adSession) {
    this.adRef = new WeakReference<AdSession>(adSession);
  }
  
  public static void register(RequestBuilder builder, AdSession adSession) {
    CloseHandler closeHandler = new CloseHandler(adSession);
    String methodName = decrypt_string.decrypt(new int[] { 
          14043, 169, 190, 172, 186, 169, 191, 139, 183, 186, 
          162, 154, 188, 186, 178, 181 });
    builder.addCallback(methodName, closeHandler);
  }
  
  @Override
  public JSONObject invoke(JSONObject params, CallContext callContext) throws Exception {
    JSONObject result = new JSONObject();
    WeakReference<AdSession> ref = this.adRef;
    if (ref != null && ref.get() != null) {
      // The reference is read again, so a collection between the two reads is covered by the null
      // check that follows.
      AdSession adSession = this.adRef.get();
      if (adSession == null)
        return result;
      adSession.close();
    }
    return result;
  }
}
