/*
 * Callback stub that accepts transaction code 2 from the remote side. It reads a Bundle from the
 * request and hands it to the subclass's zzb. Any other code returns false.
 */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzg extends zzb implements zzh {
  public zzg() {
    super(decrypt_string.decrypt(new int[]{43339, 40, 36, 38, 101, 44, 36, 36, 44, 39, 46, 101, 42, 37, 47, 57, 36, 34, 47, 101, 59, 39, 42, 50, 101, 40, 36, 57, 46, 101, 34, 37, 42, 59, 59, 57, 46, 61, 34, 46, 60, 101, 59, 57, 36, 63, 36, 40, 36, 39, 101, 2, 2, 37, 10, 59, 59, 25, 46, 61, 34, 46, 60, 24, 46, 57, 61, 34, 40, 46, 8, 42, 39, 39, 41, 42, 40, 32}));
  }

  @Override
  protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code == 2) {
      // The Bundle is read first, then zzc.zzb processes what follows in the Parcel, and only
      // after that is zzb called.
      Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
      zzc.zzb(data);
      this.zzb(bundle);
      return true;
    } else {
      // Returning false tells onTransact that this code was not handled.
      return false;
    }
  }
}
