/*
 * Client-side binder proxy base. a() starts a request Parcel stamped with the descriptor held in
 * b, and the caller writes its arguments into that Parcel. b(Parcel) then sends the request and
 * returns the reply, which is not recycled here.
 */
package com.google.android.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public class a_2 implements IInterface {
    private final IBinder a;

    private final String b;

    @Override
    public final IBinder asBinder() {
        return this.a;
    }

    protected final Parcel a() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.b);
        return obtain;
    }

    protected final Parcel b(Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            // Transaction code 1 with flags 0 is a blocking call. readException rethrows any
            // exception the remote side wrote into the reply.
            this.a.transact(1, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            // The caller never receives the reply on this path, so it is recycled here. The
            // request is recycled in finally on every path, so callers must not reuse it.
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    protected a_2(IBinder iBinder) {
        this.a = iBinder;
        this.b = decrypt_string.decrypt(new int[]{3623, 68, 72, 74, 9, 64, 72, 72, 64, 75, 66, 9, 70, 73, 67, 85, 72, 78, 67, 9, 65, 78, 73, 84, 76, 94, 9, 66, 95, 83, 66, 85, 73, 70, 75, 85, 66, 65, 66, 85, 85, 66, 85, 9, 110, 96, 66, 83, 110, 73, 84, 83, 70, 75, 75, 117, 66, 65, 66, 85, 85, 66, 85, 116, 66, 85, 81, 78, 68, 66});
    }
}
