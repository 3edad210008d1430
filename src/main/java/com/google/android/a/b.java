/*
 * Server-side binder base that registers itself under a fixed descriptor. It checks each incoming
 * transaction and routes it to a(), which subclasses override to handle their codes.
 */
package com.google.android.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public class b extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected boolean a(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
        // Subclasses handle their codes; returning false marks a code as unknown.
        return false;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // 16777215 is 0xFFFFFF, the last user transaction code. Higher codes, such as Binder's
        // interface query, go to Binder first and fall through to a() only if it does not claim
        // them. Code 1 instead has the caller's descriptor checked, and enforceInterface throws
        // SecurityException on a mismatch.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return a(i, parcel, parcel2);
    }

    protected b() {
        // After attachInterface, queryLocalInterface returns this object for that descriptor, and
        // getInterfaceDescriptor in onTransact returns the same string.
        attachInterface(this,decrypt_string.decrypt(new int[]{26049,162,174,172,239,166,174,174,166,173,164,239,160,175,165,179,174,168,165,239,167,168,175,178,170,184,239,164,185,181,164,179,175,160,173,179,164,167,164,179,179,164,179,239,136,134,164,181,136,175,178,181,160,173,173,147,164,167,164,179,179,164,179,146,164,179,183,168,162,164}));
    }
}
