/*
 * Fills the body of an outgoing request from a JSON object, either as plain encoded text or
 * through ResponseCrypto, each public entry gated by a different settings flag.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.util.Pair;

import com.bytedance.sdk.component.download.cache.BodyRequest;
import com.bytedance.sdk.component.net.request.ClientConfig;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.cache.ResponseCrypto;
import com.common.decrypt_string;

import org.json.JSONObject;

public class JsonSendHandler extends BodyRequest
{
  public JsonSendHandler(ClientConfig config)
  {
    super(config);
  }

  public void sendData(JSONObject data, String url)
  {
    if (SdkContext.getSettings().isCryptoEnabled()) {
      handleResult(data, url);
    } else {
      String jsonString = StringCodec.encode(data).toString();
      setStringBody(jsonString);
    }
  }

  /**
   * Falls back to the plain encoded body when encryption throws or returns no type. A type of 4
   * sends the bytes in second as a binary body, forces synchronous sending and adds a header
   * carrying the type. Any other type sets second as the JSON body.
   */
  public void handleResult(JSONObject data, String url) {
    Pair p = null;
    try {
      p = ResponseCrypto.getInstance().encryptToPair(data.toString(), url);
    } catch (Throwable e) {
      Logger2.e(e.getMessage());
    }
    if ((p == null) || (p.first == null)) {
      String jsonString = StringCodec.encode(data).toString();
      setStringBody(jsonString);
      return;
    }

    if (((Integer)p.first).intValue() == 4) {
      byte[] encryptedData = (byte[])p.second;
      String mediaType = decrypt_string.decrypt(new int[]{12801, 96, 113, 113, 109, 104, 98, 96, 117, 104, 110, 111, 46, 110, 98, 117, 100, 117, 44, 114, 117, 115, 100, 96, 108});
      setBytesBody(mediaType, encryptedData);
      setForceSync(true);
      String headerValue = String.valueOf(p.first);
      addHeader(decrypt_string.decrypt(new int[]{36774, 222, 139, 214, 193, 202, 197, 223, 214, 206, 195, 212}), headerValue);
      return;
    }

    setJsonBody((JSONObject)p.second);
  }

  /**
   * Same as sendData, but gated by the encrypt-with-flag setting.
   */
  public void sendDataWithFlag(JSONObject data, String url) {
    if (SdkContext.getSettings().isEncryptWithFlagEnabled()) {
      handleResult(data, url);
    } else {
      String jsonString = StringCodec.encode(data).toString();
      setStringBody(jsonString);
    }
  }
}
