/*
 * Turns an IBinder into a zzf. A null binder stays null. A stub in the same process registered
 * under the descriptor is returned directly. Any other binder is wrapped in a zzd proxy.
 */
package com.google.android.play.core.review.internal;

import android.os.IBinder;
import android.os.IInterface;

import com.common.decrypt_string;

public abstract class zze extends zzb implements zzf {
  public static zzf zzb(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    } else {
      IInterface localInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{13068, 111, 99, 97, 34, 107, 99, 99, 107, 96, 105, 34, 109, 98, 104, 126, 99, 101, 104, 34, 124, 96, 109, 117, 34, 111, 99, 126, 105, 34, 101, 98, 109, 124, 124, 126, 105, 122, 101, 105, 123, 34, 124, 126, 99, 120, 99, 111, 99, 96, 34, 69, 69, 98, 77, 124, 124, 94, 105, 122, 101, 105, 123, 95, 105, 126, 122, 101, 111, 105}));
      // Wrapping in zzd routes calls through transact, so a remote binder works without a direct
      // cast.
      return (!(localInterface instanceof zzf)) ? new zzd(iBinder) : (zzf) localInterface;
    }
  }

  protected zze() {
    super(null);
  }
}
