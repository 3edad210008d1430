package com.brabedex.android;

import com.common.decrypt_string;
import com.unity3d.player.UnityPlayer;

public class JavaUnity {
    /**
     * The native hook runs first. If it throws, Unity is never notified, and a failed Unity
     * message is only logged.
     */
    public static void RewardCallBackSeccess() {
        try {
            Helper.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            UnityPlayer.UnitySendMessage(decrypt_string.decrypt(new int[]{18047, 48, 25, 25, 26, 13, 12, 50, 30, 17, 30, 24, 26, 13}), decrypt_string.decrypt(new int[]{61260, 3, 60, 41, 34, 15, 35, 34, 56, 41, 34, 56}), decrypt_string.decrypt(new int[]{52090, 9, 15, 25, 25, 31, 9, 9}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same order as the success path: if the native failure hook throws, Unity is not
     * told.
     */
    public static void RewardCallBackFail() {
        try {
            Helper.onAdFailed();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            UnityPlayer.UnitySendMessage(decrypt_string.decrypt(new int[]{30547, 28, 53, 53, 54, 33, 32, 30, 50, 61, 50, 52, 54, 33}), decrypt_string.decrypt(new int[]{6410, 69, 122, 111, 100, 73, 101, 100, 126, 111, 100, 126}), decrypt_string.decrypt(new int[]{54491, 189, 186, 178, 183}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
