/*
 * Proxy side of one remote call. It wraps an IBinder and marshals a request holding a string, a
 * Bundle and a callback. The request is sent as a one-way transaction through the base class.
 */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public final class zzd extends zza implements zzf {
  zzd(IBinder binder) {
    super(binder, decrypt_string.decrypt(new int[]{20116, 247, 251, 249, 186, 243, 251, 251, 243, 248, 241, 186, 245, 250, 240, 230, 251, 253, 240, 186, 228, 248, 245, 237, 186, 247, 251, 230, 241, 186, 253, 250, 245, 228, 228, 230, 241, 226, 253, 241, 227, 186, 228, 230, 251, 224, 251, 247, 251, 248, 186, 221, 221, 250, 213, 228, 228, 198, 241, 226, 253, 241, 227, 199, 241, 230, 226, 253, 247, 241}));
  }

  @Override
  public final void zzc(String rawStr, Bundle appInfo, zzh callback) throws RemoteException {
    // The Parcel already carries the interface token; the arguments below must be written in the
    // order the remote side reads them.
    Parcel parcel = this.zza();
    parcel.writeString(rawStr);
    zzc.zzc(parcel, appInfo);
    zzc.zzd(parcel, callback);
    // zzb recycles the Parcel, so it must not be touched after this call.
    this.zzb(2, parcel);
  }
}
