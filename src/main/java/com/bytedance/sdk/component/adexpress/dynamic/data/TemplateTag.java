/*
 * Holds one tag of a dynamic ad template: its type, extra, name and url strings, plus two
 * AdTemplateData references for parent and style, all filled through setters. getTypeCode turns
 * the type into an integer through the static typeCodes table, with one type whose code also
 * depends on extra. getSize reads through style, so setStyle must be called before getSize.
 * toString joins type, extra, style, parent and name into one text.
 */
package com.bytedance.sdk.component.adexpress.dynamic.data;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TemplateTag {
   /**
    * Set only through setParent and returned as is. It is printed by toString through its own
    * toString.
    */
   private AdTemplateData parent;
   /**
    * getSize reads through this field, so it must be non-null before getSize is called or a
    * NullPointerException follows.
    */
   private AdTemplateData style;
   private String name;
   /**
    * Read by getTypeCode only when the type matches its one special value, and appended there to
    * the type.
    */
   private String extra;
   private String type;
   private String url;
   private float value; // stands under no key that the parser reads
   /**
    * Built once when the class loads. Many different names share a code (many map to 0, 1, 2, 6, 7
    * or 13), so a code cannot be turned back into one name. The values run from 0 to 29 and none
    * is -1, which getTypeCode keeps for types it does not find. The field is a public plain
    * HashMap, so any code can add or replace entries, and that changes getTypeCode for every
    * instance.
    */
   public static final Map<String,Integer> typeCodes;

   static {
      // The first put goes through the local name and the rest through the field; both refer to
      // the same map.
      Map<String,Integer> codes = new HashMap();
      typeCodes = codes;
      codes.put(decrypt_string.decrypt(new int[]{51121, 195, 222, 222, 197}), 8);
      typeCodes.put(decrypt_string.decrypt(new int[]{64270, 104, 97, 97, 122, 107, 124}), 6);
      typeCodes.put(decrypt_string.decrypt(new int[]{27670, 115, 123, 102, 98, 111}), 6);
      typeCodes.put(decrypt_string.decrypt(new int[]{17264, 4, 25, 4, 28, 21}), 0);
      typeCodes.put(decrypt_string.decrypt(new int[]{2351, 92, 90, 77, 91, 70, 91, 67, 74}), 0);
      typeCodes.put(decrypt_string.decrypt(new int[]{49804, 255, 227, 249, 254, 239, 233}), 0);
      typeCodes.put(decrypt_string.decrypt(new int[]{33416, 251, 235, 231, 250, 237, 165, 235, 231, 253, 230, 252}), 0);
      typeCodes.put(decrypt_string.decrypt(new int[]{31634, 230, 247, 234, 230, 205, 225, 230, 243, 224}), 0);
      typeCodes.put(decrypt_string.decrypt(new int[]{60309, 225, 240, 237, 225}), 0);
      typeCodes.put(decrypt_string.decrypt(new int[]{64537, 109, 120, 126, 52, 126, 107, 118, 108, 105}), 17);
      typeCodes.put(decrypt_string.decrypt(new int[]{9534, 95, 78, 78, 19, 72, 91, 76, 77, 87, 81, 80}), 0);
      typeCodes.put(decrypt_string.decrypt(new int[]{58648, 124, 125, 110, 125, 116, 119, 104, 117, 125, 118, 108, 53, 118, 121, 117, 125}), 0);
      typeCodes.put(decrypt_string.decrypt(new int[]{15130, 106, 104, 115, 108, 123, 121, 99, 55, 126, 127, 110, 123, 115, 118}), 23);
      typeCodes.put(decrypt_string.decrypt(new int[]{42134, 255, 251, 247, 241, 243}), 1);
      typeCodes.put(decrypt_string.decrypt(new int[]{5164, 69, 65, 77, 75, 73, 1, 91, 69, 72, 73}), 1);
      typeCodes.put(decrypt_string.decrypt(new int[]{12893, 52, 48, 60, 58, 56, 112, 46, 44, 40, 60, 47, 56}), 1);
      typeCodes.put(decrypt_string.decrypt(new int[]{49432, 113, 117, 121, 127, 125, 53, 116, 119, 118, 127}), 1);
      typeCodes.put(decrypt_string.decrypt(new int[]{7527, 14, 10, 6, 0, 2, 74, 20, 23, 11, 6, 20, 15}), 1);
      typeCodes.put(decrypt_string.decrypt(new int[]{31338, 3, 7, 11, 13, 15, 71, 9, 5, 28, 15, 24}), 1);
      typeCodes.put(decrypt_string.decrypt(new int[]{12955, 250, 235, 235, 182, 242, 248, 244, 245}), 1);
      typeCodes.put(decrypt_string.decrypt(new int[]{9063, 14, 4, 8, 9, 74, 3, 8, 16, 9, 11, 8, 6, 3}), 1);
      typeCodes.put(decrypt_string.decrypt(new int[]{28629, 185, 186, 178, 186, 180, 177}), 4);
      typeCodes.put(decrypt_string.decrypt(new int[]{58420, 88, 91, 83, 91, 65, 90, 93, 91, 90}), 5);
      typeCodes.put(decrypt_string.decrypt(new int[]{11097, 53, 54, 62, 54, 116, 44, 55, 48, 54, 55}), 9);
      typeCodes.put(decrypt_string.decrypt(new int[]{63349, 17, 28, 6, 25, 28, 30, 16}), 3);
      typeCodes.put(decrypt_string.decrypt(new int[]{52755, 112, 127, 124, 96, 118}), 3);
      typeCodes.put(decrypt_string.decrypt(new int[]{22996, 183, 184, 187, 167, 177, 249, 178, 189, 184, 184}), 3);
      typeCodes.put(decrypt_string.decrypt(new int[]{6866, 165, 183, 176, 164, 187, 183, 165, 255, 177, 190, 189, 161, 183}), 22);
      typeCodes.put(decrypt_string.decrypt(new int[]{63639, 241, 242, 242, 243, 245, 246, 244, 252, 186, 243, 254, 228, 251, 254, 252, 242}), 12);
      typeCodes.put(decrypt_string.decrypt(new int[]{22941, 255, 232, 233, 233, 242, 243}), 2);
      typeCodes.put(decrypt_string.decrypt(new int[]{51188, 144, 155, 131, 154, 152, 155, 149, 144, 163, 157, 128, 156, 189, 151, 155, 154}), 2);
      typeCodes.put(decrypt_string.decrypt(new int[]{29698, 102, 109, 117, 108, 110, 109, 99, 102, 64, 119, 118, 118, 109, 108}), 2);
      typeCodes.put(decrypt_string.decrypt(new int[]{41927, 161, 174, 171, 171, 133, 178, 179, 179, 168, 169}), 2);
      typeCodes.put(decrypt_string.decrypt(new int[]{5019, 247, 250, 248, 254, 217, 238, 239, 239, 244, 245}), 2);
      typeCodes.put(decrypt_string.decrypt(new int[]{2921, 10, 8, 27, 13, 43, 28, 29, 29, 6, 7}), 2);
      typeCodes.put(decrypt_string.decrypt(new int[]{57436, 63, 51, 48, 51, 41, 46, 17, 53, 36, 40, 41, 46, 57, 30, 41, 40, 40, 51, 50}), 2);
      typeCodes.put(decrypt_string.decrypt(new int[]{32192, 161, 178, 178, 175, 183, 130, 181, 180, 180, 175, 174}), 1);
      typeCodes.put(decrypt_string.decrypt(new int[]{38753, 5, 14, 22, 15, 13, 14, 0, 5, 76, 17, 19, 14, 6, 19, 4, 18, 18, 76, 3, 20, 21, 21, 14, 15}), 2);
      typeCodes.put(decrypt_string.decrypt(new int[]{29520, 38, 53, 35, 35, 53, 60}), 6);
      typeCodes.put(decrypt_string.decrypt(new int[]{57179, 50, 54, 58, 60, 62, 118, 60, 41, 52, 46, 43}), 6);
      typeCodes.put(decrypt_string.decrypt(new int[]{63838, 61, 43, 45, 42, 49, 51, 115, 61, 49, 51, 46, 49, 48, 59, 48, 42, 115, 40, 59, 45, 45, 59, 50}), 6);
      typeCodes.put(decrypt_string.decrypt(new int[]{10567, 36, 38, 53, 40, 50, 52, 34, 43}), 24);
      typeCodes.put(decrypt_string.decrypt(new int[]{46899, 80, 82, 65, 92, 70, 64, 86, 95, 30, 69, 86, 64, 64, 86, 95}), 26);
      typeCodes.put(decrypt_string.decrypt(new int[]{3215, 227, 234, 230, 252, 250, 253, 234, 162, 230, 225, 251, 234, 253, 238, 236, 251}), 25);
      typeCodes.put(decrypt_string.decrypt(new int[]{16943, 89, 70, 75, 74, 64, 2, 71, 75}), 7);
      typeCodes.put(decrypt_string.decrypt(new int[]{6666, 124, 99, 110, 111, 101}), 7);
      typeCodes.put(decrypt_string.decrypt(new int[]{3579, 141, 146, 159, 158, 148, 214, 141, 159}), 7);
      typeCodes.put(decrypt_string.decrypt(new int[]{57670, 48, 47, 34, 35, 41, 107, 53, 55}), 7);
      typeCodes.put(decrypt_string.decrypt(new int[]{57991, 234, 242, 243, 226, 227}), 10);
      typeCodes.put(decrypt_string.decrypt(new int[]{27292, 239, 232, 253, 238}), 11);
      typeCodes.put(decrypt_string.decrypt(new int[]{11763, 128, 152, 154, 131, 222, 144, 156, 134, 157, 135, 151, 156, 132, 157, 128}), 19);
      typeCodes.put(decrypt_string.decrypt(new int[]{53809, 66, 90, 88, 65, 28, 70, 88, 69, 89, 28, 82, 94, 68, 95, 69, 85, 94, 70, 95, 66, 28, 66, 90, 88, 65, 28, 83, 69, 95}), 21);
      typeCodes.put(decrypt_string.decrypt(new int[]{64181, 198, 222, 220, 197, 152, 194, 220, 193, 221, 152, 214, 218, 192, 219, 193, 209, 218, 194, 219, 198, 152, 195, 220, 209, 208, 218, 152, 214, 218, 192, 219, 193, 209, 218, 194, 219}), 13);
      typeCodes.put(decrypt_string.decrypt(new int[]{49740, 63, 39, 37, 60, 97, 59, 37, 56, 36, 97, 47, 35, 57, 34, 56, 40, 35, 59, 34, 63, 97, 63, 39, 37, 60, 97, 47, 35, 57, 34, 56, 40, 35, 59, 34}), 20);
      typeCodes.put(decrypt_string.decrypt(new int[]{6508, 31, 7, 5, 28, 65, 27, 5, 24, 4, 65, 24, 5, 1, 9}), 14);
      typeCodes.put(decrypt_string.decrypt(new int[]{44645, 22, 14, 12, 21, 72, 18, 12, 17, 13, 72, 17, 12, 8, 0, 72, 6, 10, 16, 11, 17, 1, 10, 18, 11}), 13);
      typeCodes.put(decrypt_string.decrypt(new int[]{46386, 65, 89, 91, 66, 31, 69, 91, 70, 90, 31, 70, 91, 95, 87, 31, 65, 89, 91, 66, 31, 80, 70, 92}), 15);
      typeCodes.put(decrypt_string.decrypt(new int[]{62904, 203, 211, 209, 200}), 27);
      typeCodes.put(decrypt_string.decrypt(new int[]{44564, 96, 125, 121, 113, 112, 123, 99, 122}), 13);
      typeCodes.put(decrypt_string.decrypt(new int[]{45716, 253, 247, 251, 250}), 16);
      typeCodes.put(decrypt_string.decrypt(new int[]{17624, 171, 187, 183, 170, 189, 155, 183, 173, 182, 172, 143, 177, 172, 176, 145, 187, 183, 182}), 6);
      typeCodes.put(decrypt_string.decrypt(new int[]{61909, 166, 165, 185, 188, 161, 248, 185, 188, 187, 176}), 18);
      typeCodes.put(decrypt_string.decrypt(new int[]{26045, 222, 207, 216, 220, 201, 212, 203, 216, 144, 205, 209, 220, 196, 220, 223, 209, 216, 144, 223, 220, 212, 201}), 0);
      typeCodes.put(decrypt_string.decrypt(new int[]{29705, 122, 106, 102, 123, 108, 36, 106, 102, 124, 103, 125, 36, 125, 112, 121, 108, 36, 59}), 0);
      typeCodes.put(decrypt_string.decrypt(new int[]{40163, 143, 140, 151, 151, 138, 134}), 28);
      typeCodes.put(decrypt_string.decrypt(new int[]{27106, 139, 143, 131, 133, 135, 207, 132, 142, 139, 146, 207, 145, 142, 139, 134, 135}), 29);
   }

   public AdTemplateData getParent() {
      return this.parent;
   }

   public AdTemplateData getStyle() {
      return this.style;
   }

   public String getUrl() {
      return this.url;
   }

   /**
    * No method in this class assigns value, so this returns the float default, 0.0f.
    */
   public float getValue() {
      return this.value;
   }

   public String getType() {
      return this.type;
   }

   /**
    * Computed on every call, with nothing cached, so a later setType or setExtra changes the
    * result at once.
    */
   public int getTypeCode() {
      // A null or empty type returns 0, the same code that several table entries hold, so callers
      // cannot tell a missing type apart from those entries.
      if (TextUtils.isEmpty(this.type)) {
         return 0;
      } else {
         String type = this.type;
         // For this one type, extra is added to the type text and checked for two substrings in
         // order, and the first match wins. For example, if the combined text contains both
         // substrings, the result is 4, not 5. If neither matches, the combined text, not the bare
         // type, is looked up in the table. So a null extra looks up the type followed by "null",
         // and an empty extra looks up the bare type.
         if (type.equals(decrypt_string.decrypt(new int[]{51325, 17, 18, 26, 18}))) {
            // The combined string stays local, so the type field and later calls see the type as
            // set. A null extra is appended as the text "null" by Java string concatenation.
            type += this.extra;
            if (type.contains(decrypt_string.decrypt(new int[]{33454, 194, 193, 201, 193, 207, 202}))) {
               return 4;
            }

            if (type.contains(decrypt_string.decrypt(new int[]{928, 204, 207, 199, 207, 213, 206, 201, 207, 206}))) {
               return 5;
            }
         }

         // get runs twice on the same key. A key that is missing, or that was mapped to null from
         // outside, gives -1; otherwise the stored Integer is unboxed.
         return typeCodes.get(type) != null ? typeCodes.get(type) : -1;
      }
   }

   /**
    * Hands the call straight to style's getSize with no check. This fails if setStyle was never
    * called or was given null.
    */
   public JSONObject getSize() {
      return this.style.getSize();
   }

   @Override
   public String toString() {
      // url and value are not included. Null fields print as the text "null", and style and parent
      // use their own toString.
      return decrypt_string.decrypt(new int[]{2446, 202, 247, 224, 239, 227, 231, 237, 194, 239, 247, 225, 251, 250, 204, 252, 231, 237, 229, 245, 250, 247, 254, 235, 179, 169}) + this.type + '\'' + decrypt_string.decrypt(new int[]{13656, 116, 120, 60, 57, 44, 57, 101, 127}) + this.extra + '\'' + decrypt_string.decrypt(new int[]{13973, 185, 181, 227, 244, 249, 224, 240, 168}) + this.style + decrypt_string.decrypt(new int[]{54013, 209, 221, 137, 149, 152, 144, 152, 171, 156, 145, 136, 152, 192}) + this.parent + decrypt_string.decrypt(new int[]{29991, 11, 7, 67, 70, 83, 70, 98, 95, 83, 85, 70, 110, 73, 65, 72, 26, 0}) + this.name + '\'' + '}';
   }

   /**
    * Stored as given, null included; it is used only by getName and toString.
    */
   public void setName(String name) {
      this.name = name;
   }

   public String getExtra() {
      return this.extra;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public String getName() {
      return this.name;
   }

   /**
    * Stored as given. Because getTypeCode appends it for the special type, a null here changes
    * what that lookup sees.
    */
   public void setExtra(String extra) {
      this.extra = extra;
   }

   public void setParent(AdTemplateData parent) {
      this.parent = parent;
   }

   /**
    * Stored as given; a null or empty value makes getTypeCode return 0.
    */
   public void setType(String type) {
      this.type = type;
   }

   /**
    * Must be non-null before getSize is called, since getSize reads through it.
    */
   public void setStyle(AdTemplateData style) {
      this.style = style;
   }
}
