/*
 * Checks that an ad JSON parses into AdData and survives a round trip through toJson, that the
 * static per-ad rule helpers read their answers from the parsed ad and fall back to defaults on a
 * bare one, and that parse returns null for a bad entry or null input. adJson builds the shared
 * fixture, mixing keys made by key with plain-string keys. Each test parses a fresh copy, so edits
 * made in one test never reach another.
 */
package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.config.AdBehaviorConfig;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdConfig3;
import com.bytedance.sdk.openadsdk.core.config.AdControlConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.DisplayRules;
import com.bytedance.sdk.openadsdk.core.config.PlayConfig;
import com.common.decrypt_string;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The ad model's jobs: an ad JSON parses into AdData with its configs and comes back from toJson, the per-ad rules
 * answer from the parsed ad, a malformed entry is refused. The keys are the tokens of the arrays the files read them
 * with.
 */
public class AdParserTest {

    /**
     * Passes the array straight to decrypt_string.decrypt. The array must match the one the parser
     * reads with, or the value is put under a key the parser never looks for.
     */
    private static String key(int... array) {
        return decrypt_string.decrypt(array);
    }

    /**
     * Builds a new object on every call, because two tests add to or replace entries in the
     * returned JSON before parsing it.
     */
    private static JSONObject adJson() throws Exception {
        JSONObject ad = new JSONObject();
        ad.put(key(25994, 235, 238, 213, 227, 238), "ad-1");
        ad.put(key(3133, 88, 69, 73), "extra-1");
        ad.put(key(55468, 194, 205, 216, 197, 218, 201, 243, 192, 220, 243, 200, 205, 216, 205), "cid-9");
        JSONObject image = new JSONObject();
        image.put(key(55060, 97, 102, 120), "a.png");
        image.put(key(48781, 229, 232, 228, 234, 229, 249), 640);
        image.put(key(30878, 233, 247, 250, 234, 246), 320);
        ad.put(key(56626, 91, 95, 83, 85, 87), new JSONArray().put(image));
        ad.put(key(15475, 18, 3, 3), new JSONObject().put(key(48064, 161, 176, 176, 159, 174, 161, 173, 165), "App"));
        JSONObject play = new JSONObject();
        play.put(key(17996, 62, 41, 59, 45, 62, 40, 19, 32, 37, 58, 41, 19, 56, 53, 60, 41), 3);
        play.put(key(13045, 135, 144, 130, 148, 135, 145, 170, 134, 129, 148, 135, 129, 170, 129, 156, 152, 144), 7);
        play.put(key(31590, 20, 3, 17, 7, 20, 2, 57, 5, 10, 9, 21, 3, 57, 18, 15, 11, 3), 2);
        ad.put(key(40468, 102, 113, 99, 117, 102, 112, 75, 120, 125, 98, 113), play);
        ad.put(key(10290, 91, 65, 109, 91, 92, 65, 87, 64, 70, 109, 83, 86), 4);
        ad.put(key(48234, 24, 15, 29, 11, 24, 14, 53, 14, 11, 30, 11), new JSONObject().put(
                key(54794, 120, 111, 125, 107, 120, 110, 85, 104, 107, 105, 97, 127, 122, 85, 110, 127, 120, 107, 126, 99,
                        101, 100), 3));
        // These plain-string entries are checked only after the round trip, so each one must be
        // written back by toJson under a key that parse reads again.
        ad.put("splash_type", 2);
        ad.put("play_urls", new JSONArray().put("v1.mp4").put("v2.mp4"));
        ad.put("shake_url", "shake.html");
        ad.put("create_time", 1700L);
        ad.put("close_status", 1).put("panoramic", true);
        return ad;
    }

