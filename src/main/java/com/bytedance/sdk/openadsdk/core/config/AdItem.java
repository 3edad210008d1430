/*
 * Holds one item record of seven fields and converts it to and from a JSONObject. fromJson fills
 * an instance through the org.json opt getters, so absent keys give empty strings, zero or null
 * instead of throwing. toJson writes the same fields back under keys that decrypt_string produces
 * at runtime. Each direction decodes its own key per field, so a toJson result reads back through
 * fromJson only while the decoded keys for each field agree on both sides.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdItem {
   private String path;
   private int level;
   private String label;
   private String name;
   private JSONObject extra;
   private String type;
   private String id;

   public int getLevel() {
      return this.level;
   }

   public JSONObject getExtra() {
      return this.extra;
   }

   public String getType() {
      return this.type;
   }

   public String getId() {
      return this.id;
   }

   public String getPath() {
      return this.path;
   }

   /**
    * All puts run in order inside one try, so a JSONException stops the remaining puts; the stack
    * trace is printed and the partly filled object is still returned. The single key variable is
    * overwritten before each put.
    */
   public JSONObject toJson() {
      JSONObject json = new JSONObject();

      String key = decrypt_string.decrypt(new int[]{2565, 108, 97});

      try {
         json.put(key, this.id);
         key = decrypt_string.decrypt(new int[]{55966, 243, 250, 171});
         json.put(key, this.name);
         key = decrypt_string.decrypt(new int[]{64613, 16, 23, 9});
         json.put(key, this.type);
         key = decrypt_string.decrypt(new int[]{50897, 181, 176, 165, 176});
         json.put(key, this.label);
         key = decrypt_string.decrypt(new int[]{7916, 129, 141, 152, 137, 158, 133, 141, 128, 179, 152, 149, 156, 137});
         json.put(key, this.level);
         key = decrypt_string.decrypt(new int[]{7005, 62, 40, 46, 41, 50, 48, 2, 62, 50, 48, 45, 50, 51, 56, 51, 41, 46});
         json.put(key, this.extra);
         key = decrypt_string.decrypt(new int[]{51523, 38, 59, 51, 49, 38, 48, 48, 28, 36, 38, 48, 55, 54, 49, 38, 28, 51, 49, 42, 44, 49, 42, 55, 58});
         json.put(key, this.path);
      } catch (JSONException error) {
         error.printStackTrace();
      }

      return json;
   }

   public String getLabel() {
      return this.label;
   }

   public String getName() {
      return this.name;
   }

   /**
    * Returns null only for a null argument. Otherwise every field is assigned, so an empty JSON
    * object yields an item with empty-string text fields, level 0 and extra null.
    */
   public static AdItem fromJson(JSONObject json) {
      if (json == null) {
         return null;
      } else {
         AdItem item = new AdItem();
         String key = decrypt_string.decrypt(new int[]{22290, 123, 118});
         item.id = json.optString(key);
         key = decrypt_string.decrypt(new int[]{45450, 238, 235, 254, 235});
         item.label = json.optString(key);
         key = decrypt_string.decrypt(new int[]{43146, 255, 248, 230});
         item.type = json.optString(key);
         key = decrypt_string.decrypt(new int[]{15705, 52, 61, 108});
         item.name = json.optString(key);
         key = decrypt_string.decrypt(
                 new int[]{
                         16146, 119, 106, 98, 96, 119, 97, 97, 77, 117, 119, 97, 102, 103, 96, 119,
                         77, 98, 96, 123, 125, 96, 123, 102, 107
                 }
         );
         item.path = json.optString(key);
         key = decrypt_string.decrypt(new int[]{45066, 103, 107, 126, 111, 120, 99, 107, 102, 85, 126, 115, 122, 111});
         // optInt gives 0 when the key is missing or its value cannot be read as a number.
         item.level = json.optInt(key);
         key = decrypt_string.decrypt(
                 new int[]{
                         3748, 199, 209, 215, 208, 203, 201, 251, 199, 203, 201, 212, 203, 202, 193, 202, 208, 215
                 }
         );
         item.extra = json.optJSONObject(key);
         return item;
      }
   }
}
