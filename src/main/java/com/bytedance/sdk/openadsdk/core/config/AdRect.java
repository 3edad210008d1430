/*
 * Models an axis-aligned rectangle by its top-left corner and size in doubles, with helpers that
 * merge two rectangles, test a point, measure an overlap and convert to and from JSON. The static
 * geometry methods turn each rectangle into left, top, right and bottom edges by adding width to x
 * and height to y before comparing. In JSON the corner and the size are each stored as a
 * two-element array under separate decoded keys. fromJson accepts only arrays of exactly that
 * length.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRect {
   public double x;
   public double y;
   public double width;
   public double height;

   public AdRect(double x, double y, double width, double height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   /**
    * Builds the smallest rectangle that covers both inputs from the lower left and top edges and
    * the higher right and bottom edges, and logs those four bounds. For example, (0,0,10,10) and
    * (5,5,10,10) give edges 0,0 and 15,15, so the result is (0,0,15,15). A null first argument
    * returns second unchanged.
    */
   public static AdRect union(AdRect first, AdRect second) {
      if (first == null) {
         return second;
      } else if (second == null) {
         return null;
      } else {
         double left0 = first.x;
         double top0 = first.y;
         double right0 = first.width + left0;
         double bottom0 = first.height + top0;
         double left1 = second.x;
         double top1 = second.y;
         double right1 = second.width + left1;
         double bottom1 = second.height + top1;
         double minX = Math.min(left0, left1);
         double minY = Math.min(top0, top1);
         double maxRight = Math.max(right0, right1);
         double maxBottom = Math.max(bottom0, bottom1);
         String text = decrypt_string.decrypt(
                 new int[]{29706, 114, 59, 48}
         );
         StringBuilder message = new StringBuilder();
         message.append(text);
         message.append(minX);
         text = decrypt_string.decrypt(
                 new int[]{61273, 121, 32, 104, 99}
         );
         message.append(text);
         message.append(minY);
         message.append(decrypt_string.decrypt(new int[]{30633, 137, 209, 155, 147}));
         message.append(maxRight);
         message.append(decrypt_string.decrypt(new int[]{39646, 254, 167, 236, 228}));
         message.append(maxBottom);
         text = message.toString();
         Logger2.d(
                 decrypt_string.decrypt(new int[]{19973, 125, 96, 100, 118, 124}),
                 text
         );
         // Width and height are the spans between the merged edges, and Math.abs keeps them
         // non-negative.
         return new AdRect(minX, minY, Math.abs(maxRight - minX), Math.abs(maxBottom - minY));
      }
   }

   /**
    * The strict comparisons count a point on an edge as outside, and a rectangle with zero or
    * negative width or height contains no point. For (0,0,10,10), the point (5,5) is inside while
    * (10,5) is not.
    */
   public boolean contains(double px, double py) {
      double w = this.width;
      if (w > 0.0D) {
         double h = this.height;
         if (h > 0.0D) {
            double left = this.x;
            if (px > left && px < left + w) {
               double top = this.y;
               if (py > top && py < top + h) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   public static AdRect fromJson(JSONObject json) {
      if (json != null) {
         String key = decrypt_string.decrypt(
                 new int[]{29655, 167, 184, 190, 185, 163}
         );
         JSONArray position = json.optJSONArray(key);
         key = decrypt_string.decrypt(new int[]{47726, 29, 7, 20, 11});
         JSONArray size = json.optJSONArray(key);
         // Both arrays must exist and hold exactly two entries. A missing key or a wrong length
         // falls through to null.
         if (position != null && position.length() == 2 && size != null && size.length() == 2) {
            return new AdRect(position.optDouble(0), position.optDouble(1), size.optInt(0), size.optInt(1));
         }
      }

      return null;
   }

   /**
    * Returns null for a null rectangle, and also when building the arrays throws, for example on a
    * NaN or infinite coordinate, which org.json rejects. In that case the exception message is
    * logged.
    */
   public static JSONObject toJson(AdRect rect) {
      if (rect == null) {
         return null;
      } else {
         try {
            JSONObject json = new JSONObject();
            JSONArray values = new JSONArray();
            values.put(0, rect.x);
            values.put(1, rect.y);
            String key = decrypt_string.decrypt(
                    new int[]{65398, 6, 25, 31, 24, 2}
            );
            json.put(key, values);
            values = new JSONArray();
            values.put(0, rect.width);
            values.put(1, rect.height);
            key = decrypt_string.decrypt(new int[]{8799, 44, 54, 37, 58});
            json.put(key, values);
            return json;
         } catch (Exception error) {
            StringBuilder message = new StringBuilder();
            String text = decrypt_string.decrypt(
                    new int[]{19616, 202, 211, 207, 206, 154}
            );
            message.append(text);
            message.append(error.getMessage());
            text = message.toString();
            Logger2.e(
                    decrypt_string.decrypt(new int[]{37271, 239, 242, 246, 228, 238}),
                    text
            );
            return null;
         }
      }
   }

   /**
    * The intersection's edges are the larger left and top and the smaller right and bottom. Its
    * area is returned only when the rectangles overlap on both axes. Null inputs, touching
    * rectangles and separate rectangles give 0. For example, (0,0,10,10) and (5,5,10,10) meet from
    * 5 to 10 on each axis, giving 5 × 5 = 25.
    */
   public static double overlapArea(AdRect first, AdRect second) {
      if (first != null && second != null) {
         double left0 = first.x;
         double top0 = first.y;
         double right0 = first.width + left0;
         double bottom0 = first.height + top0;
         double left1 = second.x;
         double top1 = second.y;
         double right1 = second.width + left1;
         double bottom1 = second.height + top1;
         double left = Math.max(left0, left1);
         double top = Math.max(top0, top1);
         double right = Math.min(right0, right1);
         double bottom = Math.min(bottom0, bottom1);
         // Four separation tests run in turn: first lies below second, first lies right of second,
         // then first lies left of or above second. Any one of them means there is no overlap.
         if (!(top0 >= bottom1)) {
            if (left0 >= right1) {
               return 0.0D;
            } else {
               return !(right0 <= left1) && !(bottom0 <= top1) ? (right - left) * (bottom - top) : 0.0D;
            }
         } else {
            return 0.0D;
         }
      } else {
         return 0.0D;
      }
   }
}
