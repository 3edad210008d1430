/*
 * Sends a single cancel request from one process to another over Android Binder. CancelStub
 * receives transaction code 1, checks the interface token and calls cancel on the local
 * implementation. CancelProxy, on the calling side, writes the token, sends code 1 through its
 * IBinder and blocks until the reply arrives; the reply carries only a possible exception.
 * asInterface returns the local object when it shares the binder's process and wraps the binder in
 * a proxy otherwise.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IDownloadControl extends IInterface {
    public static abstract class CancelStub extends Binder implements IDownloadControl {
        public CancelStub() {
            // Attaches the decoded descriptor so asInterface, called in this process, finds this
            // object without going through a proxy.
            attachInterface(this, decrypt_string.decrypt(new int[]{63805, 94, 82, 80, 19, 78, 78, 19, 92, 83, 89, 79, 82, 84, 89, 19, 78, 82, 94, 84, 92, 81, 95, 92, 78, 88, 19, 89, 82, 74, 83, 81, 82, 92, 89, 88, 79, 19, 89, 88, 77, 88, 83, 89, 19, 116, 121, 82, 74, 83, 81, 82, 92, 89, 121, 84, 78, 86, 110, 77, 92, 94, 88, 124, 84, 89, 81, 126, 92, 81, 81, 95, 92, 94, 86}));
        }

        public static IDownloadControl asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{54667, 232, 228, 230, 165, 248, 248, 165, 234, 229, 239, 249, 228, 226, 239, 165, 248, 228, 232, 226, 234, 231, 233, 234, 248, 238, 165, 239, 228, 252, 229, 231, 228, 234, 239, 238, 249, 165, 239, 238, 251, 238, 229, 239, 165, 194, 207, 228, 252, 229, 231, 228, 234, 239, 207, 226, 248, 224, 216, 251, 234, 232, 238, 202, 226, 239, 231, 200, 234, 231, 231, 233, 234, 232, 224}));
            // A missing or foreign local interface leads to a new CancelProxy around the binder,
            // so the caller always gets something that can cancel.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadControl)) ? new CancelProxy(iBinder) : (IDownloadControl) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String decrypt = decrypt_string.decrypt(new int[]{48045, 206, 194, 192, 131, 222, 222, 131, 204, 195, 201, 223, 194, 196, 201, 131, 222, 194, 206, 196, 204, 193, 207, 204, 222, 200, 131, 201, 194, 218, 195, 193, 194, 204, 201, 200, 223, 131, 201, 200, 221, 200, 195, 201, 131, 228, 233, 194, 218, 195, 193, 194, 204, 201, 233, 196, 222, 198, 254, 221, 204, 206, 200, 236, 196, 201, 193, 238, 204, 193, 193, 207, 204, 206, 198});
            if (i == 1) {
                parcel.enforceInterface(decrypt);
                // cancel runs before writeNoException, so the no-exception header is written only
                // after cancel returns normally.
                cancel();
                parcel2.writeNoException();
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(decrypt);
                return true;
            }
        }

        public static class CancelProxy implements IDownloadControl {
            public static IDownloadControl sDefaultImpl;
            private IBinder remote;

            CancelProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IDownloadControl
            public void cancel() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{31442, 177, 189, 191, 252, 161, 161, 252, 179, 188, 182, 160, 189, 187, 182, 252, 161, 189, 177, 187, 179, 190, 176, 179, 161, 183, 252, 182, 189, 165, 188, 190, 189, 179, 182, 183, 160, 252, 182, 183, 162, 183, 188, 182, 252, 155, 150, 189, 165, 188, 190, 189, 179, 182, 150, 187, 161, 185, 129, 162, 179, 177, 183, 147, 187, 182, 190, 145, 179, 190, 190, 176, 179, 177, 185}));
                    // If transact returns false and a default implementation exists, cancel is
                    // forwarded to it; otherwise the reply is checked.
                    if (this.remote.transact(1, obtain, obtain2, 0) || CancelStub.getDefaultImpl() == null) {
                        // The reply has no payload, so readException only rethrows an exception
                        // the stub side reported.
                        obtain2.readException();
                    } else {
                        CancelStub.getDefaultImpl().cancel();
                    }
                } finally {
                    // The finally block returns both parcels to the pool even when the call
                    // throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Fallback target read by CancelProxy; null unless CancelProxy.sDefaultImpl has been
         * assigned.
         */
        public static IDownloadControl getDefaultImpl() {
            return CancelProxy.sDefaultImpl;
        }
    }

    void cancel() throws RemoteException;
}
