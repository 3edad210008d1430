/*
 * Holds one ad's display settings, parsed from a server JSON object, plus three process-wide
 * values kept in static fields. The constructor reads an items section, a display section with a
 * nested ratio section, and several top-level keys. toJson writes the same key layout back, so its
 * output can be parsed again by the constructor. Each key is an encoded int array passed to
 * decrypt_string.decrypt, and the same array is used for reading and writing a given field. The
 * per-ad static getters take an AdData, fetch its config through getConfig, and return a fixed
 * fallback when either is null. The static timeout, retry and page-mode values are filled by
 * loadGlobal or readGlobal and persisted by saveGlobal.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.CacheStore;
import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig3 {

    /**
     * Shared by every instance and every AdData. The initializers equal the fallbacks in
     * loadGlobal and readGlobal, so the getters return 27000, 5 and 0 until one of those runs.
     */
    private static long timeoutMillis = 27000;
    private static int retryLimit = 5;
    private static int pageMode = 0;

    /**
     * Overwrites the three static values from a sub-object of a freshly received JSON. If that
     * sub-object is absent, nothing changes. A key missing inside it resets its value to the
     * default given here, not to the previous value. json itself must be non-null, because the
     * first lookup runs outside the try.
     */
    public static void loadGlobal(JSONObject json){

            JSONObject globalJson = json.optJSONObject(decrypt_string.decrypt(new int[]{762, 155, 138, 138, 165, 153, 149,
                    151, 151, 149, 148, 165, 153, 149, 148, 156, 147, 157}));
                if (globalJson!= null) {

                    // a failure leaves the remaining values unchanged
                    try {
                        timeoutMillis= globalJson.optLong(decrypt_string.decrypt(new int[]{3463, 245, 226, 240, 230, 245,
                                227, 216, 243, 238, 234, 226, 216, 235, 238, 234, 238, 243, 226, 227}), 27000);
                        retryLimit= globalJson.optInt(decrypt_string.decrypt(new int[]{5723, 41, 62, 44, 58, 41, 63, 4,
                                61, 52, 41, 56, 62, 4, 56, 55, 52, 40, 62, 4, 54, 58, 35, 4, 56, 52, 46, 53, 47}), 5);
                        pageMode= globalJson.optInt(decrypt_string.decrypt(new int[]{54855, 53, 34, 48, 38, 53, 35, 24,
                                43, 40, 36, 38, 43, 24, 36, 40, 50, 41, 51, 35, 40, 48, 41, 24, 36, 43, 40, 52, 34, 24,
                                52, 51, 62, 43, 34}), 0);
                    }catch (Exception e){

                    }

                }

    }

    /**
     * Read from a top-level key, default 0. isSplashEnabled accepts only 1, while shouldPreload
     * accepts 1 or 2.
     */
    private int showLimit = 0;


    /**
     * Built from the whole items section when that section is present. Otherwise it stays null,
     * and getExtra hands that null to callers.
     */
    private AdRuleConfig showRule;
    private boolean reportShow;
    private int displayType;
    private int autoCloseMode;
    private int maxCount;
    private int skipType;
    private boolean closeOnTap;
    private boolean keepAlive;
    private int minInterval;
    /**
     * The four ratios come from sub-objects of the ratio section. ratioA and ratioMr are clamped
     * to zero when negative, while ratioB and ratioC are stored as read.
     */
    private double ratioA;
    private boolean forceShow;
    private double ratioMr;
    private String defaultText;
    private int durationSec;
    private boolean allowed;
    private double ratioB;
    private boolean fallbackEnabled;
    private double ratioC;
    private boolean cacheEnabled;
    private boolean enableSkip;
    /**
     * Only the starting value comes from JSON; setSplashEnabled can change it later. While it is
     * false, shouldPreload and isSplashEnabled both return false.
     */
    private boolean splashEnabled = false;

    private boolean allowPreload=false;
    private int adType;
    private String sceneName;
    private int waitSeconds;
    /**
     * Starts as an empty list, so getItems and toJson see an empty list rather than null when no
     * items array is parsed.
     */
    private ArrayList<AdDataConfig> items = new ArrayList<>();

    /**
     * A null json returns at once, leaving every field at its Java default or initializer. For
     * example, maxCount is then 0 rather than the Integer.MAX_VALUE fallback used when the display
     * section exists.
     */
    public AdConfig3(JSONObject json) {

        if (json==null){
            return;
        }

        // Each section is optional. A missing section leaves its own fields at their defaults and
        // does not stop the later sections or top-level keys from being read.
        JSONObject itemsSection = json.optJSONObject(decrypt_string.decrypt(new int[]{59263, 13, 26, 8, 30, 13, 27}));
        if (itemsSection!=null) {

            JSONArray itemsArray = itemsSection.optJSONArray(decrypt_string.decrypt(new int[]{39920, 130, 149, 132, 145,
                    153, 158, 175, 148, 153, 145, 156, 159, 151, 175, 147, 159, 158, 150, 153, 151}));
            if (itemsArray != null) {
                // Replaces the initial list, so only entries from this array are kept. Entries
                // that are not JSON objects come back null from optJSONObject and are skipped, so
                // the list can be shorter than the array.
                this.items=new ArrayList<AdDataConfig>();
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject itemJson = itemsArray.optJSONObject(i);
                    if (itemJson != null) {
                        this.items.add(new AdDataConfig(itemJson));
                    }
                }
            }
            // The rule config reads from the same section object as the items array. toJson
            // mirrors this by letting showRule write into the section it builds.
            this.showRule =new AdRuleConfig(itemsSection);
            this.reportShow = itemsSection.optBoolean(decrypt_string.decrypt(new int[]{50536, 13, 6, 12, 11, 9, 26, 12,
                    55, 28, 26, 9, 6, 27, 14, 7, 26, 5, 55, 13, 6, 9, 10, 4, 13, 12}), false);
        }
        JSONObject displaySection = json.optJSONObject(decrypt_string.decrypt(new int[]{48234, 24, 15, 29, 11, 24, 14,
                53, 14, 11, 30, 11}));
        if (displaySection!=null) {

            this.adType = displaySection.optInt(decrypt_string.decrypt(new int[]{64465, 163, 180, 166, 176, 163, 181, 142,
                    176, 188, 190, 164, 191, 165}), 0);
            // sceneName is set only here. Without a display section it stays null, and
            // getSceneName returns that null.
            this.sceneName = displaySection.optString(decrypt_string.decrypt(new int[]{45041, 131, 148, 134, 144, 131,
                    149, 174, 159, 144, 156, 148}), decrypt_string.decrypt(new int[]{14327}));
            this.cacheEnabled = displaySection.optBoolean(decrypt_string.decrypt(new int[]{9938, 160, 183, 165, 179, 160,
                    182, 141, 187, 188, 180, 189, 141, 161, 186, 189, 165}), false);

            this.displayType = displaySection.optInt(decrypt_string.decrypt(new int[]{55199, 237, 250, 232, 254, 237, 251,
                    192, 253, 254, 252, 244, 192, 235, 230, 239, 250}), 0);
            this.autoCloseMode = displaySection.optInt(decrypt_string.decrypt(new int[]{48179, 65, 86, 68, 82, 65, 87,
                    108, 81, 82, 80, 88, 70, 67, 108, 71, 90, 94, 90, 93, 84}), 0);
            // The fallback is Integer.MAX_VALUE, so a display section without this key makes
            // clampMaxCount return currentCount unchanged.
            this.maxCount = displaySection.optInt(decrypt_string.decrypt(new int[]{54794, 120, 111, 125, 107, 120, 110, 85,
                    104, 107, 105, 97, 127, 122, 85, 110, 127, 120, 107, 126, 99, 101, 100}), Integer.MAX_VALUE);
            this.skipType = displaySection.optInt(decrypt_string.decrypt(new int[]{26525, 239, 248, 234, 252, 239, 249,
                    194, 244, 238, 194, 254, 252, 241, 241, 255, 252, 254, 246}), 0);
            this.closeOnTap = displaySection.optBoolean(decrypt_string.decrypt(new int[]{18106, 200, 223, 205, 219, 200,
                    222, 229, 212, 223, 223, 222, 229, 217, 214, 211, 217, 209}), false);
            JSONObject ratioSection = displaySection.optJSONObject(decrypt_string.decrypt(new int[]{50755, 49, 38, 52, 34,
                    49, 39, 28, 34, 39, 53, 34, 45, 32, 38, 39, 28, 32, 44, 45, 37, 42, 36}));
            if (ratioSection!=null) {
                // ratioKey and flagKey are the same two keys reused inside each of the four
                // sub-objects. Each sub-object is optional and fills only its own fields.
                JSONObject keepAliveJson = ratioSection.optJSONObject(decrypt_string.decrypt(new int[]{52338, 23, 19, 1,
                        11, 45, 2, 30, 19, 11, 19, 16, 30, 23}));
                String ratioKey = decrypt_string.decrypt(new int[]{60131, 147, 145, 140, 147, 140, 144, 134, 188, 145,
                        134, 148, 130, 145, 135});
                String flagKey = decrypt_string.decrypt(new int[]{8183, 146, 153, 150, 149, 155, 146});
                if (keepAliveJson!=null) {
                    // optBoolean with no fallback gives false when the key is absent or is not a
                    // boolean.
                    this.keepAlive = keepAliveJson.optBoolean(flagKey);
                    double parsedRatioA = keepAliveJson.optDouble(ratioKey, 0.0);
                    this.ratioA = parsedRatioA;
                    // Negative values become 0.0. For example, -0.5 is stored as 0.0, while 0.75
                    // is kept.
                    if (parsedRatioA < 0.0) {
                        this.ratioA = 0.0;
                    }
                }
                JSONObject forceShowJson = ratioSection.optJSONObject(decrypt_string.decrypt(new int[]{20191, 175, 179,
                        190, 166, 128, 188, 176, 178, 175, 179, 186, 171, 186}));
                if (forceShowJson!=null) {

                    this.forceShow = forceShowJson.optBoolean(flagKey);
                    double parsedRatioMr = forceShowJson.optDouble(ratioKey, 0.0);
                    this.ratioMr = parsedRatioMr;
                    if (parsedRatioMr < 0.0) {
                        this.ratioMr = 0.0;
                    }
                    // optString with no fallback yields an empty string for an absent key, which
                    // getDefaultText then replaces with its built-in text.
                    this.defaultText = forceShowJson.optString(decrypt_string.decrypt(new int[]{4972, 24, 5, 28, 51, 24, 3,
                            13, 31, 24}));
                    // An absent key yields 0, which getDurationMillis raises to 30 seconds.
                    this.durationSec = forceShowJson.optInt(decrypt_string.decrypt(new int[]{61153, 140, 136, 143, 190,
                            133, 148, 147, 128, 149, 136, 142, 143}));
                }
                JSONObject allowedJson = ratioSection.optJSONObject(decrypt_string.decrypt(new int[]{58585, 169, 181, 184,
                        160, 184, 187, 181, 188, 134, 176, 183, 173, 188, 171, 184, 186, 173, 176, 175, 188}));
                if (allowedJson!=null) {
                    this.allowed = allowedJson.optBoolean(flagKey);
                    // Unlike ratioA and ratioMr, this ratio is stored without clamping, so a
                    // negative value reaches getRatioB and getRatioByIndex with index 3.
                    this.ratioB = allowedJson.optDouble(ratioKey, 0.0);
                }
                JSONObject fallbackJson = ratioSection.optJSONObject(decrypt_string.decrypt(new int[]{59992, 59, 52, 49,
                        59, 51, 7, 52, 57, 54, 60, 49, 54, 63}));
                if (fallbackJson!=null) {
                    this.fallbackEnabled = fallbackJson.optBoolean(flagKey);
                    this.ratioC = fallbackJson.optDouble(ratioKey, 0.0);
                    // The default 5 applies only when this sub-object exists but lacks the key.
                    // Without the sub-object, minInterval stays 0. getMinInterval lifts both cases
                    // to 5.
                    this.minInterval = fallbackJson.optInt(decrypt_string.decrypt(new int[]{10594, 14, 3, 12, 6, 11, 12, 5,
                            61, 20, 11, 7, 21, 61, 22, 11, 15, 7}), 5);
                }
            }
        }

        // Top-level keys are read whether or not the sections exist. waitSeconds defaults to 30
        // and is range-checked later by getMaxCountOrDefault.
        this.waitSeconds=json.optInt(decrypt_string.decrypt(new int[]{51584, 242, 229, 247, 225, 242, 228, 223, 230, 245,
                236, 236, 223, 240, 236, 225, 249, 223, 244, 233, 237, 229}),30);
        this.showLimit = json.optInt(decrypt_string.decrypt(new int[]{63785, 91, 76, 94, 72, 91, 77, 118, 79, 92, 69, 69,
                118, 93, 64, 68, 76, 118, 93, 80, 89, 76}), 0);

        // This top-level flag is separate from skipType in the display section. isEnableSkip reads
        // this one, and isSkipEnabled reads skipType.
        this.enableSkip = json.optBoolean(decrypt_string.decrypt(new int[]{35739, 242, 245, 239, 254, 233, 232, 239, 242,
                239, 242, 250, 247, 196, 249, 252, 196, 239, 233, 250, 245, 232, 235, 250, 233, 254, 245, 239}), false);

        // Both of these flags can be overridden at runtime through setSplashEnabled and
        // setAllowPreload.
        this.splashEnabled = json.optBoolean(decrypt_string.decrypt(new int[]{59209, 22, 22, 32, 58, 22, 60, 58, 44, 22,
                37, 38, 42, 40, 37, 22, 61, 32, 36, 44}),false);
        this.allowPreload=  json.optBoolean(decrypt_string.decrypt(new int[]{54879, 0, 0, 54, 44, 0, 60, 51, 54, 60, 52,
                0, 51, 62, 49, 59, 54, 49, 56, 0, 45, 58, 40, 62, 45, 59}),false);
    }

    /**
     * Writes this config into the given object under the keys the constructor reads, replacing any
     * existing entries with those keys. The three try blocks are independent: a JSONException in
     * one is printed, and the others are still written.
     */
    public void toJson(JSONObject json) {
           final String ratioKey = decrypt_string.decrypt(new int[]{60131, 147, 145, 140, 147, 140, 144, 134, 188, 145,
                        134, 148, 130, 145, 135});
           final String flagKey = decrypt_string.decrypt(new int[]{8183, 146, 153, 150, 149, 155, 146});

           try {

               JSONObject itemsSection = new JSONObject();
               JSONArray itemsArray = new JSONArray();
               // The array is written even when empty, so a re-parse creates an empty items list.
               if (this.items!= null && this.items.size() != 0) {
                   for (AdDataConfig adDataConfig : this.items) {
                       itemsArray.put(adDataConfig.toJson());
                   }
               }
             itemsSection.put(decrypt_string.decrypt(new int[]{39920, 130, 149, 132, 145,
                    153, 158, 175, 148, 153, 145, 156, 159, 151, 175, 147, 159, 158, 150, 153, 151}), itemsArray);
                // showRule writes its own keys into itemsSection, matching the constructor, which
                // built it from that section.
                if (this.showRule!=null){
                    this.showRule.toJson(itemsSection);
                }
               itemsSection.put(decrypt_string.decrypt(new int[]{50536, 13, 6, 12, 11, 9, 26, 12,
                    55, 28, 26, 9, 6, 27, 14, 7, 26, 5, 55, 13, 6, 9, 10, 4, 13, 12}),reportShow);
               json.put(decrypt_string.decrypt(new int[]{59263, 13, 26, 8, 30, 13, 27}), itemsSection);
           } catch (JSONException e) {
               e.printStackTrace();
           }

                try {
                    // The display and ratio sections are written in full even if the parsed JSON
                    // lacked them, so a re-parse finds every key. For example, a missing fallback
                    // sub-object is written with minInterval 0, which re-parses as 0 instead of
                    // the default 5.
                    JSONObject displaySection=new JSONObject();
                    // JSONObject.put with a null value removes the key. So a null sceneName is
                    // left out, and a re-parse falls back to the constructor's default scene name.
                    displaySection.put(decrypt_string.decrypt(new int[]{45041, 131, 148, 134, 144, 131,
                    149, 174, 159, 144, 156, 148}), this.sceneName);
                    displaySection.put(decrypt_string.decrypt(new int[]{64465, 163, 180, 166, 176, 163, 181, 142,
                    176, 188, 190, 164, 191, 165}), this.adType);
                    displaySection.put(decrypt_string.decrypt(new int[]{9938, 160, 183, 165, 179, 160,
                    182, 141, 187, 188, 180, 189, 141, 161, 186, 189, 165}), this.cacheEnabled);
                    displaySection.put(decrypt_string.decrypt(new int[]{55199, 237, 250, 232, 254, 237, 251,
                    192, 253, 254, 252, 244, 192, 235, 230, 239, 250}), this.displayType);
                    displaySection.put(decrypt_string.decrypt(new int[]{48179, 65, 86, 68, 82, 65, 87,
                    108, 81, 82, 80, 88, 70, 67, 108, 71, 90, 94, 90, 93, 84}), this.autoCloseMode);
                    displaySection.put(decrypt_string.decrypt(new int[]{54794, 120, 111, 125, 107, 120, 110, 85,
                    104, 107, 105, 97, 127, 122, 85, 110, 127, 120, 107, 126, 99, 101, 100}), this.maxCount);
                    displaySection.put(decrypt_string.decrypt(new int[]{26525, 239, 248, 234, 252, 239, 249,
                    194, 244, 238, 194, 254, 252, 241, 241, 255, 252, 254, 246}), this.skipType);
                    displaySection.put(decrypt_string.decrypt(new int[]{18106, 200, 223, 205, 219, 200,
                    222, 229, 212, 223, 223, 222, 229, 217, 214, 211, 217, 209}), this.closeOnTap);
                    JSONObject ratioSection = new JSONObject();
                    JSONObject keepAliveJson = new JSONObject();
                    keepAliveJson.put(flagKey, this.keepAlive);
                    // JSONObject.put with a double throws JSONException for NaN or infinite
                    // values. That would skip the rest of the display section but not the
                    // top-level keys.
                    keepAliveJson.put(ratioKey, this.ratioA);
                    ratioSection.put(decrypt_string.decrypt(new int[]{52338, 23, 19, 1,
                        11, 45, 2, 30, 19, 11, 19, 16, 30, 23}), keepAliveJson);
                    JSONObject forceShowJson = new JSONObject();
                    forceShowJson.put(flagKey, this.forceShow);
                    forceShowJson.put(ratioKey, this.ratioMr);
                    forceShowJson.put(decrypt_string.decrypt(new int[]{4972, 24, 5, 28, 51, 24, 3,
                            13, 31, 24}), this.defaultText);
                    forceShowJson.put(decrypt_string.decrypt(new int[]{61153, 140, 136, 143, 190,
                            133, 148, 147, 128, 149, 136, 142, 143}), this.durationSec);
                    ratioSection.put(decrypt_string.decrypt(new int[]{20191, 175, 179,
                        190, 166, 128, 188, 176, 178, 175, 179, 186, 171, 186}), forceShowJson);
                    JSONObject allowedJson = new JSONObject();
                    allowedJson.put(flagKey, this.allowed);
                    allowedJson.put(ratioKey, this.ratioB);
                    ratioSection.put(decrypt_string.decrypt(new int[]{58585, 169, 181, 184,
                        160, 184, 187, 181, 188, 134, 176, 183, 173, 188, 171, 184, 186, 173, 176, 175, 188}), allowedJson);
                    JSONObject fallbackJson = new JSONObject();
                    fallbackJson.put(flagKey, this.fallbackEnabled);
                    fallbackJson.put(ratioKey, this.ratioC);
                    fallbackJson.put(decrypt_string.decrypt(new int[]{10594, 14, 3, 12, 6, 11, 12, 5,
                            61, 20, 11, 7, 21, 61, 22, 11, 15, 7}), this.minInterval);
                    ratioSection.put(decrypt_string.decrypt(new int[]{59992, 59, 52, 49,
                        59, 51, 7, 52, 57, 54, 60, 49, 54, 63}), fallbackJson);
                    displaySection.put(decrypt_string.decrypt(new int[]{50755, 49, 38, 52, 34,
                    49, 39, 28, 34, 39, 53, 34, 45, 32, 38, 39, 28, 32, 44, 45, 37, 42, 36}), ratioSection);
                    json.put(decrypt_string.decrypt(new int[]{48234, 24, 15, 29, 11, 24, 14,
                53, 14, 11, 30, 11}), displaySection);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // Top-level keys are written last and in their own try, so they are still
                    // written if either section above fails.
                    json.put(decrypt_string.decrypt(new int[]{51584, 242, 229, 247, 225, 242, 228, 223, 230, 245,
                236, 236, 223, 240, 236, 225, 249, 223, 244, 233, 237, 229}),waitSeconds);
                    json.put(decrypt_string.decrypt(new int[]{63785, 91, 76, 94, 72, 91, 77, 118, 79, 92, 69, 69,
                118, 93, 64, 68, 76, 118, 93, 80, 89, 76}),showLimit);
                    json.put(decrypt_string.decrypt(new int[]{35739, 242, 245, 239, 254, 233, 232, 239, 242,
                239, 242, 250, 247, 196, 249, 252, 196, 239, 233, 250, 245, 232, 235, 250, 233, 254, 245, 239}),enableSkip);
                    json.put(decrypt_string.decrypt(new int[]{59209, 22, 22, 32, 58, 22, 60, 58, 44, 22,
                37, 38, 42, 40, 37, 22, 61, 32, 36, 44}),splashEnabled);
                    json.put(decrypt_string.decrypt(new int[]{54879, 0, 0, 54, 44, 0, 60, 51, 54, 60, 52,
                0, 51, 62, 49, 59, 54, 49, 56, 0, 45, 58, 40, 62, 45, 59}),allowPreload);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

    }
    /**
     * Returns 0 when there is no config.
     */
    public static int getShowLimit(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return 0;
        }
        return adConfig3.showLimit;
    }


    public static boolean getForceShow(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return false;
        }
        return adConfig3.forceShow;
    }



    public static boolean getKeepAlive(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return false;
        }
        return adConfig3.keepAlive;
    }



    /**
     * The lower bound of 5 applies with or without a config. A stored 0 or 3 gives 5, and a stored
     * 12 gives 12.
     */
    public static int getMinInterval(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return 5;
        }
        return Math.max(5,adConfig3.minInterval);

    }


    /**
     * The checks run in order. No config, or splashEnabled false, gives false. Next,
     * AdControlConfig.isModeOneAndActionTwo alone can return true. Otherwise the result is true
     * only when showLimit is 1 or 2. getShowLimit repeats the config lookup for each comparison.
     */
    public static boolean shouldPreload(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return  false;
        }
        if(!adConfig3.splashEnabled){
            return false;
        }
        if(AdControlConfig.isModeOneAndActionTwo(adModel)){
                return  true;
        }

        if(getShowLimit(adModel)==1||getShowLimit(adModel)==2){
            return  true;
        }
        return false;
    }



    public static boolean isCacheEnabled(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return false;
        }
        return adConfig3.cacheEnabled;
    }




    public static boolean isEnableSkip(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3!=null){
            return adConfig3.enableSkip;
        }
        return false;
    }



    /**
     * Both allowPreload and the fallback sub-object's flag must be true. Either one false, or no
     * config, gives false.
     */
    public static   boolean isAllowPreload(AdData adModel){
        AdConfig3 adConfig3=getConfig(adModel);

        if(adConfig3==null){
            return false;
        }
        if(!adConfig3.allowPreload){
            return  false;
        }

        return isFallbackEnabled(adModel);
    }



    public static boolean isCloseOnTap(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return false;
        }
        return adConfig3.closeOnTap;
    }

    /** The preload's wait, in seconds: the duration getDurationMillis gives. */
    public static int getWaitSeconds(AdData adModel) {
        // Integer division of the clamped milliseconds. For example, 45000 becomes 45, and with no
        // config 30000 becomes 30.
        return getDurationMillis(adModel) / 1000;
    }

    // duration in seconds, raised to at least 30 and reset to 30 above 60
    public static int getDurationMillis(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return 30000;
        }
        // Worked cases: a stored 0 becomes 30 and returns 30000; 45 returns 45000; 90 exceeds 60,
        // drops back to 30 and returns 30000; exactly 60 returns 60000.
        int durationSec= Math.max(adConfig3.durationSec,30);
        if(durationSec>60){
            durationSec=30;
        }
        return durationSec*1000;
    }

    public static double getRatioB(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return 0;
        }
        return adConfig3.ratioB;
    }

    public static String getDefaultText(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return decrypt_string.decrypt(new int[]{50251});
        }
        // A null or empty defaultText falls back to a built-in encoded text. With no config at
        // all, a different one-element encoded value is returned instead.
        if(TextUtils.isEmpty(adConfig3.defaultText)){
            return decrypt_string.decrypt(new int[]{2189, 88742, 92328, 98253, 99710, 100170, 128897, 95850, 95840,
                    98639, 98182, 86785, 93689, 98635, 102428, 128897, 88930, 101178, 87834, 93817, 86423, 102416, 86427,
                    86491, 88636, 128979});
        }
        return adConfig3.defaultText;
    }

    /**
     * Reads waitSeconds, not maxCount, and returns it only when it lies in 10..60 inclusive. For
     * example, 5 or 90 gives 30, while 10 gives 10.
     */
    public static int getMaxCountOrDefault(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return 30;
        }

        int waitSeconds=adConfig3.waitSeconds;
        if(waitSeconds>=10&&waitSeconds<=60){
            return  waitSeconds;
        }


        return 30;
    }

    public static boolean isFallbackEnabled(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return false;
        }
        return adConfig3.fallbackEnabled;
    }

    public static double getRatioA(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return 0;
        }
        return adConfig3.ratioA;
    }

    /**
     * May return null both when there is no config and when the parsed JSON had no items section.
     */
    public static AdRuleConfig getExtra(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return null;
        }
        return adConfig3.showRule;
    }

    public static double getRatioMr(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return 0;
        }
        return adConfig3.ratioMr;
    }
    public static boolean isReportEnabled(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return false;
        }
        return adConfig3.reportShow;
    }

    public static boolean isFullLayout(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return false;
        }
        // Only exactly 1 counts as true; 0, 2 or any other value gives false. isAutoClose and
        // isSkipEnabled apply the same rule to their fields.
        return adConfig3.displayType==1;
    }

    /**
     * With a config, this is the config's own list, so a caller's changes show up in later calls
     * and in toJson. Without one, a new empty list is returned each time.
     */
    public static ArrayList<AdDataConfig> getItems(AdData adModel) {
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return new ArrayList<>();
        }
        return adConfig3.items;
    }

    /**
     * The shared lookup for every per-ad getter and setter. A null model gives null without
     * calling the model, and every caller checks the result for null.
     */
    private static AdConfig3 getConfig(AdData adModel){

        if(adModel==null){
            return null;
        }
        return adModel.getConfig();
    }

    public static boolean isSplashEnabled(AdData adModel){
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return false;
        }
        if(!adConfig3.splashEnabled){
            return false;
        }
        // Narrower than shouldPreload: only a showLimit of 1 qualifies, and the AdControlConfig
        // check is not consulted.
        return getShowLimit(adModel) == 1;
    }

    public static boolean isAutoClose(AdData adModel){

        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return false;
        }
        return adConfig3.autoCloseMode==1;
    }

    public static boolean isSkipEnabled(AdData adModel){


        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
             return false;
        }
        return adConfig3.skipType ==1;
    }


    /**
     * Index 0 is a fixed 1. Indices 1 to 3 map to ratioA, ratioMr and ratioB, narrowed to float.
     * Any other index, negatives included, gives 0.
     */
    public static float getRatioByIndex(AdData adModel,int index){
        switch (index){
            case 0:return 1;
            case 1:return (float) getRatioA(adModel);
            case 2:return (float) getRatioMr(adModel);
            case 3:return (float) getRatioB(adModel);
        }
        return 0;
    }


    public static String getSceneName(AdData adModel){

        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            // Without a config, a one-element encoded value is returned. With one, sceneName is
            // returned as parsed and may be null.
            return decrypt_string.decrypt(new int[]{56283});
        }
        return adConfig3.sceneName;

    }

    public static  void setSplashEnabled(AdData adModel, boolean splashEnabled){
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3!=null){
             // Changes only this in-memory config. The new value appears in JSON only through a
             // later toJson call.
             adConfig3.splashEnabled=splashEnabled;
        }

    }

    public static long getTimeoutMillis(){
        // Returned as loaded, with no range check, unlike getRetryCount.
        return timeoutMillis;
    }
    public static int getAdType(AdData adModel){
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return 0;
        }else{
            // Gives 0 both with no config and when the display section lacked the key.
            return adConfig3.adType;
        }

    }

    public static long getRetryCount(){

        // Values below 2, such as 0 or 1, are replaced by 5. Values of 2 and above pass through,
        // so 3 returns 3.
        if(retryLimit<2){
            return 5;
        }
        return retryLimit;
    }

    public static  void setAllowPreload(AdData adModel, boolean allowPreload){
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3!=null){
            // Like setSplashEnabled, this touches only the in-memory config, and isAllowPreload
            // sees the change on its next call.
            adConfig3.allowPreload=allowPreload;
        }
    }

    // a non-positive maxCount means no limit
    public static int clampMaxCount(AdData adModel,int currentCount){
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return currentCount;
        }

        // Example: maxCount 3 with currentCount 7 returns 3, and with currentCount 2 returns 2. A
        // maxCount of 0 returns currentCount unchanged.
        if(adConfig3.maxCount<=0){
            return currentCount;
        }else{
            return Math.min(currentCount,adConfig3.maxCount);
        }
    }

    public static boolean isAllowed(AdData adModel){
        AdConfig3 adConfig3=getConfig(adModel);
        if(adConfig3==null){
            return false;
        }
        // Reads the flag parsed into allowedJson. It is false when that sub-object was absent.
        return adConfig3.allowed;
    }


    /**
     * Restores the three static values from the cache store. Missing keys fall back to the same
     * defaults as the field initializers. cacheStore is used directly, so it must be non-null.
     */
    public static void readGlobal(CacheStore cacheStore){



        timeoutMillis=cacheStore.getLong(decrypt_string.decrypt(new int[]{38910, 140, 155, 137, 159, 140, 154, 161, 138,
                151, 147, 155, 161, 146, 151, 147, 151, 138, 155, 154}),27000L);
        retryLimit=cacheStore.getInt(decrypt_string.decrypt(new int[]{36180, 38, 49, 35, 53, 38, 48, 11, 50, 59, 38, 55,
                49, 11, 55, 56, 59, 39, 49, 11, 57, 53, 44, 11, 55, 59, 33, 58, 32}),5);
        pageMode=cacheStore.getInt(decrypt_string.decrypt(new int[]{7090, 192, 215, 197, 211, 192, 214, 237, 222, 221,
                209, 211, 222, 237, 209, 221, 199, 220, 198, 214, 221, 197, 220, 237, 209, 222, 221, 193, 215, 237, 193,
                198, 203, 222, 215}),0);

    }

    /**
     * Writes whatever the static values currently hold, whether they came from the initializers,
     * loadGlobal or readGlobal.
     */
    public static void saveGlobal(CacheStore cacheStore){

        cacheStore.putLong(decrypt_string.decrypt(new int[]{19000, 74, 93, 79, 89, 74, 92, 103, 76, 81, 85, 93, 103, 84,
                81, 85, 81, 76, 93, 92}),timeoutMillis);
        cacheStore.putInt(decrypt_string.decrypt(new int[]{21997, 159, 136, 154, 140, 159, 137, 178, 139, 130, 159, 142,
                136, 178, 142, 129, 130, 158, 136, 178, 128, 140, 149, 178, 142, 130, 152, 131, 153}),retryLimit);
        cacheStore.putInt(decrypt_string.decrypt(new int[]{26858, 152, 143, 157, 139, 152, 142, 181, 134, 133, 137, 139,
                134, 181, 137, 133, 159, 132, 158, 142, 133, 157, 132, 181, 137, 134, 133, 153, 143, 181, 153, 158, 147,
                134, 143}),pageMode);
    }

    public static boolean isSingleMode() {

        // Only a page mode of exactly 1 counts; the default 0 gives false.
        return pageMode==1;
    }
}
