/*
 * Binder interface through which a remote side can push a list of URL strings to a callback and
 * ask whether the callback is enabled. UrlListStub.onTransact maps code 1 to setUrls and code 2 to
 * isEnabled and checks the interface token before each call. UrlListProxy uses the same mapping on
 * the calling side, so the two codes must match in both classes. asInterface returns the local
 * callback when it is in the caller's process and a proxy otherwise; IDownloadRegistry uses it to
 * rebuild a callback that arrived as a binder.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

import java.util.List;

public interface IUrlListCallback extends IInterface {
    boolean isEnabled() throws RemoteException;

    void setUrls(List<String> list) throws RemoteException;

    public static abstract class UrlListStub extends Binder implements IUrlListCallback {
        public UrlListStub() {
            // Attaches the decoded descriptor so asInterface in the same process returns this
            // callback rather than a proxy.
            attachInterface(this, decrypt_string.decrypt(new int[]{64435, 208, 220, 222, 157, 192, 192, 157, 210, 221, 215, 193, 220, 218, 215, 157, 192, 220, 208, 218, 210, 223, 209, 210, 192, 214, 157, 215, 220, 196, 221, 223, 220, 210, 215, 214, 193, 157, 215, 214, 195, 214, 221, 215, 157, 250, 247, 220, 196, 221, 223, 220, 210, 215, 245, 220, 193, 209, 218, 215, 215, 214, 221, 242, 218, 215, 223, 240, 210, 223, 223, 209, 210, 208, 216}));
        }

        public static IUrlListCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{12972, 207, 195, 193, 130, 223, 223, 130, 205, 194, 200, 222, 195, 197, 200, 130, 223, 195, 207, 197, 205, 192, 206, 205, 223, 201, 130, 200, 195, 219, 194, 192, 195, 205, 200, 201, 222, 130, 200, 201, 220, 201, 194, 200, 130, 229, 232, 195, 219, 194, 192, 195, 205, 200, 234, 195, 222, 206, 197, 200, 200, 201, 194, 237, 197, 200, 192, 239, 205, 192, 192, 206, 205, 207, 199}));
            // Without a matching local interface the binder is wrapped in a UrlListProxy, and both
            // methods then cross processes.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IUrlListCallback)) ? new UrlListProxy(iBinder) : (IUrlListCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String decrypt = decrypt_string.decrypt(new int[]{36308, 183, 187, 185, 250, 167, 167, 250, 181, 186, 176, 166, 187, 189, 176, 250, 167, 187, 183, 189, 181, 184, 182, 181, 167, 177, 250, 176, 187, 163, 186, 184, 187, 181, 176, 177, 166, 250, 176, 177, 164, 177, 186, 176, 250, 157, 144, 187, 163, 186, 184, 187, 181, 176, 146, 187, 166, 182, 189, 176, 176, 177, 186, 149, 189, 176, 184, 151, 181, 184, 184, 182, 181, 183, 191});
            // The checks are nested negations: a code that is neither 1 nor 2 falls through to the
            // INTERFACE_TRANSACTION test (1598968902), which is answered with the descriptor, and
            // any other code goes to Binder's default handling.
            if (i != 1) {
                if (i != 2) {
                    if (i != 1598968902) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel2.writeString(decrypt);
                    return true;
                }
                // Only code 2 reaches this point. The token is checked, isEnabled runs, and its
                // result is written as 1 or 0 after the no-exception header.
                parcel.enforceInterface(decrypt);
                boolean isEnabled = isEnabled();
                parcel2.writeNoException();
                parcel2.writeInt(isEnabled ? 1 : 0);
                return true;
            }
            // Only code 1 reaches this point. createStringArrayList rebuilds the list written by
            // writeStringList and returns null if a null list was sent, so setUrls may receive
            // null.
            parcel.enforceInterface(decrypt);
            setUrls(parcel.createStringArrayList());
            parcel2.writeNoException();
            return true;
        }

        public static class UrlListProxy implements IUrlListCallback {
            public static IUrlListCallback sDefaultImpl;
            private IBinder remote;

            UrlListProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IUrlListCallback
            public void setUrls(List<String> list) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{62086, 229, 233, 235, 168, 245, 245, 168, 231, 232, 226, 244, 233, 239, 226, 168, 245, 233, 229, 239, 231, 234, 228, 231, 245, 227, 168, 226, 233, 241, 232, 234, 233, 231, 226, 227, 244, 168, 226, 227, 246, 227, 232, 226, 168, 207, 194, 233, 241, 232, 234, 233, 231, 226, 192, 233, 244, 228, 239, 226, 226, 227, 232, 199, 239, 226, 234, 197, 231, 234, 234, 228, 231, 229, 237}));
                    // A null list is written with a length of -1, which the stub reads back as
                    // null; an empty list arrives as an empty list.
                    obtain.writeStringList(list);
                    // Code 1 must match the setUrls branch in the stub. If transact returns false
                    // and a default callback exists, the list goes to it instead.
                    if (this.remote.transact(1, obtain, obtain2, 0) || UrlListStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        UrlListStub.getDefaultImpl().setUrls(list);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.IUrlListCallback
            public boolean isEnabled() throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(decrypt_string.decrypt(new int[]{28357, 166, 170, 168, 235, 182, 182, 235, 164, 171, 161, 183, 170, 172, 161, 235, 182, 170, 166, 172, 164, 169, 167, 164, 182, 160, 235, 161, 170, 178, 171, 169, 170, 164, 161, 160, 183, 235, 161, 160, 181, 160, 171, 161, 235, 140, 129, 170, 178, 171, 169, 170, 164, 161, 131, 170, 183, 167, 172, 161, 161, 160, 171, 132, 172, 161, 169, 134, 164, 169, 169, 167, 164, 166, 174}));
                    // Code 2 selects isEnabled in the stub; if the codes were swapped here, the
                    // other method would be called.
                    if (this.remote.transact(2, obtain, obtain2, 0) || UrlListStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // Any non-zero reply int is read as enabled, matching the stub's 1 for
                        // true and 0 for false.
                        if (obtain2.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    }
                    return UrlListStub.getDefaultImpl().isEnabled();
                } finally {
                    // Both parcels are returned to the pool whether the call succeeds, falls back
                    // or throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Returns UrlListProxy.sDefaultImpl, which both proxy methods use as their fallback and
         * which is null unless it has been assigned.
         */
        public static IUrlListCallback getDefaultImpl() {
            return UrlListProxy.sDefaultImpl;
        }
    }
}
