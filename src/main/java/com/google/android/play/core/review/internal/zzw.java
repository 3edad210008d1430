/*
 * Reports whether a package named by a decoded string is installed, enabled and signed by an
 * expected certificate. Each signature is hashed through zzv and compared with a fixed hash; a
 * second fixed hash is accepted only on builds whose tags contain one of two decoded markers. A
 * missing package, a disabled one, an empty signature list or no matching signature each yield
 * false.
 */
package com.google.android.play.core.review.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.common.decrypt_string;

public final class zzw {
    /**
     * Logger used only when the package reports no signatures.
     */
    private static final zzi zza = new zzi(decrypt_string.decrypt(new int[]{51331, 211, 235, 236, 237, 230, 240, 232, 250, 213, 230, 241, 234, 229, 234, 224, 226, 247, 234, 236, 237, 214, 247, 234, 239, 240}));

    public static boolean zza(Context context) {
        String packageName = decrypt_string.decrypt(new int[]{46052, 135, 139, 137, 202, 133, 138, 128, 150, 139, 141, 128, 202, 146, 129, 138, 128, 141, 138, 131});
        try {
            // A disabled package fails before its signatures are read; a missing one throws
            // NameNotFoundException, which is caught below and also yields false.
            if (!context.getPackageManager().getApplicationInfo(packageName, 0).enabled) {
                return false;
            }
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills in the signatures array.
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
            if (signatures != null && signatures.length != 0) {
                // The first signature matching an accepted hash returns true; if the loop ends
                // with no match, the result is false.
                for (Signature signature : signatures) {
                    String hash = zzv.zza(signature.toByteArray());
                    String expectedHash = decrypt_string.decrypt(new int[]{11624, 80, 56, 89, 27, 63, 88, 45, 56, 34, 11, 27, 4, 31, 95, 61, 18, 58, 27, 1, 48, 36, 94, 92, 31, 69, 39, 93, 88, 45, 12, 69, 58, 42, 33, 43, 28, 9, 17, 89, 15, 90, 92, 37});
                    // A signature that fails the first hash is skipped unless the build tags allow
                    // the second hash and that hash matches.
                    if (!expectedHash.equals(hash)) {
                        // The second hash is only accepted on builds carrying one of these tags.
                        if (!Build.TAGS.contains(decrypt_string.decrypt(new int[]{6060, 200, 201, 218, 129, 199, 201, 213, 223})) && !Build.TAGS.contains(decrypt_string.decrypt(new int[]{15345, 133, 148, 130, 133, 220, 154, 148, 136, 130}))) {
                            continue;
                        }
                        expectedHash = decrypt_string.decrypt(new int[]{41765, 98, 125, 114, 92, 29, 125, 99, 22, 83, 108, 72, 73, 22, 122, 104, 67, 75, 72, 118, 72, 92, 80, 110, 103, 85, 113, 22, 103, 21, 65, 114, 71, 109, 119, 119, 122, 17, 70, 66, 84, 8, 66, 100});
                        if (!expectedHash.equals(hash)) {
                            continue;
                        }
                    }
                    return true;
                }
                return false;
            }
            // Reached only when signatures are null or empty; this case is logged before returning
            // false.
            zza.zze(decrypt_string.decrypt(new int[]{55133, 13, 53, 50, 51, 56, 46, 54, 36, 125, 45, 60, 62, 54, 60, 58, 56, 125, 52, 46, 125, 51, 50, 41, 125, 46, 52, 58, 51, 56, 57, 125, 112, 112, 125, 45, 50, 46, 46, 52, 63, 49, 36, 125, 46, 56, 49, 59, 112, 63, 40, 52, 49, 41, 125, 45, 60, 62, 54, 60, 58, 56, 115, 125, 30, 50, 40, 49, 57, 125, 51, 50, 41, 125, 43, 56, 47, 52, 59, 36, 115}), new Object[0]);
            return false;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }
}