    @Test
    public void adParsesAndComesBackFromToJson() throws Exception {
        // Fields are checked on the first parse before toJson, so a failure here points at parsing
        // rather than at serialising.
        AdData ad = AdParser.parse(adJson());
        assertNotNull(ad);
        assertEquals("ad-1", ad.getAdKey());
        assertEquals("cid-9", ad.getCreativeId());
        assertTrue(ad.getImageList().get(0).isValid());
        assertEquals("App", ad.getAppInfo().getAppName());

        // Parsing the output of toJson must give an object equal to the first parse. The field
        // checks that follow show which parsed values toJson has to carry back.
        AdData again = AdParser.parse(ad.toJson());
        assertEquals(ad, again);
        assertEquals("cid-9", again.getCreativeId());
        assertEquals(640, again.getImageList().get(0).getWidth());
        assertEquals("App", again.getAppInfo().getAppName());
        assertEquals(2, again.getSplashType());
        assertEquals(List.of("v1.mp4", "v2.mp4"), again.getPlayUrls());
        assertEquals("shake.html", again.getShakeUrl());
        assertEquals(1700L, again.getCreateTime());
        assertEquals(1, AdConfig2.getCloseStatus(again));
        assertTrue(AdControlConfig.isPanoramic(again));
    }

    @Test
    public void perAdRulesAnswerFromTheParsedAd() throws Exception {
        AdData ad = AdParser.parse(adJson());
        // With the fixture's limit of 3, a request of 5 comes back as 3 and a request of 2 stays
        // 2. The smaller of the two values wins.
        assertEquals(3, AdConfig3.clampMaxCount(ad, 5));
        assertEquals(2, AdConfig3.clampMaxCount(ad, 2));
        assertEquals(4, DisplayRules.getCount(ad));
        assertTrue(PlayConfig.isEnabled(ad));
        assertEquals(3, PlayConfig.getStyle(ad));
        assertEquals(7, PlayConfig.getMaxLimit(ad));
        assertEquals(3, PlayConfig.getMinSeconds(ad));

        JSONObject settings = new JSONObject().put(key(55302, 117, 118, 106, 103, 117, 110, 89, 101, 103, 116, 98, 89,
                117, 114, 127, 106, 99, 89, 111, 98), 1).put(key(7801, 26, 24, 11, 29, 38, 13, 28, 1, 13), "Title");
        // The settings object sits one level down, under a generated key inside the plain
        // "behavior_config" entry. AdBehaviorConfig reads its type and title from there.
        AdData behaving = AdParser.parse(adJson().put("behavior_config", new JSONObject().put(
                key(19158, 165, 166, 186, 183, 165, 190, 137, 181, 183, 164, 178), settings)));
        assertEquals(1, AdBehaviorConfig.getType(behaving));
        assertEquals("Title", AdBehaviorConfig.getTitle(behaving));

        // An empty object still parses to a non-null ad. The rule helpers then fall back: the
        // request of 5 is returned unchanged, play is off, and the type is 0.
        AdData bare = AdParser.parse(new JSONObject());
        assertEquals(5, AdConfig3.clampMaxCount(bare, 5));
        assertFalse(PlayConfig.isEnabled(bare));
        assertEquals(0, AdBehaviorConfig.getType(bare));
    }

    @Test
    public void malformedEntryIsRefused() throws Exception {
        JSONObject ad = adJson();
        // Replaces the image array with one holding a bare number instead of an object. The whole
        // parse then yields null rather than dropping the entry.
        ad.put(key(56626, 91, 95, 83, 85, 87), new JSONArray().put(5));
        assertNull(AdParser.parse(ad));
        assertNull(AdParser.parse(null));
    }

    @Test
    public void anAdBuiltWithoutAnExtraIsHashedTaggedAndCompared() {
        // as the download task manager rebuilds one: no extra is set
        AdData built = new AdData();
        // Membership in the HashSet holds only if hashCode and equals agree for an ad whose extra
        // was never set.
        Set<AdData> ads = new HashSet<>(List.of(built));
        assertTrue(ads.contains(built));
        assertNotNull(built.getUniqueTag());
        AdData other = new AdData();
        other.setExtra("extra-2");
        // A differing extra alone is enough to make two otherwise default ads unequal.
        assertFalse(built.equals(other));
    }
}
