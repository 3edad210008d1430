/*
 * Client-side base for a Binder proxy. It keeps the remote IBinder and an interface token, builds
 * request Parcels stamped with that token, and sends them as one-way transactions. Subclasses call
 * zza() to get a Parcel, write their arguments in order, and then pass the Parcel to zzb.
 */
package com.google.android.play.core.review.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public class zza implements IInterface {
  private final IBinder zza;
  private final String zzb;

  protected zza(IBinder binder, String descriptor) {
    this.zza = binder;
    // This token is written at the head of every request Parcel, so the receiving stub can check
    // it with enforceInterface.
    this.zzb = decrypt_string.decrypt(new int[]{34556, 159, 147, 145, 210, 155, 147, 147, 155, 144, 153, 210, 157, 146, 152, 142, 147, 149, 152, 210, 140, 144, 157, 133, 210, 159, 147, 142, 153, 210, 149, 146, 157, 140, 140, 142, 153, 138, 149, 153, 139, 210, 140, 142, 147, 136, 147, 159, 147, 144, 210, 181, 181, 146, 189, 140, 140, 174, 153, 138, 149, 153, 139, 175, 153, 142, 138, 149, 159, 153});
  }

  @Override
  public final IBinder asBinder() {
    return this.zza;
  }

  protected final Parcel zza() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(this.zzb);
    return parcel;
  }

  protected final void zzb(int transactionCode, Parcel data) throws RemoteException {
    try {
      // Flag 1 is FLAG_ONEWAY, so no reply Parcel is passed and the call returns without waiting
      // for the remote side.
      this.zza.transact(2, data, null, 1);
    } finally {
      // The Parcel is recycled even when transact throws, so callers must not use it after this
      // call.
      data.recycle();
    }
  }
}
