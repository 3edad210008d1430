/*
 * Carries a progress report across processes over Binder. asInterface returns the local object
 * when the binder lives in the same process, and otherwise wraps it in a RemoteCallbackProxy. The
 * proxy packs the two byte counts and an optional IDownloadControl binder into a parcel. The
 * stub's onTransact unpacks them in the same order and calls the subclass's onProgress, and the
 * boolean result travels back as an int.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IRemoteCallback extends IInterface {
    boolean onProgress(long soFarBytes, long totalBytes, IDownloadControl control) throws RemoteException;

    /**
     * Receiving side; subclasses implement onProgress. The constructor registers this object under
     * its interface descriptor so that queryLocalInterface can find it in-process.
     */
    abstract class RemoteCallbackStub extends Binder implements IRemoteCallback {

        public RemoteCallbackStub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{59145,106,102,100,39,122,122,39,104,103,109,123,102,96,109,39,122,102,106,96,104,101,107,104,122,108,39,109,102,126,103,101,102,104,109,108,123,39,109,108,121,108,103,109,39,64,77,102,126,103,101,102,104,109,77,96,122,98,90,121,104,106,108,72,96,109,101,65,104,103,109,101,108,123}));
        }

        public static IRemoteCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iInterface = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{57311,188,176,178,241,172,172,241,190,177,187,173,176,182,187,241,172,176,188,182,190,179,189,190,172,186,241,187,176,168,177,179,176,190,187,186,173,241,187,186,175,186,177,187,241,150,155,176,168,177,179,176,190,187,155,182,172,180,140,175,190,188,186,158,182,187,179,151,190,177,187,179,186,173}));
            // A local IRemoteCallback is used directly without parceling; any other binder,
            // including a local object of another interface, is wrapped in a proxy.
            if (iInterface != null && iInterface instanceof IRemoteCallback)
                return (IRemoteCallback) iInterface;
            return new RemoteCallbackProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String DESCRIPTOR = decrypt_string.decrypt(new int[]{51560,11,7,5,70,27,27,70,9,6,12,26,7,1,12,70,27,7,11,1,9,4,10,9,27,13,70,12,7,31,6,4,7,9,12,13,26,70,12,13,24,13,6,12,70,33,44,7,31,6,4,7,9,12,44,1,27,3,59,24,9,11,13,41,1,12,4,32,9,6,12,4,13,26});
            switch (code) {
                // Answers the framework's descriptor query without calling onProgress.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onProgress: {
                    // enforceInterface rejects a parcel whose token differs from this descriptor,
                    // so the proxy must write a matching token. The reads below must follow the
                    // proxy's write order: two longs, then a binder.
                    data.enforceInterface(DESCRIPTOR);
                    long soFarBytes = data.readLong();
                    long totalBytes = data.readLong();
                    IDownloadControl control;
                    control = IDownloadControl.CancelStub.asInterface(data.readStrongBinder());
                    boolean _result = this.onProgress(soFarBytes, totalBytes, control);
                    reply.writeNoException();
                    // The boolean is encoded as 1 or 0; the proxy treats any nonzero int as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static IRemoteCallback getDefaultImpl() {
            return RemoteCallbackProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Both the stub's switch and the proxy's transact use this code, so they must agree on it.
         */
        static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static class RemoteCallbackProxy implements IRemoteCallback {
            private IBinder mRemote;

            RemoteCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean onProgress(long soFarBytes, long totalBytes, IDownloadControl control) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{25899,72,68,70,5,88,88,5,74,69,79,89,68,66,79,5,88,68,72,66,74,71,73,74,88,78,5,79,68,92,69,71,68,74,79,78,89,5,79,78,91,78,69,79,5,98,111,68,92,69,71,68,74,79,111,66,88,64,120,91,74,72,78,106,66,79,71,99,74,69,79,71,78,89});
                boolean _result;
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeLong(soFarBytes);
                    _data.writeLong(totalBytes);
                    // A null control is sent as a null binder rather than skipped, which keeps the
                    // stub's reads aligned.
                    _data.writeStrongBinder((null != control ? control.asBinder() : null));
                    boolean _status = mRemote.transact(TRANSACTION_onProgress, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code. In that
                    // case, if sDefaultImpl has been set, the call is made locally on it instead,
                    // and the finally block still recycles both parcels.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().onProgress(soFarBytes, totalBytes, control);
                    }
                    // Rethrows in this process any exception recorded in the reply, before the
                    // result int is read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public static IRemoteCallback sDefaultImpl;
        }
    }
}
