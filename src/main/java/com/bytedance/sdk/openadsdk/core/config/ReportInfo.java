/*
 * Holds three report strings set through setters and serializes them into a JSONObject. toJson
 * puts the ad id, then the session id, then the url. A labeled block lets the first failing put
 * skip the rest, log the exception and still return the partly filled object.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ReportInfo {
   private String sessionId;
   private String url;
   private String adId;

   public String getUrl() {
      return this.url;
   }

   public String getAdId() {
      return this.adId;
   }

   /**
    * org.json's put with a null value removes the key, so an unset field is absent from the result
    * rather than failing. Only the last put returns directly from inside the block.
    */
   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      String key = decrypt_string.decrypt(new int[]{10342, 1, 20, 9, 19, 22, 57, 15, 2});

      Exception failure;
      putFailed: {
         try {
            json.put(key, this.getAdId());
         } catch (Exception error) {
            failure = error;
            break putFailed;
         }

         key = decrypt_string.decrypt(
                 new int[]{57217, 230, 243, 238, 244, 241, 222, 245, 224, 230}
         );

         try {
            json.put(key, this.getSessionId());
         } catch (Exception error) {
            failure = error;
            break putFailed;
         }

         key = decrypt_string.decrypt(new int[]{33244, 191, 189, 174, 184, 131, 168, 189, 187});

         try {
            json.put(key, this.getUrl());
            return json;
         } catch (Exception error) {
            failure = error;
         }
      }

      Logger2.e(failure.toString());
      return json;
   }

   public String getSessionId() {
      return this.sessionId;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public void setAdId(String adId) {
      this.adId = adId;
   }

   public void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }
}
