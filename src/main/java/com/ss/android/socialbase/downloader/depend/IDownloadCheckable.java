/*
 * Lets one process ask another whether something is running, over Android Binder, with a single
 * boolean query. CheckableStub is the receiving side: a local object extends it, and onTransact
 * unpacks transaction code 1, calls isRunning and writes the answer back as an int. CheckableProxy
 * is the calling side: it writes the interface token, sends code 1 through the remote IBinder and
 * turns the reply int back into a boolean. asInterface chooses between the local object and a
 * proxy, and getDefaultImpl gives the proxy a fallback target when the remote does not handle the
 * call.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IDownloadCheckable extends IInterface {
    boolean isRunning() throws RemoteException;

    public static abstract class CheckableStub extends Binder implements IDownloadCheckable {
        public CheckableStub() {
            // Registers this object under the decoded descriptor, so queryLocalInterface on this
            // same binder returns it and in-process callers can skip parceling.
            attachInterface(this, decrypt_string.decrypt(new int[]{35933, 62, 50, 48, 115, 46, 46, 115, 60, 51, 57, 47, 50, 52, 57, 115, 46, 50, 62, 52, 60, 49, 63, 60, 46, 56, 115, 57, 50, 42, 51, 49, 50, 60, 57, 56, 47, 115, 57, 56, 45, 56, 51, 57, 115, 20, 25, 50, 42, 51, 49, 50, 60, 57, 28, 52, 57, 49, 20, 51, 41, 56, 47, 62, 56, 45, 41, 50, 47}));
        }

        public static IDownloadCheckable asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{520, 107, 103, 101, 38, 123, 123, 38, 105, 102, 108, 122, 103, 97, 108, 38, 123, 103, 107, 97, 105, 100, 106, 105, 123, 109, 38, 108, 103, 127, 102, 100, 103, 105, 108, 109, 122, 38, 108, 109, 120, 109, 102, 108, 38, 65, 76, 103, 127, 102, 100, 103, 105, 108, 73, 97, 108, 100, 65, 102, 124, 109, 122, 107, 109, 120, 124, 103, 122}));
            // A null or mismatched local interface means the binder lives in another process or
            // serves another type, so calls go through a new CheckableProxy; otherwise the local
            // object is used directly.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadCheckable)) ? new CheckableProxy(iBinder) : (IDownloadCheckable) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String decrypt = decrypt_string.decrypt(new int[]{28359, 164, 168, 170, 233, 180, 180, 233, 166, 169, 163, 181, 168, 174, 163, 233, 180, 168, 164, 174, 166, 171, 165, 166, 180, 162, 233, 163, 168, 176, 169, 171, 168, 166, 163, 162, 181, 233, 163, 162, 183, 162, 169, 163, 233, 142, 131, 168, 176, 169, 171, 168, 166, 163, 134, 174, 163, 171, 142, 169, 179, 162, 181, 164, 162, 183, 179, 168, 181});
            // Code 1 is the only method code, and enforceInterface rejects a parcel whose token
            // does not match before isRunning runs.
            if (i == 1) {
                parcel.enforceInterface(decrypt);
                boolean isRunning = isRunning();
                parcel2.writeNoException();
                // True is sent as 1 and false as 0; the proxy treats any non-zero value as true.
                parcel2.writeInt(isRunning ? 1 : 0);
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(decrypt);
                return true;
            }
        }

        public static class CheckableProxy implements IDownloadCheckable {
            public static IDownloadCheckable sDefaultImpl;
            private IBinder remote;

            CheckableProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IDownloadCheckable
            public boolean isRunning() throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{34136, 59, 55, 53, 118, 43, 43, 118, 57, 54, 60, 42, 55, 49, 60, 118, 43, 55, 59, 49, 57, 52, 58, 57, 43, 61, 118, 60, 55, 47, 54, 52, 55, 57, 60, 61, 42, 118, 60, 61, 40, 61, 54, 60, 118, 17, 28, 55, 47, 54, 52, 55, 57, 60, 25, 49, 60, 52, 17, 54, 44, 61, 42, 59, 61, 40, 44, 55, 42}));
                    // Flags 0 make this a blocking two-way call. If transact returns false and a
                    // default implementation is set, the call goes to that object instead;
                    // otherwise the reply is read, and readException rethrows any exception the
                    // stub side wrote.
                    if (this.remote.transact(1, obtain, obtain2, 0) || CheckableStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        if (obtain2.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    }
                    return CheckableStub.getDefaultImpl().isRunning();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Returns the static CheckableProxy.sDefaultImpl, which is null until something assigns
         * it.
         */
        public static IDownloadCheckable getDefaultImpl() {
            return CheckableProxy.sDefaultImpl;
        }
    }
}
