/*
 * Registers an asynchronous bridge task that asks the held AdSession to save its state. register
 * passes a Task2.Provider, which builds a fresh handler for each create() call. doExecute logs the
 * incoming params at debug level only in debug mode, always writes an info log line, and then
 * either calls saveState or marks the task failed when the session has been collected. All of
 * these log lines share a single decrypted tag.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.Task2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SaveStateHandler extends Task2<JSONObject, JSONObject> {
  private WeakReference<AdSession> adRef;
  
  public SaveStateHandler(AdSession adSession) {
    this.adRef = new WeakReference<AdSession>(adSession);
  }
  
  public static void register(RequestBuilder builder, final AdSession adSession) {
    Task2.Provider provider = new Task2.Provider() {
        @Override
        public Task2 create() {
          return new SaveStateHandler(adSession);
        }
      };
    String methodName = decrypt_string.decrypt(new int[] { 
          39567, 230, 225, 251, 234, 253, 252, 251, 230, 251, 
          230, 238, 227, 208, 248, 234, 237, 249, 230, 234, 
          248, 208, 236, 227, 224, 252, 234 });
    builder.addTaskCallback(methodName, provider);
  }
  
  @Override
  protected void doExecute(JSONObject params, CallContext callContext) throws Exception {
    // Read once at the start, so a change to the debug setting during the call does not affect it.
    boolean debugMode = AdSettings.getInstance().isDebugMode();
    String tag = decrypt_string.decrypt(new int[] { 
          49884, 152, 179, 149, 178, 168, 185, 174, 175, 168, 
          181, 168, 181, 189, 176, 139, 185, 190, 138, 181, 
          185, 171, 159, 176, 179, 175, 185, 145, 185, 168, 
          180, 179, 184 });
    if (debugMode) {
      StringBuilder stringBuilder = new StringBuilder();
      // The debug line joins this decrypted prefix with the JSON text of the params, or with a
      // one-character placeholder when params is null.
      String prefix = decrypt_string.decrypt(new int[] { 
            25525, 238, 255, 230, 247, 152, 231, 240, 228, 232, 
            149, 195, 208, 199, 198, 220, 218, 219, 143, 149, 
            134, 149, 209, 212, 193, 212, 136 });
      StringBuilder prefixed = stringBuilder.append(prefix);
      String paramsText;
      if (params != null) {
        paramsText = params.toString();
      } else {
        paramsText = decrypt_string.decrypt(new int[] { 46913 });
      }
      String message = prefixed.append(paramsText).toString();
      Logger2.debug(tag, message);
    }
    // Written at info level on every call, in debug mode or not, before the session is looked up.
    String message = decrypt_string.decrypt(new int[] { 
          40948, 176, 155, 189, 154, 128, 145, 134, 135, 128, 
          157, 128, 157, 149, 152, 163, 145, 150, 162, 157, 
          145, 131, 183, 152, 155, 135, 145, 185, 145, 128, 
          156, 155, 144, 212, 157, 154, 130, 155, 159, 145, 
          212 });
    Logger2.info(tag, message);
    AdSession adSession = this.adRef.get();
    // A collected session is reported through an info log and fail(), inherited from Task2, rather
    // than by throwing an exception; the return keeps saveState from being reached.
    if (adSession == null) {
      message = decrypt_string.decrypt(new int[] { 56519, 174, 169, 177, 168, 172, 162, 231, 162, 181, 181, 168, 181 });
      Logger2.info(tag, message);
      fail();
      return;
    }
    // Reached only while the session is alive; saveState's result, if any, is not passed back to
    // the bridge.
    adSession.saveState();
  }
  
  @Override
  public void onExecute() {}
}
