/*
 * Lets a caller in one process hand an IUrlListCallback to a registry in another over Android
 * Binder and learn whether registration succeeded. RegistryProxy writes the callback as a binder
 * object rather than as data and sends transaction code 1. RegistryStub.onTransact turns that
 * binder back into an IUrlListCallback with UrlListStub.asInterface, passes it to register and
 * writes back the boolean result. Because the callback travels as a binder, the registry can later
 * call it across processes through the callback's own proxy.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IDownloadRegistry extends IInterface {
    boolean register(IUrlListCallback iUrlListCallback) throws RemoteException;

    public static abstract class RegistryStub extends Binder implements IDownloadRegistry {
        public RegistryStub() {
            // Attaches the decoded descriptor so an in-process asInterface call returns this
            // registry directly.
            attachInterface(this, decrypt_string.decrypt(new int[]{54280, 107, 103, 101, 38, 123, 123, 38, 105, 102, 108, 122, 103, 97, 108, 38, 123, 103, 107, 97, 105, 100, 106, 105, 123, 109, 38, 108, 103, 127, 102, 100, 103, 105, 108, 109, 122, 38, 108, 109, 120, 109, 102, 108, 38, 65, 76, 103, 127, 102, 100, 103, 105, 108, 78, 103, 122, 106, 97, 108, 108, 109, 102, 73, 97, 108, 100, 64, 105, 102, 108, 100, 109, 122}));
        }

        public static IDownloadRegistry asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{24813, 142, 130, 128, 195, 158, 158, 195, 140, 131, 137, 159, 130, 132, 137, 195, 158, 130, 142, 132, 140, 129, 143, 140, 158, 136, 195, 137, 130, 154, 131, 129, 130, 140, 137, 136, 159, 195, 137, 136, 157, 136, 131, 137, 195, 164, 169, 130, 154, 131, 129, 130, 140, 137, 171, 130, 159, 143, 132, 137, 137, 136, 131, 172, 132, 137, 129, 165, 140, 131, 137, 129, 136, 159}));
            // A null or mismatched local interface means the registry is remote, so a
            // RegistryProxy wraps the binder.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadRegistry)) ? new RegistryProxy(iBinder) : (IDownloadRegistry) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String decrypt = decrypt_string.decrypt(new int[]{50955, 104, 100, 102, 37, 120, 120, 37, 106, 101, 111, 121, 100, 98, 111, 37, 120, 100, 104, 98, 106, 103, 105, 106, 120, 110, 37, 111, 100, 124, 101, 103, 100, 106, 111, 110, 121, 37, 111, 110, 123, 110, 101, 111, 37, 66, 79, 100, 124, 101, 103, 100, 106, 111, 77, 100, 121, 105, 98, 111, 111, 110, 101, 74, 98, 111, 103, 67, 106, 101, 111, 103, 110, 121});
            if (i == 1) {
                parcel.enforceInterface(decrypt);
                // asInterface yields null for a null binder, the callback object itself when it
                // lives in this process, and a UrlListProxy otherwise, so register receives
                // whichever of the three applies.
                boolean register = register(IUrlListCallback.UrlListStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                // The result goes back as 1 or 0 after the no-exception header, which is the order
                // the proxy reads it in.
                parcel2.writeInt(register ? 1 : 0);
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(decrypt);
                return true;
            }
        }

        public static class RegistryProxy implements IDownloadRegistry {
            public static IDownloadRegistry sDefaultImpl;
            private IBinder remote;

            RegistryProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IDownloadRegistry
            public boolean register(IUrlListCallback iUrlListCallback) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{61353, 202, 198, 196, 135, 218, 218, 135, 200, 199, 205, 219, 198, 192, 205, 135, 218, 198, 202, 192, 200, 197, 203, 200, 218, 204, 135, 205, 198, 222, 199, 197, 198, 200, 205, 204, 219, 135, 205, 204, 217, 204, 199, 205, 135, 224, 237, 198, 222, 199, 197, 198, 200, 205, 239, 198, 219, 203, 192, 205, 205, 204, 199, 232, 192, 205, 197, 225, 200, 199, 205, 197, 204, 219}));
                    // A null callback is sent as a null binder. Otherwise asBinder is sent: for a
                    // UrlListStub that is the stub itself, and for a UrlListProxy it is the remote
                    // binder the proxy wraps.
                    obtain.writeStrongBinder(iUrlListCallback != null ? iUrlListCallback.asBinder() : null);
                    // If transact returns false and a default registry is set, registration goes
                    // to it; otherwise the reply is read.
                    if (this.remote.transact(1, obtain, obtain2, 0) || RegistryStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // Any non-zero reply int counts as success; for example, a stub result of
                        // true arrives as 1 and returns true.
                        if (obtain2.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    }
                    return RegistryStub.getDefaultImpl().register(iUrlListCallback);
                } finally {
                    // Both parcels are recycled even if readException rethrows a remote failure.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Fallback registry taken from RegistryProxy.sDefaultImpl, which is null until it is
         * assigned.
         */
        public static IDownloadRegistry getDefaultImpl() {
            return RegistryProxy.sDefaultImpl;
        }
    }
}
