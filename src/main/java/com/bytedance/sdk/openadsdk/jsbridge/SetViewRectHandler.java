/*
 * Exposes a synchronous bridge callback that passes a rectangle from the page to
 * AdSession.setViewRect. The params need a nested JSON object under a decrypted key, which
 * supplies four numbers, and a separate integer is read from the top level of params. invoke
 * always returns an empty JSONObject, and it skips the update when the session, the params or the
 * nested object is missing.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SetViewRectHandler extends SyncMethodHandler<JSONObject, JSONObject> {
  private WeakReference<AdSession> adRef;
  
  public SetViewRectHandler(AdSession adSession) {
    this.adRef = new WeakReference<AdSession>(adSession);
  }
  
  public static void register(RequestBuilder builder, AdSession adSession) {
    SetViewRectHandler setViewRectHandler = new SetViewRectHandler(adSession);
    String methodName = decrypt_string.decrypt(new int[] { 
          2426, 9, 14, 27, 8, 14, 44, 19, 30, 31, 
          21, 46, 8, 27, 20, 9, 28, 21, 8, 23 });
    builder.addCallback(methodName, setViewRectHandler);
  }
  
  @Override
  public JSONObject invoke(JSONObject params, CallContext callContext) throws Exception {
    JSONObject result = new JSONObject();
    WeakReference<AdSession> ref = this.adRef;
    // ref.get() is called three times in all; the repeated null check below handles a collection
    // that happens between them.
    if (ref != null && ref.get() != null && params != null) {
      AdSession adSession = this.adRef.get();
      if (adSession == null)
        return result;
      JSONObject bounds = params.optJSONObject(decrypt_string.decrypt(new int[] { 3564, 154, 133, 136, 137, 131, 165, 130, 138, 131 }));
      if (bounds == null)
        return result;
      // org.json's optDouble returns NaN for a missing or non-numeric field, and that NaN reaches
      // setViewRect as a float NaN rather than stopping the call; optInt on the last argument
      // gives 0 when its key is absent. For example, {outer:{four numbers}} without the integer
      // key sends the four floats and 0.
      adSession.setViewRect(
          (float)bounds.optDouble(decrypt_string.decrypt(new int[] { 16988, 40, 51, 4 })),
          (float)bounds.optDouble(decrypt_string.decrypt(new int[] { 9751, 99, 120, 78 })),
          (float)bounds.optDouble(decrypt_string.decrypt(new int[] { 35827, 131, 154, 133, 156, 135, 171 })),
          (float)bounds.optDouble(decrypt_string.decrypt(new int[] { 39068, 236, 245, 234, 243, 232, 197 })),
          params.optInt(decrypt_string.decrypt(new int[] { 8342, 242, 227, 228, 247, 226, 255, 249, 248 })));
    }
    return result;
  }
}
