/*
 * Makes a single binder call to an id service and reads back one string. queryCode writes an
 * interface token obtained from CommandBridge and sends the first transaction code. It rethrows
 * any remote exception the reply carries and returns the reply's string, recycling both parcels in
 * finally.
 */
package device.probe;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client of a manufacturer's id service: one call, answered with a string.
 */
class ParcelStringProxy {
    private final IBinder binder;

    ParcelStringProxy(IBinder binder) {
        this.binder = binder;
    }

    String queryCode() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{}));
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
