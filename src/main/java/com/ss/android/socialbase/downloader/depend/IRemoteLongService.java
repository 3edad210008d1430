/*
 * Sends two int arguments, start and end, to another process over Binder and gets a long back. The
 * abstract stub reads both ints from transaction code 1 in order, calls the implementing
 * queryLong, and replies with an empty exception header followed by the long. The proxy returned
 * by asInterface writes the token, start and end, sends code 1 and reads the long back. When
 * transact returns false and a static default implementation is set, that implementation answers
 * instead.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IRemoteLongService extends IInterface {
    long queryLong(int start, int end) throws RemoteException;


    /**
     * Server side: a subclass supplies queryLong, and onTransact routes code 1 to it.
     */
    abstract class IRemoteLongServiceStub extends Binder implements IRemoteLongService {

        public IRemoteLongServiceStub() {
            // Registers this object under the descriptor, so a same-process asInterface returns it
            // directly.
            attachInterface(this, decrypt_string.decrypt(new int[]{3941, 6, 10, 8, 75, 22, 22, 75, 4, 11, 1, 23, 10, 12, 1, 75, 22, 10, 6, 12, 4, 9, 7, 4, 22, 0, 75, 1, 10, 18, 11, 9, 10, 4, 1, 0, 23, 75, 1, 0, 21, 0, 11, 1, 75, 44, 55, 0, 17, 23, 28, 33, 0, 9, 4, 28, 49, 12, 8, 0, 36, 12, 1, 9, 38, 4, 9, 6, 16, 9, 4, 17, 10, 23}));
        }

        /**
         * Returns null for a null binder, the local object when the descriptor and type match, and
         * otherwise a new proxy.
         */
        public static IRemoteLongService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{54848, 35, 47, 45, 110, 51, 51, 110, 33, 46, 36, 50, 47, 41, 36, 110, 51, 47, 35, 41, 33, 44, 34, 33, 51, 37, 110, 36, 47, 55, 46, 44, 47, 33, 36, 37, 50, 110, 36, 37, 48, 37, 46, 36, 110, 9, 18, 37, 52, 50, 57, 4, 37, 44, 33, 57, 20, 41, 45, 37, 1, 41, 36, 44, 3, 33, 44, 35, 53, 44, 33, 52, 47, 50}));
            if (iin != null && (iin instanceof IRemoteLongService)) {
                return (IRemoteLongService) iin;
            }
            return new IRemoteLongServiceProxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{17346, 161, 173, 175, 236, 177, 177, 236, 163, 172, 166, 176, 173, 171, 166, 236, 177, 173, 161, 171, 163, 174, 160, 163, 177, 167, 236, 166, 173, 181, 172, 174, 173, 163, 166, 167, 176, 236, 166, 167, 178, 167, 172, 166, 236, 139, 144, 167, 182, 176, 187, 134, 167, 174, 163, 187, 150, 171, 175, 167, 131, 171, 166, 174, 129, 163, 174, 161, 183, 174, 163, 182, 173, 176});
            switch (code) {
                case 1:
                    data.enforceInterface(descriptor);
                    // Java evaluates arguments left to right, so start is read before end,
                    // matching the proxy's write order. Swapping the order on one side would
                    // silently swap the two values.
                    long _result = queryLong(data.readInt(), data.readInt());
                    reply.writeNoException();
                    // The long follows the exception header, in the order the proxy reads them.
                    reply.writeLong(_result);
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
         * Client side: wraps the remote binder and makes queryLong a synchronous call.
         */
        public static class IRemoteLongServiceProxy implements IRemoteLongService {
            /**
             * A process-wide fallback, returned by getDefaultImpl and consulted only when transact
             * returns false.
             */
            public static IRemoteLongService sDefaultImpl;
            private IBinder mRemote;

            IRemoteLongServiceProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IRemoteLongService
            public long queryLong(int start, int end) throws RemoteException {
                // Pooled parcels are released in the finally block even if the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{11506, 145, 157, 159, 220, 129, 129, 220, 147, 156, 150, 128, 157, 155, 150, 220, 129, 157, 145, 155, 147, 158, 144, 147, 129, 151, 220, 150, 157, 133, 156, 158, 157, 147, 150, 151, 128, 220, 150, 151, 130, 151, 156, 150, 220, 187, 160, 151, 134, 128, 139, 182, 151, 158, 147, 139, 166, 155, 159, 151, 179, 155, 150, 158, 177, 147, 158, 145, 135, 158, 147, 134, 157, 128});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Parcel reads are positional, so start must be written before end, in the
                    // order the stub reads them.
                    _data.writeInt(start);
                    _data.writeInt(end);
                    // When the remote reports code 1 as unhandled and a fallback exists, the
                    // fallback gets the same start and end.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && IRemoteLongServiceStub.getDefaultImpl() != null) {
                        return IRemoteLongServiceStub.getDefaultImpl().queryLong(start, end);
                    }
                    _reply.readException();
                    // Read only after readException has consumed the header and rethrown any
                    // remote exception.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IRemoteLongService getDefaultImpl() {
            return IRemoteLongServiceProxy.sDefaultImpl;
        }
    }
}
