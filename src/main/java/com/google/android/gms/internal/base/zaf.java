/*
 * Holds one Feature constant at version 1 and a one-element array that contains that same
 * constant.
 */
package com.google.android.gms.internal.base;

import com.common.decrypt_string;
import com.google.android.gms.common.Feature;

public final class zaf {
  public static final Feature zaa = new Feature(decrypt_string.decrypt(new int[] {
      55686, 197, 202, 207, 195, 200, 210, 217, 210, 195, 202, 195, 203, 195, 210, 212, 223}), 1L);

  public static final Feature[] zab = { zaa };
}
