/*
 * Lets a status listener live in one process while the download runs in another. Each of the seven
 * status calls is a synchronous binder transaction: the Proxy writes the interface token, then
 * every argument as an int presence flag (1, then the parcelled object; 0 for null), and waits for
 * the reply. The Stub checks the token, rebuilds the arguments in that same order (so a null sent
 * arrives as null), calls its own method and writes the reply header. Both sides must agree on
 * DESCRIPTOR, the transaction codes and the argument order.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A task's status listener (IDownloadListener) as a binder, so that a listener in one process hears
 * the status of a download that runs in another.
 */
public interface IDownloadSegment extends IInterface {
    /**
     * Through a Proxy, each call can throw RemoteException when the transaction fails, for example
     * when the other process has died.
     */
    void onPrepare(DownloadInfo downloadInfo) throws RemoteException;

    void onStart(DownloadInfo downloadInfo) throws RemoteException;

    void onProgress(DownloadInfo downloadInfo) throws RemoteException;

    void onPause(DownloadInfo downloadInfo) throws RemoteException;

    void onSuccessed(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * The only call with two arguments; each has its own presence flag, so either one may arrive
     * as null.
     */
    void onFailed(DownloadInfo downloadInfo, BaseException e) throws RemoteException;

    void onCanceled(DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Receiving side: reads the arguments of each code in the order the Proxy wrote them and
     * writes the no-exception header, then the result.
     */
    abstract class Stub extends Binder implements IDownloadSegment {
        /**
         * Written as the token by every Proxy call and checked by enforceInterface on the
         * receiving side; if the strings differ, the check throws SecurityException and the call
         * fails.
         */
        static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadSegment";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, so onFailed is
         * FIRST_CALL_TRANSACTION + 5; inserting a method in the middle shifts every later code,
         * and a peer that numbers them differently would run the wrong method.
         */
        static final int TRANSACTION_onPrepare = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onPause = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onSuccessed = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onFailed = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onCanceled = IBinder.FIRST_CALL_TRANSACTION + 6;

        /**
         * Registers this object under DESCRIPTOR, which is what lets queryLocalInterface in
         * asInterface find it within the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process gives back the Stub itself, and any
         * other binder is wrapped in a new Proxy.
         */
        public static IDownloadSegment asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the stub itself answers; across processes a Proxy parcels each call.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadSegment) {
                return (IDownloadSegment) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder; this is the object parcelled to the other process, which
            // wraps it with asInterface.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query; it carries no token, so it comes
                // before any enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPrepare: {
                    // The token comes first in the parcel because the Proxy wrote it first, so it
                    // must be read before any argument.
                    data.enforceInterface(DESCRIPTOR);
                    // A nonzero flag means a DownloadInfo follows and is built with its CREATOR; 0
                    // yields null, so the listener must accept a null info.
                    DownloadInfo downloadInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    onPrepare(downloadInfo);
                    // Written only after the listener returns, so the sending thread's transact
                    // waits for the listener to finish; the Proxy's readException consumes this
                    // header.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStart: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    onStart(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    onProgress(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPause: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    onPause(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSuccessed: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    onSuccessed(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    // The exception's flag is read after the info's data because the Proxy wrote
                    // it there; reading the two in the other order would misparse the parcel.
                    BaseException e = data.readInt() != 0 ? BaseException.CREATOR.createFromParcel(data) : null;
                    onFailed(downloadInfo, e);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCanceled: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo downloadInfo = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    onCanceled(downloadInfo);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed here go to Binder.onTransact, which handles the framework's
                    // own codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side: writes the token and the arguments, transacts, rethrows what the remote
         * side threw and reads the result in the order the Stub wrote it.
         */
        public static class Proxy implements IDownloadSegment {
            /**
             * The binder of the other side; every call is sent through it, and asBinder hands it
             * back.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPrepare(DownloadInfo downloadInfo) throws RemoteException {
                // Both parcels come from the pool and go back to it in the finally block, even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        // Flag 1 tells the Stub a DownloadInfo follows; writeToParcel gets flags
                        // 0, meaning an ordinary argument rather than a return value.
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous: this thread blocks until the remote
                    // onTransact has run the listener and replied.
                    mRemote.transact(TRANSACTION_onPrepare, _data, _reply, 0);
                    // Throws the exception recorded in the reply, if any; otherwise it just
                    // consumes the no-exception header.
                    _reply.readException();
                } finally {
                    // The reply and data parcels are both recycled here whatever the outcome;
                    // neither may be used after this point.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStart(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgress(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPause(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onPause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSuccessed(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onSuccessed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(DownloadInfo downloadInfo, BaseException e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (e != null) {
                        _data.writeInt(1);
                        // Written with the same flag scheme as the info, after it, matching the
                        // order the Stub reads.
                        e.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The code must match TRANSACTION_onFailed on the receiving side, where the
                    // two-argument read happens.
                    mRemote.transact(TRANSACTION_onFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCanceled(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (downloadInfo != null) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onCanceled, _data, _reply, 0);
                    // Returns normally only after the remote listener's onCanceled has completed
                    // without an error being reported.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
