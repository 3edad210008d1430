/*
 * Holds two integer flags, both 1 by default, and writes them as two JSON keys. A flag reads as
 * set only when its value is exactly 1.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

public class FlagPair {
   int first = 1;
   int second = 1;

   /**
    * If the first put fails, the error is logged and the object is returned without the second
    * key.
    */
   public JSONObject toJson() {
      JSONObject json = new JSONObject();

      String key = decrypt_string.decrypt(new int[]{4286, 223, 214});
      try {
         json.put(key, this.first);
      } catch (Exception e) {
         Logger2.e(e.toString());
         return json;
      }

      key = decrypt_string.decrypt(new int[]{34948, 229, 233});
      try {
         json.put(key, this.second);
      } catch (Exception e) {
         Logger2.e(e.toString());
      }

      return json;
   }

   public void setFirst(int first) {
      this.first = first;
   }

   public void setSecond(int second) {
      this.second = second;
   }

   public boolean isFirst() {
      // Any value other than 1, including 0 or 2, reads as false.
      return this.first == 1;
   }

   public boolean isSecond() {
      return this.second == 1;
   }
}
