/*
 * Defines a cross-process operator that starts, stops or checks a download described by a
 * DownloadInfo, each call returning a boolean, and carries those calls over Android Binder.
 * Stub.asInterface returns the local Stub when the binder lives in the same process and otherwise
 * wraps it in a Proxy. Each Proxy method writes the interface token, a null flag and the flattened
 * DownloadInfo, then calls transact with that method's code. Stub.onTransact undoes the same steps
 * and writes the boolean back as an int. When a transaction is not handled remotely, the shared
 * static Proxy.sDefaultImpl, if set, serves the call instead.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadInfoOperator extends IInterface {


    /**
     * All three operations share one shape: one nullable DownloadInfo in, one boolean out.
     */
    boolean startTask(DownloadInfo downloadInfo) throws RemoteException;

    boolean stopTask(DownloadInfo downloadInfo) throws RemoteException;

    boolean checkStatus(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Receiving side: subclasses implement startTask, stopTask and checkStatus; onTransact routes
     * calls to them.
     */
    public static abstract class Stub extends Binder implements IDownloadInfoOperator {
        /**
         * Token registered by the constructor. The descriptor strings built in onTransact and in
         * the Proxy methods must match it, or enforceInterface rejects calls and asInterface never
         * finds the local object.
         */
        private static final String DESCRIPTOR = decrypt_string.decrypt(new int[]{21986, 129, 141, 143, 204, 145, 145, 204, 131, 140, 134, 144, 141, 139, 134, 204, 145, 141, 129, 139, 131, 142, 128, 131, 145, 135, 204, 134, 141, 149, 140, 142, 141, 131, 134, 135, 144, 204, 134, 135, 146, 135, 140, 134, 204, 171, 172, 141, 150, 139, 132, 139, 129, 131, 150, 139, 141, 140, 161, 142, 139, 129, 137, 163, 139, 134, 142, 161, 131, 142, 142, 128, 131, 129, 137});

        /**
         * Numbering must stay identical between sender and receiver, since onTransact chooses the
         * method solely by this code.
         */
        static final int TRANSACTION_startTask = 1;
        static final int TRANSACTION_stopTask = 2;
        static final int TRANSACTION_checkStatus = 3;

        public Stub() {
            // Makes this Stub discoverable through queryLocalInterface, which lets same-process
            // callers bypass marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ss.android.socialbase.downloader.depend.IDownloadInfoOperator interface,
         * generating a proxy if needed.
         */
        public static IDownloadInfoOperator asInterface(IBinder obj) {
            // Null stays null, so callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // Finds a Stub only when one was registered in this process under the same descriptor;
            // otherwise the result is null or of another type.
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{29272, 59, 55, 53, 118, 43, 43, 118, 57, 54, 60, 42, 55, 49, 60, 118, 43, 55, 59, 49, 57, 52, 58, 57, 43, 61, 118, 60, 55, 47, 54, 52, 55, 57, 60, 61, 42, 118, 60, 61, 40, 61, 54, 60, 118, 17, 22, 55, 44, 49, 62, 49, 59, 57, 44, 49, 55, 54, 27, 52, 49, 59, 51, 25, 49, 60, 52, 27, 57, 52, 52, 58, 57, 59, 51}));
            if (((iin != null) && (iin instanceof IDownloadInfoOperator))) {
                return ((IDownloadInfoOperator) iin);
            }
            // Cross-process case: results come from the remote side's reply parcel.
            return new IDownloadInfoOperator.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads arguments in the order the Proxy wrote them. The three method branches share one
         * structure and differ only in the implementation called; unknown codes go to Binder's
         * default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{38609, 178, 190, 188, 255, 162, 162, 255, 176, 191, 181, 163, 190, 184, 181, 255, 162, 190, 178, 184, 176, 189, 179, 176, 162, 180, 255, 181, 190, 166, 191, 189, 190, 176, 181, 180, 163, 255, 181, 180, 161, 180, 191, 181, 255, 152, 159, 190, 165, 184, 183, 184, 178, 176, 165, 184, 190, 191, 146, 189, 184, 178, 186, 144, 184, 181, 189, 146, 176, 189, 189, 179, 176, 178, 186});
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Returns the descriptor for the framework's interface query without enforcing
                    // it.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_startTask: {
                    // Throws if the token at the head of the data differs from this descriptor, so
                    // a parcel meant for another interface is not misread.
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    // 0 means the caller passed null. For example, startTask(null) arrives as
                    // token then 0, so _arg0 is null and no DownloadInfo bytes are read.
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _result = this.startTask(_arg0);
                    reply.writeNoException();
                    // No-exception header first, then the result as 1 or 0. The Proxy reads them
                    // in that order.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_stopTask: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    // Same null-flag handling as startTask: a nonzero flag means a DownloadInfo
                    // follows.
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _result = this.stopTask(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_checkStatus: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    // Same layout again: the flag, then the object only when the flag is nonzero.
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _result = this.checkStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Fallback used by the Proxy methods; null until Proxy.sDefaultImpl is assigned.
         */
        public static IDownloadInfoOperator getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Client for a remote binder; each call blocks until the reply arrives, because transact
         * uses flags 0.
         */
        public static class Proxy implements IDownloadInfoOperator {
            /**
             * Static, so one fallback serves every Proxy in the process.
             */
            public static IDownloadInfoOperator sDefaultImpl;
            /**
             * Remote binder every call goes to; asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }


            public boolean startTask(DownloadInfo downloadInfo) throws RemoteException {
                // Pooled parcels, released in finally whether the call returns or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{14784, 163, 175, 173, 238, 179, 179, 238, 161, 174, 164, 178, 175, 169, 164, 238, 179, 175, 163, 169, 161, 172, 162, 161, 179, 165, 238, 164, 175, 183, 174, 172, 175, 161, 164, 165, 178, 238, 164, 165, 176, 165, 174, 164, 238, 137, 142, 175, 180, 169, 166, 169, 163, 161, 180, 169, 175, 174, 131, 172, 169, 163, 171, 129, 169, 164, 172, 131, 161, 172, 172, 162, 161, 163, 171});
                try {
                    // Must come first, since the Stub checks it before reading arguments.
                    _data.writeInterfaceToken(descriptor);
                    // The flag tells the Stub whether to rebuild a DownloadInfo; writing the
                    // object without it would shift every later read.
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Returns false when the remote side did not handle this code.
                    boolean _status = mRemote.transact(TRANSACTION_startTask, _data, _reply, 0);
                    // Only an unhandled code with a fallback set takes this path. The fallback is
                    // given the original DownloadInfo, not the parcel.
                    if (!_status && IDownloadInfoOperator.Stub.getDefaultImpl() != null) {
                        return IDownloadInfoOperator.Stub.getDefaultImpl().startTask(downloadInfo);
                    }
                    // Rethrows an exception recorded by the remote side before any result is read.
                    _reply.readException();
                    // Nonzero becomes true and 0 becomes false, the reverse of the Stub's 1-or-0
                    // write.
                    int _result1 = _reply.readInt();
                    return (((0 != _result1)));
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            public boolean stopTask(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{8390, 165, 169, 171, 232, 181, 181, 232, 167, 168, 162, 180, 169, 175, 162, 232, 181, 169, 165, 175, 167, 170, 164, 167, 181, 163, 232, 162, 169, 177, 168, 170, 169, 167, 162, 163, 180, 232, 162, 163, 182, 163, 168, 162, 232, 143, 136, 169, 178, 175, 160, 175, 165, 167, 178, 175, 169, 168, 133, 170, 175, 165, 173, 135, 175, 162, 170, 133, 167, 170, 170, 164, 167, 165, 173});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Same null-flag scheme as startTask, which the stopTask branch in onTransact
                    // reads back.
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Sent under the stopTask code, so the Stub routes it to its stopTask
                    // implementation.
                    boolean _status = mRemote.transact(TRANSACTION_stopTask, _data, _reply, 0);
                    if (!_status && IDownloadInfoOperator.Stub.getDefaultImpl() != null) {
                        return IDownloadInfoOperator.Stub.getDefaultImpl().stopTask(downloadInfo);
                    }
                    _reply.readException();
                    // Read only after readException has confirmed the reply holds no error.
                    int _result1 = _reply.readInt();
                    return (((0 != _result1)));
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            /**
             * Marshalled exactly like startTask and stopTask, except for the transaction code.
             */
            public boolean checkStatus(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{5836, 175, 163, 161, 226, 191, 191, 226, 173, 162, 168, 190, 163, 165, 168, 226, 191, 163, 175, 165, 173, 160, 174, 173, 191, 169, 226, 168, 163, 187, 162, 160, 163, 173, 168, 169, 190, 226, 168, 169, 188, 169, 162, 168, 226, 133, 130, 163, 184, 165, 170, 165, 175, 173, 184, 165, 163, 162, 143, 160, 165, 175, 167, 141, 165, 168, 160, 143, 173, 160, 160, 174, 173, 175, 167});
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Flag 1 and then the object, or 0 alone for a null DownloadInfo.
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Synchronous: the reply parcel is filled before transact returns.
                    boolean _status = mRemote.transact(TRANSACTION_checkStatus, _data, _reply, 0);
                    if (!_status && IDownloadInfoOperator.Stub.getDefaultImpl() != null) {
                        return IDownloadInfoOperator.Stub.getDefaultImpl().checkStatus(downloadInfo);
                    }
                    _reply.readException();
                    // Nonzero reads as true.
                    int _result1 = _reply.readInt();
                    return (((0 != _result1)));
                } finally {
                    // The result was already captured by the return expression, so recycling here
                    // is safe for the caller's value.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
