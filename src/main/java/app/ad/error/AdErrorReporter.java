/*
 * Sends ad error statistics through StrategyManager, choosing a decoded event tag from the ad
 * config's orientation value. Each method checks specific orientation values in turn. A matching
 * value sends one event with the given status and message, or with a decoded default message when
 * the message is null or empty. Any other orientation value sends nothing.
 */
package app.ad.error;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.soldevel.ad.AdConfig;
import app.ads.display.StrategyManager;

public class AdErrorReporter {

    /**
     * Handles orientations 6, 7 and 8; each branch has its own tag, and all three share the same
     * default message.
     */
    public static void reportErrorCodes678(AdConfig adConfig, String status, String errmsg) {
        // adConfig must be non-null, because getOrientation is called on it directly.
        if (adConfig.getOrientation() == 6) {
            // TextUtils.isEmpty treats null and an empty string alike, so both cases fall back to
            // the decoded default message.
            if (!TextUtils.isEmpty(errmsg)) {
                StrategyManager.getInstance().sendStatEvent(adConfig, status, errmsg,
                        decrypt_string.decrypt(new int[]{43950, 128465, 131044, 241, 76356, 116124, 117885}));
            } else {
                StrategyManager.getInstance().sendStatEvent(adConfig, status, decrypt_string.decrypt(new int[]{51627}),
                        decrypt_string.decrypt(new int[]{43950, 128465, 131044, 241, 76356, 116124, 117885}));
            }
        }
        if (adConfig.getOrientation() == 7) {
            if (!TextUtils.isEmpty(errmsg)) {
                StrategyManager.getInstance().sendStatEvent(adConfig, status, errmsg,
                        decrypt_string.decrypt(new int[]{22203, 67780, 66289, 228, 81050, 74995, 80009, 78184}));
            } else {
                StrategyManager.getInstance().sendStatEvent(adConfig, status, decrypt_string.decrypt(new int[]{51627}),
                        decrypt_string.decrypt(new int[]{22203, 67780, 66289, 228, 81050, 74995, 80009, 78184}));
            }
        }
        if (adConfig.getOrientation() == 8) {
            if (!TextUtils.isEmpty(errmsg)) {
                StrategyManager.getInstance().sendStatEvent(adConfig, status, errmsg,
                        decrypt_string.decrypt(new int[]{45169, 126478, 123963, 46, 56, 50, 62, 63}));
            } else {
                StrategyManager.getInstance().sendStatEvent(adConfig, status, decrypt_string.decrypt(new int[]{51627}),
                        decrypt_string.decrypt(new int[]{45169, 126478, 123963, 46, 56, 50, 62, 63}));
            }
        }

    }
    /**
     * Handles orientations 5 and 4, each with its own tag; the default message here is a different
     * decoded value from the one reportErrorCodes678 uses.
     */
    public static void reportErrorCodes45(AdConfig adConfig, String status, String errmsg) {
        if (adConfig.getOrientation() == 5) {
            if (!TextUtils.isEmpty(errmsg)) {
                StrategyManager.getInstance().sendStatEvent(adConfig, status, errmsg,
                        decrypt_string.decrypt(new int[]{50565, 105466, 102863, 218, 103661, 104906}));
            } else {
                StrategyManager.getInstance().sendStatEvent(adConfig, status, decrypt_string.decrypt(new int[]{52044}),
                        decrypt_string.decrypt(new int[]{50565, 105466, 102863, 218, 103661, 104906}));
            }
        }
        // This is a separate if checked after 5. For example, orientation 4 skips the first branch
        // and sends exactly one event with this tag.
        if (adConfig.getOrientation() == 4) {
            if (!TextUtils.isEmpty(errmsg)) {
                StrategyManager.getInstance().sendStatEvent(adConfig, status, errmsg,
                        decrypt_string.decrypt(new int[]{4030, 86465, 89076, 225, 93292, 87025}));
            } else {
                StrategyManager.getInstance().sendStatEvent(adConfig, status, decrypt_string.decrypt(new int[]{52044}),
                        decrypt_string.decrypt(new int[]{4030, 86465, 89076, 225, 93292, 87025}));
            }
        }
    }
}
