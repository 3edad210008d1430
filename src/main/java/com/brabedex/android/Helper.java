package com.brabedex.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static bridge between Java and native code. The native methods come from the libraries that
 * BrabeDexApp loads before init runs.
 */
public class Helper {
    public static native void onCompleted();

    public static native void onShield();

    public static native void onShield2();

    public static native void onAdFailed();

    public static native void setApp(Context context);

    /**
     * Set by init. While it is null, GetMapIndex returns 999 without touching storage.
     */
    public static Context saveContext;

    public static void test() {
        onCompleted();
    }

    /**
     * Always reports ready, and the show methods below do nothing.
     */
    public static boolean isRewardedVideoAdReady() {
        return true;
    }

    public static void showBannerAd() {

    }

    public static void showRewardedAd() {

    }

    public static void showFullscreenAd() {

    }

    public static void showInterstitialAd() {

    }

    public static void saveUserInfo(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{11936, 142, 214, 146, 142, 208, 204, 193, 217, 197, 210, 208, 210, 197, 198, 211}), Application.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public static int getUserInfo(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{11936, 142, 214, 146, 142, 208, 204, 193, 217, 197, 210, 208, 210, 197, 198, 211}), Application.MODE_PRIVATE);
        // A missing key reads as 1.
        return sharedPreferences.getInt(key, 1);
    }

    /**
     * Increments a stored counter and returns the new value, so the first call returns 2. Read and
     * write are separate steps, so concurrent callers can get the same number.
     */
    public static int GetMapIndex() {
        if (saveContext == null) {
            return 999;
        }
        String key = decrypt_string.decrypt(new int[]{171, 236, 202, 198, 206, 230, 202, 219, 226, 197, 207, 206, 211});
        int i = getUserInfo(saveContext, key);
        i++;
        saveUserInfo(saveContext, key, i);
        return i;
    }

    /**
     * One translation rule. FULL compares the whole input ignoring case. PARTIAL replaces a
     * substring of the lowercased input. REGX matches the whole input against orignal, then fills
     * placeholders using regx.
     */
    static class LanguageConfig {
        static final int MATCH_TYPE_FULL = 0;
        static final int MATCH_TYPE_PARTIAL = 1;
        static final int MATCH_TYPE_REGX = 2;
        int matchType = MATCH_TYPE_FULL;
        String orignal;
        String localization;
        String regx;
    }

    private static String getFromAssets(Context context, String fileName) {
        // Lines are joined without separators. On a read failure, whatever was read so far is
        // returned.
        String result = decrypt_string.decrypt(new int[]{50404});
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * While this list is empty, every lookup returns its input unchanged.
     */
    private static List<LanguageConfig> languageConfigList = new ArrayList<>();

    public static void init(Context context) {
        // setApp runs on a separate thread. saveContext is assigned immediately without waiting
        // for it.
        new Thread(new Runnable() {
            final Context appContext;

            {
                appContext = context;
            }

            @Override
            public void run() {
                setApp(appContext);
            }
        }).start();
        saveContext = context;
    }

    private static void parseLanguageFile(Context context) {
        String newLine = decrypt_string.decrypt(new int[]{20181, 223});
        String newLine2 = decrypt_string.decrypt(new int[]{5713, 13, 63});
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(decrypt_string.decrypt(new int[]{37082, 169, 174, 168, 179, 180, 189, 244, 174, 162, 174}))));
            String temp = null;
            while ((temp = reader.readLine()) != null) {

                String[] data = temp.split(decrypt_string.decrypt(new int[]{55710, 194, 226, 194, 226}));
                // Lines with fewer than three fields, or an empty third field, are skipped. A
                // non-numeric first field, or a REGX line with no fourth field, throws and ends
                // parsing of the remaining lines.
                if (data.length < 3 || TextUtils.isEmpty(data[2])) {
                    continue;
                }
                LanguageConfig languageConfig = new LanguageConfig();
                languageConfig.matchType = Integer.valueOf(data[0]);
                // Escape sequences in the file are turned into real line breaks.
                languageConfig.orignal = data[1].replace(newLine2, newLine);
                languageConfig.localization = data[2].replace(newLine2, newLine);
                if (languageConfig.matchType == LanguageConfig.MATCH_TYPE_REGX) {
                    languageConfig.regx = data[3];
                }
                languageConfigList.add(languageConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rules are tried in file order, and the first match wins. A PARTIAL rule matches only if
     * orignal is lowercase, and it returns the whole input lowercased.
     */
    private static String findLocalizationText(String input) {
        String result = input;
        for (LanguageConfig config : languageConfigList) {
            if (config == null) {
                continue;
            }
            switch (config.matchType) {
                case LanguageConfig.MATCH_TYPE_FULL:
                    if (input.equalsIgnoreCase(config.orignal)) {
                        result = config.localization;
                        return result;
                    }
                    break;
                case LanguageConfig.MATCH_TYPE_REGX:
                    if (isMatch(input.toLowerCase(), config.orignal)) {
                        Pattern matchPattern = Pattern.compile(config.regx, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = matchPattern.matcher(input);
                        result = config.localization;
                        int i = 0;
                        // Placeholder 0 gets the first match of regx, placeholder 1 the second,
                        // and so on. Placeholders with no matching text stay in the result.
                        while (matcher.find()) {
                            result = result.replace(decrypt_string.decrypt(new int[]{11561, 82}) + i + decrypt_string.decrypt(new int[]{7821, 240}), matcher.group(0));
                            i++;
                        }
                        return result;
                    }
                    break;
                case LanguageConfig.MATCH_TYPE_PARTIAL:
                    if (input.toLowerCase().contains(config.orignal)) {
                        result = input.toLowerCase().replace(config.orignal, config.localization);
                        return result;
                    }
                    break;
            }
        }
        return result;
    }

    public static String getText(String key) {
        String content = findLocalizationText(key);
        Logger.log(decrypt_string.decrypt(new int[]{53942, 217, 218, 210, 140}) + key + decrypt_string.decrypt(new int[]{6468, 100, 42, 33, 51, 126}) + content);
        return content;
    }

    /**
     * Uses the same placeholder filling as REGX rules, but with a pattern supplied by the caller.
     * An invalid pattern throws PatternSyntaxException.
     */
    public static String getLanguageText(String json, String key, String locatoin, String regx) {
        String result = locatoin;
        Pattern matchPattern = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
        Matcher matcher = matchPattern.matcher(json);
        int i = 0;
        while (matcher.find()) {
            result = result.replace(decrypt_string.decrypt(new int[]{16335, 180}) + i + decrypt_string.decrypt(new int[]{13326, 115}), matcher.group(0));
            i++;
        }
        return result;
    }

    public static boolean isMatch(String main, String str) {
        // Pattern.matches must match the whole text: str is the pattern and main is the text.
        return Pattern.matches(str, main) ? true : false;
    }
}
