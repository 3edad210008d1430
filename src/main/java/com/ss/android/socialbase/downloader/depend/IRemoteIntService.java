/*
 * Sends a long tag to another process over Binder and gets an int back. The abstract stub reads
 * the tag from transaction code 1, passes it to the implementing queryInt, and replies with an
 * empty exception header followed by the int. The proxy returned by asInterface writes the
 * interface token and the tag, sends code 1 and reads the int back. A static default
 * implementation, when set, answers instead whenever transact returns false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IRemoteIntService extends IInterface {
    int queryInt(long tag) throws RemoteException;


    /**
     * Server side: a subclass supplies queryInt, and onTransact routes code 1 to it.
     */
    abstract class IRemoteIntServiceStub extends Binder implements IRemoteIntService {

        public IRemoteIntServiceStub() {
            // Registers this object under the descriptor, so the same-process lookup in
            // asInterface can find it.
            attachInterface(this, decrypt_string.decrypt(new int[]{18661, 134, 138, 136, 203, 150, 150, 203, 132, 139, 129, 151, 138, 140, 129, 203, 150, 138, 134, 140, 132, 137, 135, 132, 150, 128, 203, 129, 138, 146, 139, 137, 138, 132, 129, 128, 151, 203, 129, 128, 149, 128, 139, 129, 203, 172, 166, 141, 144, 139, 142, 166, 139, 145, 164, 140, 129, 137, 166, 132, 137, 134, 144, 137, 132, 145, 138, 151}));
        }

        /**
         * Returns null for a null binder, the local object when the descriptor and type match, and
         * otherwise a new proxy.
         */
        public static IRemoteIntService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{35977, 234, 230, 228, 167, 250, 250, 167, 232, 231, 237, 251, 230, 224, 237, 167, 250, 230, 234, 224, 232, 229, 235, 232, 250, 236, 167, 237, 230, 254, 231, 229, 230, 232, 237, 236, 251, 167, 237, 236, 249, 236, 231, 237, 167, 192, 202, 225, 252, 231, 226, 202, 231, 253, 200, 224, 237, 229, 202, 232, 229, 234, 252, 229, 232, 253, 230, 251}));
            if (iin != null && (iin instanceof IRemoteIntService)) {
                return (IRemoteIntService) iin;
            }
            return new IRemoteIntServiceProxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{37953, 34, 46, 44, 111, 50, 50, 111, 32, 47, 37, 51, 46, 40, 37, 111, 50, 46, 34, 40, 32, 45, 35, 32, 50, 36, 111, 37, 46, 54, 47, 45, 46, 32, 37, 36, 51, 111, 37, 36, 49, 36, 47, 37, 111, 8, 2, 41, 52, 47, 42, 2, 47, 53, 0, 40, 37, 45, 2, 32, 45, 34, 52, 45, 32, 53, 46, 51});
            switch (code) {
                case 1:
                    // A token that does not match the descriptor raises a SecurityException before
                    // the tag is read.
                    data.enforceInterface(descriptor);
                    // The tag is read as a long, which matches the writeLong in the proxy. Reading
                    // any other width would misread the parcel.
                    int _result = queryInt(data.readLong());
                    reply.writeNoException();
                    // The int follows the exception header, in the order the proxy reads them.
                    reply.writeInt(_result);
                    return true;
                case 1598968902:
                    // interface transaction: answer with the descriptor
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: wraps the remote binder and makes queryInt a synchronous call.
         */
        public static class IRemoteIntServiceProxy implements IRemoteIntService {
            /**
             * A static fallback read through getDefaultImpl. It is used only when transact returns
             * false and is null until something assigns it.
             */
            public static IRemoteIntService sDefaultImpl;
            private IBinder mRemote;

            IRemoteIntServiceProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IRemoteIntService
            public int queryInt(long tag) throws RemoteException {
                // Pooled parcels are released in the finally block whether the call returns or
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{49086, 221, 209, 211, 144, 205, 205, 144, 223, 208, 218, 204, 209, 215, 218, 144, 205, 209, 221, 215, 223, 210, 220, 223, 205, 219, 144, 218, 209, 201, 208, 210, 209, 223, 218, 219, 204, 144, 218, 219, 206, 219, 208, 218, 144, 247, 253, 214, 203, 208, 213, 253, 208, 202, 255, 215, 218, 210, 253, 223, 210, 221, 203, 210, 223, 202, 209, 204});
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeLong(tag);
                    // If the remote did not handle code 1 and a fallback exists, the fallback
                    // answers with the same tag.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && IRemoteIntServiceStub.getDefaultImpl() != null) {
                        return IRemoteIntServiceStub.getDefaultImpl().queryInt(tag);
                    }
                    // Rethrows any exception the remote wrote, and only then reads the int.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IRemoteIntService getDefaultImpl() {
            return IRemoteIntServiceProxy.sDefaultImpl;
        }
    }
}
