/*
 * Lets another process set and read a file path and read an int array of segments over Binder. The
 * abstract stub decodes each incoming transaction by code, calls the matching method on the
 * implementing service, and writes an empty exception header followed by any result. The proxy
 * returned by asInterface does the reverse for a remote binder. Both sides use code 1 for
 * setFilePath, code 2 for getFilePath and code 3 for getSegments. When transact returns false and
 * a static default implementation is set, the proxy delegates the call to it instead.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IRemoteFilePathService extends IInterface {
    int[] getSegments() throws RemoteException;

    String getFilePath() throws RemoteException;

    void setFilePath(String path) throws RemoteException;


    /**
     * Server side: subclasses implement the three methods. When called from another process, those
     * methods run on a Binder thread, so any state they share needs its own synchronization.
     */
    abstract class IRemoteFilePathServiceStub extends Binder implements IRemoteFilePathService {

        public IRemoteFilePathServiceStub() {
            // Binds this object to the descriptor, so a same-process asInterface returns it rather
            // than a proxy.
            attachInterface(this, decrypt_string.decrypt(new int[]{14729, 234, 230, 228, 167, 250, 250, 167, 232, 231, 237, 251, 230, 224, 237, 167, 250, 230, 234, 224, 232, 229, 235, 232, 250, 236, 167, 237, 230, 254, 231, 229, 230, 232, 237, 236, 251, 167, 237, 236, 249, 236, 231, 237, 167, 192, 205, 230, 254, 231, 229, 230, 232, 237, 200, 224, 237, 229, 196, 230, 231, 224, 253, 230, 251, 205, 236, 249, 236, 231, 237}));
        }

        /**
         * Returns null for a null binder, the local object when the descriptor and type match, and
         * otherwise a fresh proxy around the binder.
         */
        public static IRemoteFilePathService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{35553, 130, 142, 140, 207, 146, 146, 207, 128, 143, 133, 147, 142, 136, 133, 207, 146, 142, 130, 136, 128, 141, 131, 128, 146, 132, 207, 133, 142, 150, 143, 141, 142, 128, 133, 132, 147, 207, 133, 132, 145, 132, 143, 133, 207, 168, 165, 142, 150, 143, 141, 142, 128, 133, 160, 136, 133, 141, 172, 142, 143, 136, 149, 142, 147, 165, 132, 145, 132, 143, 133}));
            if (iin != null && (iin instanceof IRemoteFilePathService)) {
                return (IRemoteFilePathService) iin;
            }
            return new IRemoteFilePathServiceProxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{56209, 242, 254, 252, 191, 226, 226, 191, 240, 255, 245, 227, 254, 248, 245, 191, 226, 254, 242, 248, 240, 253, 243, 240, 226, 244, 191, 245, 254, 230, 255, 253, 254, 240, 245, 244, 227, 191, 245, 244, 225, 244, 255, 245, 191, 216, 213, 254, 230, 255, 253, 254, 240, 245, 208, 248, 245, 253, 220, 254, 255, 248, 229, 254, 227, 213, 244, 225, 244, 255, 245});
            switch (code) {
                case 1:
                    // Each case checks the interface token first, so a caller of another interface
                    // gets a SecurityException and nothing is read.
                    data.enforceInterface(descriptor);
                    // The path is read as a string, which may be null, and passed straight to the
                    // implementation.
                    setFilePath(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    String _result = getFilePath();
                    reply.writeNoException();
                    // The exception header comes first and then the value. The proxy's getFilePath
                    // reads them in that order.
                    reply.writeString(_result);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    int[] segments = getSegments();
                    reply.writeNoException();
                    // writeIntArray writes the length first and uses -1 for a null array, so a
                    // null result reaches the caller as null, not as an empty array.
                    reply.writeIntArray(segments);
                    return true;
                case 1598968902:
                    // interface transaction: answer with the descriptor
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Unknown codes fall to Binder's own handler.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each method sends one synchronous transaction to the wrapped binder and
         * blocks until the reply arrives.
         */
        public static class IRemoteFilePathServiceProxy implements IRemoteFilePathService {
            /**
             * A static fallback shared by every proxy in the process, returned by getDefaultImpl.
             * It is consulted only when transact returns false.
             */
            public static IRemoteFilePathService sDefaultImpl;
            private IBinder mRemote;

            IRemoteFilePathServiceProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IRemoteFilePathService
            public void setFilePath(String filePath) throws RemoteException {
                // Pooled parcels are always recycled in the finally block, including when
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{17423, 108, 96, 98, 33, 124, 124, 33, 110, 97, 107, 125, 96, 102, 107, 33, 124, 96, 108, 102, 110, 99, 109, 110, 124, 106, 33, 107, 96, 120, 97, 99, 96, 110, 107, 106, 125, 33, 107, 106, 127, 106, 97, 107, 33, 70, 75, 96, 120, 97, 99, 96, 110, 107, 78, 102, 107, 99, 66, 96, 97, 102, 123, 96, 125, 75, 106, 127, 106, 97, 107});
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeString(filePath);
                    // When the remote did not handle the code and a fallback is set, the path goes
                    // to the fallback. Otherwise readException rethrows whatever the remote
                    // reported.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && IRemoteFilePathServiceStub.getDefaultImpl() != null) {
                        IRemoteFilePathServiceStub.getDefaultImpl().setFilePath(filePath);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.IRemoteFilePathService
            public int[] getSegments() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{58303, 220, 208, 210, 145, 204, 204, 145, 222, 209, 219, 205, 208, 214, 219, 145, 204, 208, 220, 214, 222, 211, 221, 222, 204, 218, 145, 219, 208, 200, 209, 211, 208, 222, 219, 218, 205, 145, 219, 218, 207, 218, 209, 219, 145, 246, 251, 208, 200, 209, 211, 208, 222, 219, 254, 214, 219, 211, 242, 208, 209, 214, 203, 208, 205, 251, 218, 207, 218, 209, 219});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Code 3 carries no arguments beyond the interface token.
                    if (!this.mRemote.transact(3, _data, _reply, 0) && IRemoteFilePathServiceStub.getDefaultImpl() != null) {
                        return IRemoteFilePathServiceStub.getDefaultImpl().getSegments();
                    }
                    _reply.readException();
                    // createIntArray rebuilds the array from the length prefix the stub wrote. A
                    // length of 0 gives an empty array and a negative one gives null.
                    return _reply.createIntArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.IRemoteFilePathService
            public String getFilePath() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{35984, 243, 255, 253, 190, 227, 227, 190, 241, 254, 244, 226, 255, 249, 244, 190, 227, 255, 243, 249, 241, 252, 242, 241, 227, 245, 190, 244, 255, 231, 254, 252, 255, 241, 244, 245, 226, 190, 244, 245, 224, 245, 254, 244, 190, 217, 212, 255, 231, 254, 252, 255, 241, 244, 209, 249, 244, 252, 221, 255, 254, 249, 228, 255, 226, 212, 245, 224, 245, 254, 244});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Same fallback rule: the fallback answers only when transact returns false,
                    // and otherwise the reply is read.
                    if (!this.mRemote.transact(2, _data, _reply, 0) && IRemoteFilePathServiceStub.getDefaultImpl() != null) {
                        return IRemoteFilePathServiceStub.getDefaultImpl().getFilePath();
                    }
                    _reply.readException();
                    // Returns null when the stub wrote a null path.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IRemoteFilePathService getDefaultImpl() {
            return IRemoteFilePathServiceProxy.sDefaultImpl;
        }
    }
}
