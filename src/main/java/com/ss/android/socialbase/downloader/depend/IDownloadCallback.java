/*
 * Defines a cross-process callback, using Android Binder transactions, through which a download
 * component can send event notifications, switch a silent mode and ask for a text description. A
 * caller obtains an IDownloadCallback from Stub.asInterface. If the binder is a Stub in the same
 * process, that method returns the Stub itself; otherwise it wraps the binder in a Proxy. The
 * Proxy writes each call's arguments into a Parcel under a numbered transaction code. On the
 * receiving side, Stub.onTransact reads the arguments back in the same order and calls the
 * concrete implementation. Proxy.sDefaultImpl is a static fallback shared by all proxies and used
 * when the remote side does not handle a code.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadCallback extends IInterface {

    /**
     * Carries a download id, an optional DownloadInfo and two strings. A null DownloadInfo is
     * allowed and travels as a zero flag. Implementations run on the Stub side, inside onTransact.
     */
    void notifyEvent(final int downloadId, final DownloadInfo downloadInfo, final String baseEvent, final String extraJson) throws RemoteException;

    boolean setSilentMode(boolean silentMode) throws RemoteException;

    String getDescription() throws RemoteException;

    /**
     * Receiving side: a concrete subclass implements the three methods and is handed out as its
     * own IBinder.
     */
    public static abstract class Stub extends Binder implements IDownloadCallback {
        /**
         * Token registered in the constructor. The descriptor strings built in onTransact and in
         * each Proxy method must produce the same value, or calls fail the interface check.
         */
        private static final String DESCRIPTOR = decrypt_string.decrypt(new int[]{24344, 123, 119, 117, 54, 107, 107, 54, 121, 118, 124, 106, 119, 113, 124, 54, 107, 119, 123, 113, 121, 116, 122, 121, 107, 125, 54, 124, 119, 111, 118, 116, 119, 121, 124, 125, 106, 54, 124, 125, 104, 125, 118, 124, 54, 81, 92, 119, 111, 118, 116, 119, 121, 124, 86, 119, 108, 113, 126, 113, 123, 121, 108, 113, 119, 118, 93, 110, 125, 118, 108, 89, 113, 124, 116, 84, 113, 107, 108, 125, 118, 125, 106});

        /**
         * Codes shared by Proxy and onTransact. Each method must map to the same number on both
         * sides, so renumbering breaks peers built against the old values.
         */
        static final int TRANSACTION_notifyEvent = 1;
        static final int TRANSACTION_setSilentMode = 2;
        static final int TRANSACTION_getDescription = 3;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in asInterface
            // can return it directly to same-process callers and skip Parcel marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadCallback asInterface(IBinder obj) {
            // A null binder yields a null interface rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // Succeeds only when the binder is a Stub living in the calling process and registered
            // under a matching descriptor.
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{28649, 138, 134, 132, 199, 154, 154, 199, 136, 135, 141, 155, 134, 128, 141, 199, 154, 134, 138, 128, 136, 133, 139, 136, 154, 140, 199, 141, 134, 158, 135, 133, 134, 136, 141, 140, 155, 199, 141, 140, 153, 140, 135, 141, 199, 160, 173, 134, 158, 135, 133, 134, 136, 141, 167, 134, 157, 128, 143, 128, 138, 136, 157, 128, 134, 135, 172, 159, 140, 135, 157, 168, 128, 141, 133, 165, 128, 154, 157, 140, 135, 140, 155}));
            if (((iin != null) && (iin instanceof IDownloadCallback))) {
                return ((IDownloadCallback) iin);
            }
            // Remote binder: every call on the returned Proxy is marshalled and sent through
            // transact.
            return new IDownloadCallback.Stub.Proxy(obj);
        }

        /**
         * Returns the fallback that Proxy methods use when transact reports the code as unhandled.
         * It stays null until something assigns Proxy.sDefaultImpl.
         */
        public static IDownloadCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by code and reads arguments in exactly the order the Proxy wrote them.
         * Returning true marks the transaction as handled; any other code falls through to
         * Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{14937, 58, 54, 52, 119, 42, 42, 119, 56, 55, 61, 43, 54, 48, 61, 119, 42, 54, 58, 48, 56, 53, 59, 56, 42, 60, 119, 61, 54, 46, 55, 53, 54, 56, 61, 60, 43, 119, 61, 60, 41, 60, 55, 61, 119, 16, 29, 54, 46, 55, 53, 54, 56, 61, 23, 54, 45, 48, 63, 48, 58, 56, 45, 48, 54, 55, 28, 47, 60, 55, 45, 24, 48, 61, 53, 21, 48, 42, 45, 60, 55, 60, 43});
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query directly; this branch performs no
                    // interface check.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_notifyEvent: {
                    // Verifies the token the Proxy wrote first; a mismatch throws before any
                    // argument is read.
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    DownloadInfo _arg1;
                    // Presence flag: 0 means the caller passed null, and any other value means a
                    // DownloadInfo follows, rebuilt through its CREATOR. For example,
                    // notifyEvent(7, null, "a", "b") arrives as token, 7, 0, "a", "b", so _arg1
                    // stays null and the two strings are read next.
                    if ((0 != data.readInt())) {
                        _arg1 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.notifyEvent(_arg0, _arg1, _arg2, _arg3);
                    // Written only after notifyEvent returns; it is what lets the Proxy's
                    // readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSilentMode: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // Booleans travel as ints, and any nonzero value counts as true.
                    _arg0 = (0 != data.readInt());
                    boolean _result = this.setSilentMode(_arg0);
                    reply.writeNoException();
                    // Result follows the no-exception header, the order in which
                    // Proxy.setSilentMode reads them.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getDescription: {
                    data.enforceInterface(descriptor);
                    String _result = this.getDescription();
                    reply.writeNoException();
                    // Follows the no-exception header and may be null; Parcel carries a null
                    // string through as null.
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side for a remote binder: each method serialises its arguments, calls transact
         * and decodes the reply.
         */
        public static class Proxy implements IDownloadCallback {
            /**
             * Process-wide fallback shared by every Proxy instance, read through
             * Stub.getDefaultImpl.
             */
            public static IDownloadCallback sDefaultImpl;
            /**
             * Binder every call is sent to; asBinder hands it back so the proxy can be passed on
             * or compared.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void notifyEvent(int downloadId, DownloadInfo info, String baseEvent, String extraJson) throws RemoteException {
                // Both parcels come from Android's pool and go back through recycle in the finally
                // block, so neither may be kept after the method ends.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{21374, 29, 17, 19, 80, 13, 13, 80, 31, 16, 26, 12, 17, 23, 26, 80, 13, 17, 29, 23, 31, 18, 28, 31, 13, 27, 80, 26, 17, 9, 16, 18, 17, 31, 26, 27, 12, 80, 26, 27, 14, 27, 16, 26, 80, 55, 58, 17, 9, 16, 18, 17, 31, 26, 48, 17, 10, 23, 24, 23, 29, 31, 10, 23, 17, 16, 59, 8, 27, 16, 10, 63, 23, 26, 18, 50, 23, 13, 10, 27, 16, 27, 12});
                try {
                    // The token goes first because onTransact checks it before reading anything
                    // else.
                    _data.writeInterfaceToken(descriptor);
                    _data.writeInt(downloadId);
                    // Writes a 1 flag and then the flattened object, or a single 0 for null,
                    // matching the branch in onTransact.
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(baseEvent);
                    _data.writeString(extraJson);
                    // Flags value 0 makes this a synchronous call that waits for the reply.
                    // transact returns false when the remote side did not handle the code.
                    boolean _status = mRemote.transact(TRANSACTION_notifyEvent, _data, _reply, 0);
                    // Delegates locally only when the code went unhandled and a fallback exists.
                    // The fallback receives the original arguments, not the parcels.
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().notifyEvent(downloadId, info, baseEvent, extraJson);
                        return;
                    }
                    // Rethrows an exception the remote side recorded in the reply; otherwise
                    // returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            public boolean setSilentMode(boolean silentMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{25223, 228, 232, 234, 169, 244, 244, 169, 230, 233, 227, 245, 232, 238, 227, 169, 244, 232, 228, 238, 230, 235, 229, 230, 244, 226, 169, 227, 232, 240, 233, 235, 232, 230, 227, 226, 245, 169, 227, 226, 247, 226, 233, 227, 169, 206, 195, 232, 240, 233, 235, 232, 230, 227, 201, 232, 243, 238, 225, 238, 228, 230, 243, 238, 232, 233, 194, 241, 226, 233, 243, 198, 238, 227, 235, 203, 238, 244, 243, 226, 233, 226, 245});
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeInt(((silentMode) ? (1) : (0)));
                    boolean _status = mRemote.transact(TRANSACTION_setSilentMode, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        return IDownloadCallback.Stub.getDefaultImpl().setSilentMode(silentMode);
                    }
                    _reply.readException();
                    // Read after readException, mirroring the Stub's write order: 0 becomes false
                    // and anything else becomes true.
                    int _result1 = _reply.readInt();
                    return (((0 != _result1)));
                } finally {
                    // The return expression has already been evaluated when this runs, so
                    // recycling does not lose the result.
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public String getDescription() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{15584, 131, 143, 141, 206, 147, 147, 206, 129, 142, 132, 146, 143, 137, 132, 206, 147, 143, 131, 137, 129, 140, 130, 129, 147, 133, 206, 132, 143, 151, 142, 140, 143, 129, 132, 133, 146, 206, 132, 133, 144, 133, 142, 132, 206, 169, 164, 143, 151, 142, 140, 143, 129, 132, 174, 143, 148, 137, 134, 137, 131, 129, 148, 137, 143, 142, 165, 150, 133, 142, 148, 161, 137, 132, 140, 172, 137, 147, 148, 133, 142, 133, 146});
                try {
                    // No arguments: the request holds only the token.
                    _data.writeInterfaceToken(descriptor);
                    boolean _status = mRemote.transact(TRANSACTION_getDescription, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        return IDownloadCallback.Stub.getDefaultImpl().getDescription();
                    }
                    _reply.readException();
                    // The string the Stub wrote after its header; null if the implementation
                    // returned null.
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
