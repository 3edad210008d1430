/*
 * Runs the script bridge with BrabeDexApp as the application, so its startup has run before each
 * test. The tests check four things. GetMapIndex returns values that count up. Saved user info
 * reads back, and missing keys read as the default of Helper or BrabeDexApp. Rewarded-ad results
 * reach UnityPlayer.sentMessages as arrays of strings. getLanguageText fills numbered placeholders
 * from the numbers it matches.
 */
package com.brabedex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.decrypt_string;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The game scripts' bridge as the alternative start joins it: BrabeDexApp loads its native libraries and hands
 * itself to Helper.init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrabeDexApp.class)
public class ScriptBridgeTest {

    @Test
    public void mapIndexCountsOnFromTheSavedCounter() {
        // In a fresh sandbox the first call returns 2, and each later call returns one more than
        // the one before.
        assertEquals(2, Helper.GetMapIndex());
        assertEquals(3, Helper.GetMapIndex());
        assertEquals(4, Helper.GetMapIndex());
    }

    @Test
    public void userInfoIsReadBackAsSavedAndMissingKeysReadAsOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Helper's getter reads a key that was never saved as 1.
        assertEquals(1, Helper.getUserInfo(app, "level"));
        Helper.saveUserInfo(app, "level", 7);
        assertEquals(7, Helper.getUserInfo(app, "level"));

        // BrabeDexApp's own getter reads a missing key as 0, unlike Helper's.
        assertEquals(0, BrabeDexApp.getUserInfo(app, "coins"));
        BrabeDexApp.saveUserInfo(app, "coins", 250);
        assertEquals(250, BrabeDexApp.getUserInfo(app, "coins"));
    }

    @Test
    public void rewardedAdResultsReachTheScripts() {
        // sentMessages is static, so it is cleared before messages are counted.
        UnityPlayer.sentMessages.clear();
        assertTrue(Helper.isRewardedVideoAdReady());
        Helper.showRewardedAd();
        JavaUnity.RewardCallBackSeccess();
        JavaUnity.RewardCallBackFail();

        // Each message is compared whole, as the exact array of strings sent, in sending order.
        assertEquals(2, UnityPlayer.sentMessages.size());
        assertArrayEquals(new String[]{
                decrypt_string.decrypt(new int[]{18047, 48, 25, 25, 26, 13, 12, 50, 30, 17, 30, 24, 26, 13}),
                decrypt_string.decrypt(new int[]{61260, 3, 60, 41, 34, 15, 35, 34, 56, 41, 34, 56}),
                decrypt_string.decrypt(new int[]{52090, 9, 15, 25, 25, 31, 9, 9})}, UnityPlayer.sentMessages.get(0));
        assertArrayEquals(new String[]{
                decrypt_string.decrypt(new int[]{30547, 28, 53, 53, 54, 33, 32, 30, 50, 61, 50, 52, 54, 33}),
                decrypt_string.decrypt(new int[]{6410, 69, 122, 111, 100, 73, 101, 100, 126, 111, 100, 126}),
                decrypt_string.decrypt(new int[]{54491, 189, 186, 178, 183})}, UnityPlayer.sentMessages.get(1));
    }

    /** The placeholders are written as the decrypt_string stand-in gives them. */
    @Test
    public void languageTextFillsPlaceholdersInMatchOrderAndTextWithoutTableStaysAsIs() {
        // These two strings are the placeholder delimiters as the bridge writes them, so location
        // holds placeholders numbered 0, 1 and 2.
        String open = decrypt_string.decrypt(new int[]{16335, 180});
        String close = decrypt_string.decrypt(new int[]{13326, 115});
        String location = "won " + open + 0 + close + " of " + open + 1 + close + ", " + open + 2 + close;
        // The pattern \d+ finds 12 and then 30, which fill placeholders 0 and 1 in that order;
        // with no third match, placeholder 2 stays as written.
        assertEquals("won 12 of 30, " + open + 2 + close,
                Helper.getLanguageText("{\"a\":12,\"b\":30}", "score", location, "\\d+"));

        // Text that has no language table comes back unchanged.
        assertEquals("Start Game", Helper.getText("Start Game"));
    }
}
