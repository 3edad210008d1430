package com.bytedance.sdk.openadsdk.core.config;

/** A splash ad's card settings: whether it has a card after the splash, the card's size and whether a skip ends it all. */
public class AdConfigUtils {
    /** Whether the splash leaves its card in the host's container (the ad's plain key splash_card). */
    public static boolean isCardEnabled(AdData ad) {
        return ad != null && ad.isSplashCardEnabled();
    }

    /** Whether a skip closes the splash without its card (the ad's plain key direct_skip). */
    public static boolean isDirectSkip(AdData ad) {
        return ad != null && ad.isDirectSkip();
    }

    /** The card's width and height (the ad's size); null without an ad. */
    public static int[] getSplashSize(AdData ad) {
        return ad == null ? null : new int[]{ad.getSizeWidth(), ad.getSizeHeight()};
    }
}
