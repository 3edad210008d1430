/*
 * Holds one Feature constant at version 7 and a one-element array that contains that same
 * constant.
 */
package com.google.android.gms.internal.base;

import com.common.decrypt_string;
import com.google.android.gms.common.Feature;

public final class zav {

    public static final Feature zaa = new Feature(decrypt_string.decrypt(new int[]{
            53988, 137, 139, 128, 145, 136, 129, 141, 138, 151, 144, 133, 136, 136}), 7L);
    public static final Feature[] zab = {zaa};
}
