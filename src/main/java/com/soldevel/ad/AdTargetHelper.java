/*
 * Static helper taking a full-screen ad listener together with an AdResult.
 */
package com.soldevel.ad;

public final class AdTargetHelper {

    public static void notifyTarget(FullScreenAdListener listener, AdResult adResult) {
    }

}
