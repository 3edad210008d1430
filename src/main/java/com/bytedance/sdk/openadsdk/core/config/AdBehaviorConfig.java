/*
 * Reads per-ad display settings from two optional nested JSON objects, a settings block and a
 * detail block, and writes them back out with writeTo. The static getters take an AdData, look up
 * its AdBehaviorConfig through getReportInfo, and return a field or a fixed fallback when the ad,
 * its config or its detail block is missing. shouldShow and sendShowEvents apply the same checks:
 * ad type, splash type, the enabled flag, a daily count kept in CacheStore against the settings'
 * daily limit, and material validity. getTodayCount and incrementTodayCount share three stored
 * keys, so a count only carries over within one calendar day.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.device.AppUtils;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.common.decrypt_string;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBehaviorConfig {
   /**
    * True only when the settings block was present at construction. It gates shouldShow and
    * sendShowEvents, and decides whether writeTo emits the settings block.
    */
   private boolean enabled;
   private boolean locked;
   /**
    * Read raw from JSON; getLevel clamps it to the range 1..5 before use.
    */
   private int maxCount;
   private int mode;
   private String title;
   private String value;
   private int type;
   /**
    * Stays null when the detail block is absent. The detail getters then return their own
    * fallbacks, and getConfigPair returns null.
    */
   private ConfigDetail config;
   /**
    * Holds the date as year*1000 + day of year; for example, day 45 of a year is stored as
    * year*1000+45.
    */
   private static final String DATE_KEY = "behavior_show_date";

   public AdBehaviorConfig(JSONObject json) {
      if (json != null) {
         // A null or missing settings block leaves every settings field at its Java default,
         // including enabled=false.
         JSONObject settings = json.optJSONObject(decrypt_string.decrypt(new int[]{19158, 165, 166, 186, 183, 165, 190, 137, 181, 183, 164, 178}));
         if (settings != null) {
            this.enabled = true;
            this.locked = settings.optBoolean(decrypt_string.decrypt(new int[]{26319, 172, 163, 166, 172, 164, 144, 160, 161, 144, 172, 163, 160, 188, 170}), false);
            // Defaults here are maxCount 5 and mode 2, so isMode1 is false for a block that omits
            // the mode key.
            this.maxCount = settings.optInt(decrypt_string.decrypt(new int[]{3555, 128, 130, 145, 135, 188, 144, 151, 130, 154, 188, 128, 140, 150, 141, 151, 188, 135, 140, 148, 141}), 5);
            this.mode = settings.optInt(decrypt_string.decrypt(new int[]{18269, 62, 60, 47, 57, 2, 62, 49, 52, 62, 54, 2, 60, 47, 56, 60}), 2);
            this.title = settings.optString(decrypt_string.decrypt(new int[]{7801, 26, 24, 11, 29, 38, 13, 28, 1, 13}), decrypt_string.decrypt(new int[]{16086, 111920, 89619, 108195, 89280, 83450, 94431, 88943, 90178, 84990}));
            this.type = settings.optInt(decrypt_string.decrypt(new int[]{55302, 117, 118, 106, 103, 117, 110, 89, 101, 103, 116, 98, 89, 117, 114, 127, 106, 99, 89, 111, 98}), 0);
            String valueKey = decrypt_string.decrypt(new int[]{2680, 27, 25, 10, 28, 39, 12, 23, 8, 39, 12, 29, 0, 12});
            // the default text depends on the type
            if (this.type == 1) {
               // Type 1 gets its own fallback text, and getValue repeats the same choice at read
               // time.
               this.value = settings.optString(valueKey, decrypt_string.decrypt(new int[]{27462, 69377, 75078, 69377, 67920, 72703, 80573, 75200, 123557, 69042, 78428}));
            } else {
               this.value = settings.optString(valueKey, decrypt_string.decrypt(new int[]{57574, 102495, 110877, 93461, 94090}));
            }
         }

         JSONObject detailJson = json.optJSONObject(decrypt_string.decrypt(new int[]{58431, 76, 79, 83, 94, 76, 87, 96, 86, 92, 80, 81}));
         if (detailJson != null) {
            ConfigDetail detail = new ConfigDetail();
            // Missing keys give the fallbacks 72, 54, 126 and 71. getConfigPair therefore yields
            // [54,72] for a non-interactive ad and [71,126] for an interactive one.
            detail.setSecondValue(detailJson.optInt(decrypt_string.decrypt(new int[]{6023, 244, 247, 235, 230, 244, 239, 216, 238, 228, 232, 233, 216, 239, 226, 238, 224, 239, 243}), 72));
            detail.setFirstValue(detailJson.optInt(decrypt_string.decrypt(new int[]{46565, 150, 149, 137, 132, 150, 141, 186, 140, 134, 138, 139, 186, 146, 140, 129, 145, 141}), 54));
            detail.setText(detailJson.optString(decrypt_string.decrypt(new int[]{49394, 129, 130, 158, 147, 129, 154, 173, 155, 145, 157, 156, 173, 135, 128, 158}), decrypt_string.decrypt(new int[]{11831})));
            detail.setInteractiveSecondValue(detailJson.optInt(decrypt_string.decrypt(new int[]{45725, 238, 237, 241, 252, 238, 245, 194, 244, 254, 242, 243, 194, 235, 244, 249, 248, 242, 194, 245, 248, 244, 250, 245, 233}), 126));
            detail.setInteractiveFirstValue(detailJson.optInt(decrypt_string.decrypt(new int[]{2277, 150, 149, 137, 132, 150, 141, 186, 140, 134, 138, 139, 186, 147, 140, 129, 128, 138, 186, 146, 140, 129, 145, 141}), 71));
            // optInt and optString without a default give 0 and the empty string when the key is
            // missing.
            detail.setConfigValue(detailJson.optInt(decrypt_string.decrypt(new int[]{41793, 55, 40, 37, 36, 46, 30, 36, 47, 37, 34, 32, 51, 37, 30, 50, 41, 46, 54, 30, 53, 40, 44, 36})));
            detail.setLabel(detailJson.optString(decrypt_string.decrypt(new int[]{23983, 217, 198, 203, 202, 192, 240, 202, 193, 203, 204, 206, 221, 203, 240, 219, 202, 215, 219})));
            detail.setCount(detailJson.optInt(decrypt_string.decrypt(new int[]{7654, 143, 133, 137, 136, 185, 149, 142, 137, 145, 185, 146, 143, 139, 131}), 5));
            detail.setFlag(detailJson.optBoolean(decrypt_string.decrypt(new int[]{36620, 101, 127, 83, 127, 103, 101, 124, 83, 111, 96, 99, 127, 105}), false));
            this.config = detail;
         }
      }
   }

   /**
    * Needs a valid icon, a non-empty image list whose first image is valid, and a non-empty title.
    * It also needs either a non-empty source or an end card with a non-empty description.
    */
   public static boolean hasValidMaterial(AdData ad) {
      if (ad == null) {
         return false;
      } else if (ad.getIcon() != null && ad.getIcon().isValid() && ad.getImageList() != null && !ad.getImageList().isEmpty() && ad.getImageList().get(0).isValid()) {
         // An empty title fails at once; otherwise a non-empty source is enough, and the end card
         // description is checked only when the source is empty.
         return TextUtils.isEmpty(ad.getTitle()) ? false : !TextUtils.isEmpty(ad.getSource()) || ad.getEndCardBean() != null && !TextUtils.isEmpty(ad.getEndCardBean().getDescription());
      } else {
         return false;
      }
   }

   public static int getType(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      return adConfig == null ? 0 : adConfig.type;
   }

   public static String getTitle(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      String defaultTitle = decrypt_string.decrypt(new int[]{4905, 104655, 95212, 101212, 94527, 92165, 89376, 95888, 85437, 91649});
      if (adConfig == null) {
         return defaultTitle;
      } else {
         // An empty stored title falls back to the same text as a missing config.
         return !TextUtils.isEmpty(adConfig.title) ? adConfig.title : defaultTitle;
      }
   }

   public static int getConfigValue(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      if (adConfig == null) {
         return 0;
      } else {
         ConfigDetail detail = adConfig.config;
         return detail == null ? 0 : detail.getConfigValue();
      }
   }

   public static boolean isConfigFlag(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      if (adConfig == null) {
         return false;
      } else {
         ConfigDetail detail = adConfig.config;
         return detail == null ? false : detail.isFlag();
      }
   }

   /**
    * Both this and isNonInteractive require hasConfig. They then split on
    * AppUtils.isInteractiveType, so for a given ad at most one of them is true.
    */
   public static boolean isInteractiveEnabled(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      if (adConfig == null) {
         return false;
      } else {
         return hasConfig(ad) && AppUtils.isInteractiveType(ad);
      }
   }

   private static boolean hasConfig(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      if (adConfig == null) {
         return false;
      } else {
         // A detail block alone is not enough; an ad with layout type 2 counts as having no
         // config.
         return adConfig.config != null && ad.getLayoutType() != 2;
      }
   }

   public static boolean isLocked(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      // Returns true when there is no config, so callers treat an unconfigured ad as locked.
      return adConfig == null ? true : adConfig.locked;
   }

   public static String getConfigText(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      String defaultText = decrypt_string.decrypt(new int[]{42650});
      if (adConfig == null) {
         return defaultText;
      } else {
         ConfigDetail detail = adConfig.config;
         return detail == null ? defaultText : detail.getText();
      }
   }

   public static boolean isMode1(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      // Also true when there is no config. With a config, only mode 1 counts; the parsed default
      // of 2 does not.
      return adConfig == null ? true : adConfig.mode == 1;
   }

   /**
    * Returns a two-element array, or null when the ad has no config or no detail block. Callers
    * must handle null.
    */
   public static int[] getConfigPair(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      if (adConfig != null && adConfig.config != null) {
         int[] pair = new int[2];
         if (AppUtils.isInteractiveType(ad)) {
            pair[0] = adConfig.config.getInteractiveFirstValue();
            pair[1] = adConfig.config.getInteractiveSecondValue();
         } else {
            pair[0] = adConfig.config.getFirstValue();
            pair[1] = adConfig.config.getSecondValue();
         }

         return pair;
      } else {
         return null;
      }
   }

   public static String getConfigLabel(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      String defaultLabel = decrypt_string.decrypt(new int[]{39701});
      if (adConfig == null) {
         return defaultLabel;
      } else {
         ConfigDetail detail = adConfig.config;
         return detail == null ? defaultLabel : detail.getLabel();
      }
   }

   public static String getValue(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      String defaultValue = decrypt_string.decrypt(new int[]{62754, 99739, 107737, 96465, 96846});
      if (adConfig == null) {
         return defaultValue;
      } else if (getType(ad) == 1) {
         // For type 1, an empty stored value falls back to the type-1 text rather than the general
         // default. This matches the constructor's choice.
         return TextUtils.isEmpty(adConfig.value) ? decrypt_string.decrypt(new int[]{10739, 85428, 92147, 85428, 84965, 88394, 96264, 92021, 106512, 85767, 94441}) : adConfig.value;
      } else {
         return !TextUtils.isEmpty(adConfig.value) ? adConfig.value : defaultValue;
      }
   }

   public static int getLevel(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      if (adConfig == null) {
         return 5;
      } else {
         // Worked values: maxCount 3 stays 3, while 0, a negative number or 7 all become 5.
         return adConfig.maxCount > 0 && adConfig.maxCount <= 5 ? adConfig.maxCount : 5;
      }
   }

   public static boolean isNonInteractive(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      if (adConfig == null) {
         return false;
      } else {
         return hasConfig(ad) && !AppUtils.isInteractiveType(ad);
      }
   }

   private static AdBehaviorConfig getAdConfig(AdData ad) {
      // A null ad yields null, and every public getter returns its fallback on that.
      return ad == null ? null : ad.getReportInfo();
   }

   public static int getConfigCount(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      if (adConfig == null) {
         return 5;
      } else {
         ConfigDetail detail = adConfig.config;
         // Without a detail block this returns 5, the same value the constructor uses when the
         // count key is missing.
         return detail == null ? 5 : detail.getCount();
      }
   }

   /**
    * Uses the same gate as shouldShow. Ads that are interactive, have splash type 2, are disabled
    * or have reached the daily limit send nothing. This method reads the daily count but does not
    * increment it.
    */
   public static void sendShowEvents(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      if (adConfig == null) {
         return;
      }

      if (AppUtils.isInteractiveType(ad)) {
      }
      else if (ad.getSplashType() == 2) {
      }
      else if (!adConfig.enabled) {
      }
      else if (getTodayCount() >= SdkContext.getSettings().getDailyLimit()) {
      }
      else {
         String tag = decrypt_string.decrypt(new int[]{23973, 214, 213, 201, 196, 214, 205, 250, 196, 193});
         // A first event is sent for every ad that passes the gate. A second event with the same
         // tag follows only when hasValidMaterial fails.
         EventReporter.sendBasicEvent(ad, tag, decrypt_string.decrypt(new int[]{6335, 214, 217, 224, 204, 207, 211, 222, 204, 215, 224, 220, 222, 205, 219}));
         if (!hasValidMaterial(ad)) {
            EventReporter.sendBasicEvent(ad, tag, decrypt_string.decrypt(new int[]{9179, 184, 186, 169, 191, 132, 168, 179, 180, 172, 132, 189, 186, 178, 183}));
         }
      }
   }

   public static boolean hasConfigText(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      if (adConfig == null) {
         return false;
      } else {
         ConfigDetail detail = adConfig.config;
         return detail == null ? false : !TextUtils.isEmpty(detail.getText());
      }
   }

   /**
    * Each block has its own try, so a JSONException while building the detail block still lets the
    * settings block be written. Blocks that are absent are skipped, which leaves any existing
    * entries in json untouched.
    */
   public void writeTo(JSONObject json) {
      try {
         JSONObject detailJson;
         String key;
         if (this.config != null) {
            detailJson = new JSONObject();
            key = decrypt_string.decrypt(new int[]{51568, 3, 0, 28, 17, 3, 24, 47, 25, 19, 31, 30, 47, 24, 21, 25, 23, 24, 4});
            detailJson.put(key, this.config.getSecondValue());
            key = decrypt_string.decrypt(new int[]{45587, 96, 99, 127, 114, 96, 123, 76, 122, 112, 124, 125, 76, 102, 97, 127});
            detailJson.put(key, this.config.getText());
            key = decrypt_string.decrypt(new int[]{49183, 108, 111, 115, 126, 108, 119, 64, 118, 124, 112, 113, 64, 105, 118, 123, 122, 112, 64, 119, 122, 118, 120, 119, 107});
            detailJson.put(key, this.config.getInteractiveSecondValue());
            key = decrypt_string.decrypt(new int[]{44928, 243, 240, 236, 225, 243, 232, 223, 233, 227, 239, 238, 223, 246, 233, 228, 229, 239, 223, 247, 233, 228, 244, 232});
            detailJson.put(key, this.config.getInteractiveFirstValue());
            key = decrypt_string.decrypt(new int[]{64693, 198, 197, 217, 212, 198, 221, 234, 220, 214, 218, 219, 234, 194, 220, 209, 193, 221});
            detailJson.put(key, this.config.getFirstValue());
            key = decrypt_string.decrypt(new int[]{64628, 2, 29, 16, 17, 27, 43, 17, 26, 16, 23, 21, 6, 16, 43, 7, 28, 27, 3, 43, 0, 29, 25, 17});
            detailJson.put(key, this.config.getConfigValue());
            key = decrypt_string.decrypt(new int[]{48085, 163, 188, 177, 176, 186, 138, 176, 187, 177, 182, 180, 167, 177, 138, 161, 176, 173, 161});
            detailJson.put(key, this.config.getLabel());
            key = decrypt_string.decrypt(new int[]{26397, 116, 126, 114, 115, 66, 110, 117, 114, 106, 66, 105, 116, 112, 120});
            detailJson.put(key, this.config.getCount());
            key = decrypt_string.decrypt(new int[]{42426, 211, 201, 229, 201, 209, 211, 202, 229, 217, 214, 213, 201, 223});
            detailJson.put(key, this.config.isFlag());
            key = decrypt_string.decrypt(new int[]{6476, 63, 60, 32, 45, 63, 36, 19, 37, 47, 35, 34});
            // The detail object is attached only after all nine fields were put, so a failure
            // partway adds nothing to json.
            json.put(key, detailJson);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      try {
         JSONObject settings;
         String key;
         // Keyed on enabled, which the constructor sets only when a settings block existed.
         // Parsing this output again therefore restores enabled=true.
         if (this.enabled) {
            settings = new JSONObject();
            key = decrypt_string.decrypt(new int[]{57176, 59, 52, 49, 59, 51, 7, 55, 54, 7, 59, 52, 55, 43, 61});
            settings.put(key, this.locked);
            key = decrypt_string.decrypt(new int[]{46527, 220, 222, 205, 219, 224, 204, 203, 222, 198, 224, 220, 208, 202, 209, 203, 224, 219, 208, 200, 209});
            settings.put(key, this.maxCount);
            key = decrypt_string.decrypt(new int[]{63835, 56, 58, 41, 63, 4, 56, 55, 50, 56, 48, 4, 58, 41, 62, 58});
            settings.put(key, this.mode);
            key = decrypt_string.decrypt(new int[]{10563, 32, 34, 49, 39, 28, 55, 38, 59, 55});
            settings.put(key, this.title);
            key = decrypt_string.decrypt(new int[]{19222, 117, 119, 100, 114, 73, 98, 121, 102, 73, 98, 115, 110, 98});
            settings.put(key, this.value);
            key = decrypt_string.decrypt(new int[]{19266, 49, 50, 46, 35, 49, 42, 29, 33, 35, 48, 38, 29, 49, 54, 59, 46, 39, 29, 43, 38});
            settings.put(key, this.type);
            key = decrypt_string.decrypt(new int[]{36391, 84, 87, 75, 70, 84, 79, 120, 68, 70, 85, 67});
            json.put(key, settings);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   public static int getTodayCount() {
      // The count only holds for the stored day
      Calendar now = Calendar.getInstance();
      int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
      // Worked value: day 200 of a year gives year*1000+200, which is unique per day because the
      // day of year never exceeds 366.
      int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
      // Reads the same store and keys that incrementTodayCount writes, so the two methods must
      // keep these keys in step.
      CacheStore store = AdRequestHelper.buildRequest(null);
      String dayKey = decrypt_string.decrypt(new int[]{6513, 2, 1, 29, 16, 2, 25, 46, 18, 16, 3, 21, 46, 2, 25, 30, 6, 46, 21, 16, 8});
      int savedDay = store.getInt(dayKey, -1);
      String countKey = decrypt_string.decrypt(new int[]{18197, 102, 101, 121, 116, 102, 125, 74, 118, 116, 103, 113, 74, 102, 125, 122, 98, 74, 118, 122, 96, 123, 97});
      int count = store.getInt(countKey, 0);
      int savedDate = store.getInt(DATE_KEY, -1);
      // A count stored on a different day is treated as 0.
      return savedDay == dayOfWeek && savedDate == today ? count : 0;
   }

   /**
    * Applies the checks in order and returns false at the first one that fails. The last line
    * returns enabled, which is known to be true at that point, so the result is true only when the
    * material is valid.
    */
   public static boolean shouldShow(AdData ad) {
      AdBehaviorConfig adConfig = getAdConfig(ad);
      if (adConfig == null) {
         return false;
      } else if (AppUtils.isInteractiveType(ad)) {
         return false;
      } else if (ad.getSplashType() == 2) {
         return false;
      } else if (!adConfig.enabled) {
         return false;
      } else if (getTodayCount() >= SdkContext.getSettings().getDailyLimit()) {
         return false;
      } else {
         return hasValidMaterial(ad) ? adConfig.enabled : false;
      }
   }

   /**
    * Stores the weekday and date together with the count, so getTodayCount can tell whether the
    * count belongs to today.
    */
   public static void incrementTodayCount() {
      Calendar now = Calendar.getInstance();
      int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
      int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
      CacheStore store = AdRequestHelper.buildRequest(null);
      String dayKey = decrypt_string.decrypt(new int[]{6513, 2, 1, 29, 16, 2, 25, 46, 18, 16, 3, 21, 46, 2, 25, 30, 6, 46, 21, 16, 8});
      int savedDay = store.getInt(dayKey, -1);
      String countKey = decrypt_string.decrypt(new int[]{18197, 102, 101, 121, 116, 102, 125, 74, 118, 116, 103, 113, 74, 102, 125, 122, 98, 74, 118, 122, 96, 123, 97});
      int count = store.getInt(countKey, 0);
      int savedDate = store.getInt(DATE_KEY, -1);
      // a new day starts the count again
      if (savedDay != dayOfWeek || savedDate != today) {
         // Either a changed weekday or a changed date resets the count, so a count from exactly
         // one year earlier is not reused.
         count = 0;
      }

      ++count;
      // All keys are written on every call, even when the day has not changed.
      store.putInt(dayKey, dayOfWeek);
      store.putInt(DATE_KEY, today);
      store.putInt(countKey, count);
   }
}
