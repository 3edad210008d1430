/*
 * Delivers a download failure report, made of a DownloadInfo, a BaseException and an int, from one
 * process to a listener in another over Android Binder. FailureProxy writes the three arguments
 * into a parcel in a fixed order and sends transaction code 1. FailureStub.onTransact reads them
 * back in the same order and calls onFailure on the local listener. Either object argument may be
 * null; a null travels as a 0 presence flag with no body. asInterface picks the local listener or
 * a new proxy, and getDefaultImpl supplies a fallback target.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadFailureListener extends IInterface {
    void onFailure(DownloadInfo downloadInfo, BaseException baseException, int i) throws RemoteException;

    public static abstract class FailureStub extends Binder implements IDownloadFailureListener {
        public FailureStub() {
            // Attaches the decoded descriptor so queryLocalInterface on this binder returns this
            // listener within the same process.
            attachInterface(this, decrypt_string.decrypt(new int[]{10257, 114, 126, 124, 63, 98, 98, 63, 112, 127, 117, 99, 126, 120, 117, 63, 98, 126, 114, 120, 112, 125, 115, 112, 98, 116, 63, 117, 126, 102, 127, 125, 126, 112, 117, 116, 99, 63, 117, 116, 97, 116, 127, 117, 63, 88, 85, 126, 102, 127, 125, 126, 112, 117, 80, 120, 117, 125, 85, 116, 97, 116, 127, 117}));
        }

        public static IDownloadFailureListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{6979, 32, 44, 46, 109, 48, 48, 109, 34, 45, 39, 49, 44, 42, 39, 109, 48, 44, 32, 42, 34, 47, 33, 34, 48, 38, 109, 39, 44, 52, 45, 47, 44, 34, 39, 38, 49, 109, 39, 38, 51, 38, 45, 39, 109, 10, 7, 44, 52, 45, 47, 44, 34, 39, 2, 42, 39, 47, 7, 38, 51, 38, 45, 39}));
            // Without a matching local interface, the binder is wrapped in a FailureProxy that
            // sends each failure across processes.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadFailureListener)) ? new FailureProxy(iBinder) : (IDownloadFailureListener) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String decrypt = decrypt_string.decrypt(new int[]{38226, 49, 61, 63, 124, 33, 33, 124, 51, 60, 54, 32, 61, 59, 54, 124, 33, 61, 49, 59, 51, 62, 48, 51, 33, 55, 124, 54, 61, 37, 60, 62, 61, 51, 54, 55, 32, 124, 54, 55, 34, 55, 60, 54, 124, 27, 22, 61, 37, 60, 62, 61, 51, 54, 19, 59, 54, 62, 22, 55, 34, 55, 60, 54});
            if (i == 1) {
                parcel.enforceInterface(decrypt);
                // Java evaluates arguments from left to right, so the reads follow the proxy's
                // write order: a presence int, then the DownloadInfo body; a presence int, then
                // the BaseException body; then the int. A 0 flag yields null and reads no body.
                // Changing the order on only one side would misread every later field.
                onFailure(parcel.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? BaseException.CREATOR.createFromParcel(parcel) : null, parcel.readInt());
                parcel2.writeNoException();
                return true;
            } else if (i != 1598968902) {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION, answered with the descriptor; other
                // codes go to Binder's default handling.
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(decrypt);
                return true;
            }
        }

        public static class FailureProxy implements IDownloadFailureListener {
            public static IDownloadFailureListener sDefaultImpl;
            private IBinder remote;

            FailureProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IDownloadFailureListener
            public void onFailure(DownloadInfo downloadInfo, BaseException baseException, int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{54881, 2, 14, 12, 79, 18, 18, 79, 0, 15, 5, 19, 14, 8, 5, 79, 18, 14, 2, 8, 0, 13, 3, 0, 18, 4, 79, 5, 14, 22, 15, 13, 14, 0, 5, 4, 19, 79, 5, 4, 17, 4, 15, 5, 79, 40, 37, 14, 22, 15, 13, 14, 0, 5, 32, 8, 5, 13, 37, 4, 17, 4, 15, 5}));
                    // Writes 1 followed by the object, or only 0 for null, matching the stub's
                    // readInt() != 0 test.
                    if (downloadInfo != null) {
                        obtain.writeInt(1);
                        downloadInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (baseException != null) {
                        obtain.writeInt(1);
                        baseException.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // The plain int goes last, after both object slots, which is where the stub's
                    // final readInt expects it.
                    obtain.writeInt(i);
                    // If transact returns false and a default listener is set, the same three
                    // arguments go to it; otherwise readException rethrows any exception reported
                    // by the stub side.
                    if (this.remote.transact(1, obtain, obtain2, 0) || FailureStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        FailureStub.getDefaultImpl().onFailure(downloadInfo, baseException, i);
                    }
                } finally {
                    // Both parcels are recycled whether or not the transaction throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Returns FailureProxy.sDefaultImpl, which is null unless it has been assigned.
         */
        public static IDownloadFailureListener getDefaultImpl() {
            return FailureProxy.sDefaultImpl;
        }
    }
}
