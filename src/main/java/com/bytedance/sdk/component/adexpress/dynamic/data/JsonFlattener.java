/*
 * Turns one JSONObject into a flat HashMap from compound string keys to leaf values, which
 * getValue and has then read. flatten must run before any lookup; until then has returns false and
 * getValue returns null. Each compound key joins its path segments with the same separator string.
 * Three fixed top-level keys get their own expansion rules, and every other object value is opened
 * one level. flattenNested opens one deeper level for a single nested key. Each call writes into
 * the same map, so a repeated compound key keeps the last value written.
 */
package com.bytedance.sdk.component.adexpress.dynamic.data;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFlattener {
   /**
    * Shared by flatten and flattenNested. Values are stored exactly as opt returns them, so a
    * value can be a JSONObject, a JSONArray, a String, a number or a boolean, and nothing is
    * copied.
    */
   private HashMap<String, Object> values = new HashMap();
   /**
    * Only read, never changed. It must be non-null when flatten runs, because keys() is called on
    * it.
    */
   private JSONObject source;

   public JsonFlattener(JSONObject source) {
      this.source = source;
   }

   /**
    * Looks up an exact compound key, so a prefix of a stored key finds nothing. It returns null
    * both for a missing key and for a key stored with a null value.
    */
   public Object getValue(String key) {
      if (this.values.containsKey(key)) {
         return this.values.get(key);
      } else {
         return null;
      }
   }

   /**
    * Is true only for keys written by an earlier flatten call, including keys stored with a null
    * value.
    */
   public boolean has(String key) {
      return this.values.containsKey(key);
   }

   // Flattens the source object into a single-level map with joined keys.
   public void flatten() {
      // Keys are visited in the order that source.keys() gives them. When two paths build the same
      // compound key, the later one overwrites the earlier.
      Iterator<String> keys = this.source.keys();

      while(keys.hasNext()) {
         String key = keys.next();
         Object value = this.source.opt(key);
         // The separator has the same value on every pass and joins every segment of the keys
         // built below.
         String separator = decrypt_string.decrypt(new int[]{965, 235});
         // The first special key expects an array of objects. Each element's fields are stored as
         // key, index and field joined by the separator; for example, field f of element 2 is
         // stored under key, sep, 2, sep, f. Elements that are not objects are skipped, and a
         // value that is not an array stores nothing.
         if (TextUtils.equals(decrypt_string.decrypt(new int[]{52538, 83, 87, 91, 93, 95}), key)) {
            if (value instanceof JSONArray) {
               JSONArray array = (JSONArray)value;

               for(int i = 0; i < array.length(); ++i) {
                  JSONObject item = array.optJSONObject(i);
                  if (item != null) {
                     Iterator<String> itemKeys = item.keys();

                     while(itemKeys.hasNext()) {
                        String itemKey = itemKeys.next();
                        Object itemValue = item.opt(itemKey);
                        this.values.put(key + separator + i + separator + itemKey, itemValue);
                     }
                  }
               }
            }
            // Skipping here stops a special key from falling through to the generic object or
            // value handling below.
            continue;
         }

         // The second special key expects a string that holds JSON text. It is parsed, and its
         // entries are stored under key+sep+nestedKey, except for the three cases tested first. A
         // value that is not a string stores nothing.
         if (TextUtils.equals(decrypt_string.decrypt(new int[]{29637, 161, 188, 171, 164, 168, 172, 166, 154, 166, 183, 160, 164, 177, 172, 179, 160}), key)) {
            if (value instanceof String) {
               try {
                  JSONObject nested = new JSONObject((String)value);
                  Iterator<String> nestedKeys = nested.keys();

                  while(nestedKeys.hasNext()) {
                     String nestedKey = nestedKeys.next();
                     Object nestedValue = nested.opt(nestedKey);
                     // Arrays are expanded per element as key, nestedKey, index, with the index
                     // last, unlike the first special key. The two excluded names are skipped here
                     // and stored whole at the final put.
                     if (nestedValue instanceof JSONArray
                           && !TextUtils.equals(nestedKey, decrypt_string.decrypt(new int[]{22508, 159, 132, 131, 158, 152, 179, 156, 132, 158, 141, 159, 137}))
                           && !TextUtils.equals(nestedKey, decrypt_string.decrypt(new int[]{31042, 46, 45, 44, 37, 29, 50, 42, 48, 35, 49, 39}))) {
                        for(int i = 0; i < ((JSONArray)nestedValue).length(); ++i) {
                           this.values.put(key + separator + nestedKey + separator + i, ((JSONArray)nestedValue).opt(i));
                        }
                        continue;
                     }

                     // Only this one named object child is opened a single level. Objects under
                     // other names are stored whole, unless the next test matches them.
                     if (nestedValue instanceof JSONObject && TextUtils.equals(nestedKey, decrypt_string.decrypt(new int[]{56140, 47, 35, 57, 60, 35, 34}))) {
                        Iterator<String> childKeys = ((JSONObject)nestedValue).keys();

                        while(childKeys.hasNext()) {
                           String childKey = childKeys.next();
                           Object childValue = ((JSONObject)nestedValue).opt(childKey);
                           this.values.put(key + separator + nestedKey + separator + childKey, childValue);
                        }
                        continue;
                     }

                     // This named object goes two levels deep through flattenNested instead of
                     // being stored whole.
                     if (nestedValue instanceof JSONObject && TextUtils.equals(nestedKey, decrypt_string.decrypt(new int[]{42022, 74, 79, 80, 67, 121, 84, 73, 73, 75, 121, 66, 71, 82, 71}))) {
                        this.flattenNested(key, nestedKey, nestedValue);
                        continue;
                     }

                     this.values.put(key + separator + nestedKey, nestedValue);
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }
            continue;
         }

         // For any other key, an object value is opened exactly one level, as key+sep+objectKey.
         // Values inside it are stored whole and are not recursed into.
         if (value instanceof JSONObject) {
            if (value != null) {
               JSONObject object = (JSONObject)value;
               Iterator<String> objectKeys = object.keys();

               while(objectKeys.hasNext()) {
                  String objectKey = objectKeys.next();
                  Object objectValue = object.opt(objectKey);
                  this.values.put(key + separator + objectKey, objectValue);
               }
            }
            continue;
         }

         // Strings, numbers, booleans and arrays under ordinary keys are stored unchanged under
         // the key itself.
         this.values.put(key, value);
         if (value instanceof String) {
            this.values.put(key, value);
         }
      }
   }

   /**
    * The value must be a JSONObject, or the cast throws ClassCastException; the caller checks this
    * with instanceof before calling.
    */
   private void flattenNested(String key, String nestedKey, Object value) {
      JSONObject object = (JSONObject)value;
      Iterator<String> keys = object.keys();

      while(keys.hasNext()) {
         String childKey = keys.next();
         Object childValue = object.opt(childKey);
         String separator = decrypt_string.decrypt(new int[]{34001, 255});
         // This named array child is expanded per element into five segments: key, nestedKey,
         // childKey, index and itemKey, joined by four separators.
         if (childValue instanceof JSONArray && TextUtils.equals(childKey, decrypt_string.decrypt(new int[]{39905, 145, 147, 142, 133, 148, 130, 149, 190, 136, 143, 135, 142, 146}))) {
            JSONArray array = (JSONArray)childValue;

            for(int i = 0; i < array.length(); ++i) {
               JSONObject item = array.optJSONObject(i);
               Iterator<String> itemKeys = item.keys();

               while(itemKeys.hasNext()) {
                  String itemKey = itemKeys.next();
                  Object itemValue = item.opt(itemKey);
                  this.values.put(key + separator + nestedKey + separator + childKey + separator + i + separator + itemKey, itemValue);
               }
            }
         } else {
            // Every other child, including objects and other arrays, is stored whole under three
            // segments.
            this.values.put(key + separator + nestedKey + separator + childKey, childValue);
         }
      }
   }
}
