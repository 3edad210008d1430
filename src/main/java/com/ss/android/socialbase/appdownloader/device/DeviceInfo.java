/*
 * Builds one text constant when the class loads, from fixed strings plus the platform's release
 * version and build ID, and the model when the codename matches a fixed value. Each optional piece
 * is added only when its source value is non-empty, so the shape of the result varies by device.
 */
package com.ss.android.socialbase.appdownloader.device;

import android.text.TextUtils;

import com.common.decrypt_string;

public class DeviceInfo {
    public static final String DEVICE_INFO;

    static {
        StringBuilder info = new StringBuilder();

        String osVersion = android.os.Build.VERSION.RELEASE;
        boolean isOsVersionExist = !TextUtils.isEmpty(osVersion);
        boolean isOsBuildIdExist = !TextUtils.isEmpty(android.os.Build.ID);

        // True only when the codename equals a fixed string and a model is set, and only then does
        // the model appear in the output.
        boolean isSpecialRelease = decrypt_string.decrypt(new int[]{26364, 174, 185, 176}).equals(android.os.Build.VERSION.CODENAME)
                && !TextUtils.isEmpty(android.os.Build.MODEL);

        info.append(decrypt_string.decrypt(new int[]{53364, 53, 4, 4, 48, 27, 3, 26, 24, 27, 21, 16, 17, 6}));

        if (isOsVersionExist) {
            info.append(decrypt_string.decrypt(new int[]{5639, 40}));
            info.append(osVersion);
        }

        info.append(decrypt_string.decrypt(new int[]{35236, 132, 140, 232, 205, 202, 209, 220, 159, 132, 241, 159, 132, 229, 202, 192, 214, 203, 205, 192}));

        String delimiter = decrypt_string.decrypt(new int[]{59688, 8});
        // The release version is written a second time here, after the fixed segment, behind the
        // shared delimiter.
        if (isOsVersionExist) {
            info.append(delimiter);
            info.append(osVersion);
        }

        // This group's opening string is written only when at least one of model or build ID will
        // follow it, though the closing string below is always appended.
        if (isSpecialRelease || isOsBuildIdExist) {
            info.append(decrypt_string.decrypt(new int[]{1771, 208}));
            if (isSpecialRelease) {
                info.append(delimiter);
                info.append(android.os.Build.MODEL);
            }

            if (isOsBuildIdExist) {
                info.append(decrypt_string.decrypt(new int[]{8420, 196, 166, 145, 141, 136, 128, 203}));
                info.append(android.os.Build.ID);
            }
        }

        info.append(decrypt_string.decrypt(new int[]{13588, 61}));

        // Assigned once in the static block, so the value is fixed for the life of the process.
        DEVICE_INFO = info.toString();
    }
}
