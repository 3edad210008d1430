/*
 * Carries download progress updates from one process to another over Android Binder, through a
 * single one-way-style method with no return value. Stub.asInterface returns the local Stub when
 * the binder is in the same process and otherwise wraps it in a Proxy. The Proxy writes the
 * interface token and the two ints under one transaction code, and Stub.onTransact reads them back
 * in that order before calling updateProgress. When the remote side leaves the code unhandled, the
 * shared static Proxy.sDefaultImpl, if set, receives the update instead.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IDownloadProgressListener extends IInterface {

    /**
     * Both values cross the process boundary as plain ints, without range checks on either side.
     */
    void updateProgress(int progress, int total) throws RemoteException;

    public static abstract class Stub extends Binder implements IDownloadProgressListener {
        /**
         * Token registered by the constructor. The descriptor strings built in onTransact and the
         * Proxy must equal it for the interface check to pass.
         */
        private static final String DESCRIPTOR = decrypt_string.decrypt(new int[]{35192, 27, 23, 21, 86, 11, 11, 86, 25, 22, 28, 10, 23, 17, 28, 86, 11, 23, 27, 17, 25, 20, 26, 25, 11, 29, 86, 28, 23, 15, 22, 20, 23, 25, 28, 29, 10, 86, 28, 29, 8, 29, 22, 28, 86, 40, 10, 23, 27, 29, 11, 11, 57, 17, 28, 20, 59, 25, 20, 20, 26, 25, 27, 19});

        /**
         * The only method code, so any other code falls through to Binder's default handling.
         */
        static final int TRANSACTION_updateProgress = 1;

        public Stub() {
            // Lets queryLocalInterface return this Stub to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ss.android.socialbase.downloader.depend.IDownloadProgressListener interface,
         * generating a proxy if needed.
         */
        public static IDownloadProgressListener asInterface(IBinder obj) {
            // A null binder gives a null listener.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when a matching Stub lives in this process.
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{9864, 235, 231, 229, 166, 251, 251, 166, 233, 230, 236, 250, 231, 225, 236, 166, 251, 231, 235, 225, 233, 228, 234, 233, 251, 237, 166, 236, 231, 255, 230, 228, 231, 233, 236, 237, 250, 166, 236, 237, 248, 237, 230, 236, 166, 216, 250, 231, 235, 237, 251, 251, 201, 225, 236, 228, 203, 233, 228, 228, 234, 233, 235, 227}));
            if (((iin != null) && (iin instanceof IDownloadProgressListener))) {
                return ((IDownloadProgressListener) iin);
            }
            return new IDownloadProgressListener.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches the single progress call; returning true marks the code as handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{27291, 248, 244, 246, 181, 232, 232, 181, 250, 245, 255, 233, 244, 242, 255, 181, 232, 244, 248, 242, 250, 247, 249, 250, 232, 254, 181, 255, 244, 236, 245, 247, 244, 250, 255, 254, 233, 181, 255, 254, 235, 254, 245, 255, 181, 203, 233, 244, 248, 254, 232, 232, 218, 242, 255, 247, 216, 250, 247, 247, 249, 250, 248, 240});
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_updateProgress: {
                    data.enforceInterface(descriptor);
                    // First int read is progress and second is total, matching the Proxy's write
                    // order. For example, updateProgress(40, 100) arrives as token, 40, 100.
                    int _arg = data.readInt();
                    int _arg1 = data.readInt();
                    this.updateProgress(_arg, _arg1);
                    // The Proxy's readException expects this header even though the method returns
                    // nothing.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Null until Proxy.sDefaultImpl is assigned.
         */
        public static IDownloadProgressListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static class Proxy implements IDownloadProgressListener {
            /**
             * One static fallback shared by all proxies.
             */
            public static IDownloadProgressListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void updateProgress(int progress, int total) throws RemoteException {
                // Pooled parcels, recycled in finally.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{52763, 120, 116, 118, 53, 104, 104, 53, 122, 117, 127, 105, 116, 114, 127, 53, 104, 116, 120, 114, 122, 119, 121, 122, 104, 126, 53, 127, 116, 108, 117, 119, 116, 122, 127, 126, 105, 53, 127, 126, 107, 126, 117, 127, 53, 75, 105, 116, 120, 126, 104, 104, 90, 114, 127, 119, 88, 122, 119, 119, 121, 122, 120, 112});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Order matters: the Stub reads progress before total.
                    _data.writeInt(progress);
                    _data.writeInt(total);
                    // Flags value 0 means the caller waits for the reply; false means the code was
                    // not handled.
                    boolean _status = mRemote.transact(TRANSACTION_updateProgress, _data, _reply, 0);
                    // Used only if the code went unhandled and a fallback exists.
                    if (!_status && IDownloadProgressListener.Stub.getDefaultImpl() != null) {
                        IDownloadProgressListener.Stub.getDefaultImpl().updateProgress(progress, total);
                        return;
                    }
                    // Surfaces any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
