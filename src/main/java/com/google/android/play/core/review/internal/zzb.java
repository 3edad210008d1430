/*
 * Server-side base for a Binder stub that registers itself under a fixed interface descriptor and
 * routes incoming transactions. Codes above the user range go to Binder's own handling first. User
 * codes have their interface token checked and then reach zza. Subclasses override zza to handle
 * specific codes; here it returns false, meaning the code was not handled.
 */
package com.google.android.play.core.review.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public class zzb extends Binder implements IInterface {
  protected zzb(String descriptor) {
    // attachInterface makes queryLocalInterface with this descriptor return this object for
    // callers in the same process.
    this.attachInterface(this, decrypt_string.decrypt(new int[]{49764, 7, 11, 9, 74, 3, 11, 11, 3, 8, 1, 74, 5, 10, 0, 22, 11, 13, 0, 74, 20, 8, 5, 29, 74, 7, 11, 22, 1, 74, 13, 10, 5, 20, 20, 22, 1, 18, 13, 1, 19, 74, 20, 22, 11, 16, 11, 7, 11, 8, 74, 45, 45, 10, 37, 20, 20, 54, 1, 18, 13, 1, 19, 55, 1, 22, 18, 13, 7, 1, 39, 5, 8, 8, 6, 5, 7, 15}));
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // codes above the user range go to Binder's own handling
    if (code > 16777215) {
      // If Binder handles the system code, stop here; otherwise control falls through to zza.
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // enforceInterface throws SecurityException when the Parcel's token does not match, so
      // mismatched requests never reach zza.
      data.enforceInterface(this.getInterfaceDescriptor());
    }

    return this.zza(code, data, reply, flags);
  }

  protected boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    return false;
  }
}
