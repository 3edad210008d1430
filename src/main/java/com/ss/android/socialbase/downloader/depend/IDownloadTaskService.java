/*
 * Carries two download operations across processes over Binder: starting a task and asking whether
 * a task can resume, each taking a DownloadInfo. A service implements the abstract stub, and its
 * onTransact unpacks incoming parcels by transaction code and calls the service's methods. A
 * client calls asInterface and gets either the local object or a proxy that packs the arguments
 * and sends them. Both sides write a possibly null DownloadInfo as an int flag, followed by the
 * object's own parcel form only when the flag is 1, so writer and reader must keep this order. A
 * static default implementation, when set, answers calls the remote did not handle.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadTaskService extends IInterface {
    boolean canResume(DownloadInfo info) throws RemoteException;

    void startTask(DownloadInfo info) throws RemoteException;


    /**
     * Server side: subclasses supply canResume and startTask, and this class routes each Binder
     * transaction to one of them.
     */
    abstract class IDownloadTaskServiceStub extends Binder implements IDownloadTaskService {

        public IDownloadTaskServiceStub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process can return it directly instead of building a proxy.
            attachInterface(this, decrypt_string.decrypt(new int[]{25850, 153, 149, 151, 212, 137, 137, 212, 155, 148, 158, 136, 149, 147, 158, 212, 137, 149, 153, 147, 155, 150, 152, 155, 137, 159, 212, 158, 149, 141, 148, 150, 149, 155, 158, 159, 136, 212, 158, 159, 138, 159, 148, 158, 212, 179, 190, 149, 141, 148, 150, 149, 155, 158, 185, 149, 151, 138, 150, 159, 142, 159, 187, 147, 158, 150, 178, 155, 148, 158, 150, 159, 136}));
        }

        /**
         * Returns null for a null binder. If the binder holds a local object of this type under
         * the descriptor, it returns that object, so calls skip parceling. Otherwise it returns a
         * new proxy on every call.
         */
        public static IDownloadTaskService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{19312, 19, 31, 29, 94, 3, 3, 94, 17, 30, 20, 2, 31, 25, 20, 94, 3, 31, 19, 25, 17, 28, 18, 17, 3, 21, 94, 20, 31, 7, 30, 28, 31, 17, 20, 21, 2, 94, 20, 21, 0, 21, 30, 20, 94, 57, 52, 31, 7, 30, 28, 31, 17, 20, 51, 31, 29, 0, 28, 21, 4, 21, 49, 25, 20, 28, 56, 17, 30, 20, 28, 21, 2}));
            if (iin != null && (iin instanceof IDownloadTaskService)) {
                return (IDownloadTaskService) iin;
            }
            return new IDownloadTaskServiceProxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean resultFlag;
            String descriptor = decrypt_string.decrypt(new int[]{32148, 247, 251, 249, 186, 231, 231, 186, 245, 250, 240, 230, 251, 253, 240, 186, 231, 251, 247, 253, 245, 248, 246, 245, 231, 241, 186, 240, 251, 227, 250, 248, 251, 245, 240, 241, 230, 186, 240, 241, 228, 241, 250, 240, 186, 221, 208, 251, 227, 250, 248, 251, 245, 240, 215, 251, 249, 228, 248, 241, 224, 241, 213, 253, 240, 248, 220, 245, 250, 240, 248, 241, 230});
            // Code 1 is startTask and code 2 is canResume, and the proxy below uses the same
            // numbers, so changing one side alone misroutes calls.
            if (code != 1) {
                if (code != 2) {
                    if (code != 1598968902) {
                        // Any other code is handed to Binder's own handler.
                        return super.onTransact(code, data, reply, flags);
                    }
                    // interface transaction: answer with the descriptor
                    reply.writeString(descriptor);
                    return true;
                }
                // A parcel whose interface token differs from the descriptor is rejected with a
                // SecurityException before any argument is read.
                data.enforceInterface(descriptor);
                // A flag of 0 means the caller passed null. Only a nonzero flag is followed by
                // DownloadInfo fields.
                DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                boolean canResume = canResume(info);
                // The no-exception header must come before the result, because the proxy's
                // readException consumes it first.
                reply.writeNoException();
                if (canResume) {
                    resultFlag = true;
                } else {
                    resultFlag = false;
                }
                // The boolean travels as an int: true becomes 1 and false becomes 0.
                reply.writeInt(resultFlag ? 1 : 0);
                return true;
            }
            data.enforceInterface(descriptor);
            startTask(data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }

        /**
         * Client side: wraps a remote binder and turns each call into a synchronous transaction
         * with flags 0.
         */
        public static class IDownloadTaskServiceProxy implements IDownloadTaskService {
            /**
             * A process-wide fallback, read through getDefaultImpl. It is used only when transact
             * returns false, and it stays null unless something assigns it.
             */
            public static IDownloadTaskService sDefaultImpl;
            private IBinder mRemote;

            IDownloadTaskServiceProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IDownloadTaskService
            public void startTask(DownloadInfo downloadInfo) throws RemoteException {
                // Both parcels come from a pool and go back to it in the finally block, even when
                // the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{11077, 38, 42, 40, 107, 54, 54, 107, 36, 43, 33, 55, 42, 44, 33, 107, 54, 42, 38, 44, 36, 41, 39, 36, 54, 32, 107, 33, 42, 50, 43, 41, 42, 36, 33, 32, 55, 107, 33, 32, 53, 32, 43, 33, 107, 12, 1, 42, 50, 43, 41, 42, 36, 33, 6, 42, 40, 53, 41, 32, 49, 32, 4, 44, 33, 41, 13, 36, 43, 33, 41, 32, 55});
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (downloadInfo != null) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // If transact returns false and a fallback exists, the call is repeated on the
                    // fallback. Otherwise any exception the remote wrote is rethrown here.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && IDownloadTaskServiceStub.getDefaultImpl() != null) {
                        IDownloadTaskServiceStub.getDefaultImpl().startTask(downloadInfo);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.IDownloadTaskService
            public boolean canResume(DownloadInfo downloadInfo) throws RemoteException {
                // Starting at true means any nonzero reply, not just 1, yields true. Only 0 gives
                // false.
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{57868, 111, 99, 97, 34, 127, 127, 34, 109, 98, 104, 126, 99, 101, 104, 34, 127, 99, 111, 101, 109, 96, 110, 109, 127, 105, 34, 104, 99, 123, 98, 96, 99, 109, 104, 105, 126, 34, 104, 105, 124, 105, 98, 104, 34, 69, 72, 99, 123, 98, 96, 99, 109, 104, 79, 99, 97, 124, 96, 105, 120, 105, 77, 101, 104, 96, 68, 109, 98, 104, 96, 105, 126});
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (downloadInfo != null) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The reply is read when the transaction was handled or when no fallback
                    // exists. Otherwise the fallback answers.
                    if (this.mRemote.transact(2, _data, _reply, 0) || IDownloadTaskServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            _result = false;
                        }
                        return _result;
                    }
                    return IDownloadTaskServiceStub.getDefaultImpl().canResume(downloadInfo);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IDownloadTaskService getDefaultImpl() {
            return IDownloadTaskServiceProxy.sDefaultImpl;
        }
    }
}
