/*
 * Defines a cross-process Binder interface with one call, saveMaps, which carries two maps from
 * one process to another. Stub is the receiving side: onTransact answers the descriptor query and,
 * for transaction code 1, checks the interface token, reads two maps and hands them to saveMaps.
 * Proxy is the sending side: it writes the token and both maps into a parcel and sends transaction
 * 1 to the remote binder. asInterface chooses between the two, returning the local object when the
 * binder lives in this process and a Proxy otherwise.
 */
package com.ss.android.socialbase.downloader.database;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface CacheBinder extends IInterface{

    public static abstract class Stub extends Binder implements CacheBinder{

        public Stub() {
            // attachInterface registers this object under the descriptor string, so that
            // queryLocalInterface in asInterface can find it when the caller is in the same
            // process.
            this.attachInterface(this, com.common.decrypt_string.decrypt(new int[]{54412,239,227,225,162,255,255,162,237,226,232,254,227,229,232,162,255,227,239,229,237,224,238,237,255,233,162,232,227,251,226,224,227,237,232,233,254,162,232,238,162,197,223,253,224,207,237,239,228,233,192,227,237,232,207,227,225,252,224,233,248,233,207,237,224,224,238,237,239,231,205,229,232,224}));
        }

        public static CacheBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null result that is a CacheBinder means the binder is a Stub in this process,
            // so calls go straight to it with no parceling; any other binder is wrapped in a
            // Proxy.
            IInterface iinter = binder.queryLocalInterface(com.common.decrypt_string.decrypt(new int[]{9320,11,7,5,70,27,27,70,9,6,12,26,7,1,12,70,27,7,11,1,9,4,10,9,27,13,70,12,7,31,6,4,7,9,12,13,26,70,12,10,70,33,59,25,4,43,9,11,0,13,36,7,9,12,43,7,5,24,4,13,28,13,43,9,4,4,10,9,11,3,41,1,12,4}));
            if (iinter != null && iinter instanceof CacheBinder) {
                return (CacheBinder) iinter;
            }
            return new CacheBinder.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = com.common.decrypt_string.decrypt(new int[]{40465,114,126,124,63,98,98,63,112,127,117,99,126,120,117,63,98,126,114,120,112,125,115,112,98,116,63,117,126,102,127,125,126,112,117,116,99,63,117,115,63,88,66,96,125,82,112,114,121,116,93,126,112,117,82,126,124,97,125,116,101,116,82,112,125,125,115,112,114,122,80,120,117,125});
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case 1:
                    // enforceInterface throws when the caller's token does not match the
                    // descriptor, so the maps are never read from a foreign parcel. The two
                    // readHashMap calls must stay in the same order as Proxy's two writeMap calls,
                    // or the maps arrive swapped.
                    data.enforceInterface(descriptor);
                    ClassLoader loader = getClass().getClassLoader();
                    saveMaps(data.readHashMap(loader), data.readHashMap(loader));
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements CacheBinder {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void saveMaps(Map vdMaps, Map chunks) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.common.decrypt_string.decrypt(new int[]{61265,50,62,60,127,34,34,127,48,63,53,35,62,56,53,127,34,62,50,56,48,61,51,48,34,52,127,53,62,38,63,61,62,48,53,52,35,127,53,51,127,24,2,32,61,18,48,50,57,52,29,62,48,53,18,62,60,33,61,52,37,52,18,48,61,61,51,48,50,58,16,56,53,61}));
                    data.writeMap(vdMaps);
                    data.writeMap(chunks);
                    // When transact reports false and a defaultImpl is set, the call is served
                    // locally and readException is skipped; with no defaultImpl it falls through
                    // to readException.
                    if (!remote.transact(1, data, reply, 0)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().saveMaps(vdMaps, chunks);
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Static, so every Proxy shares the same fallback object; it is consulted only when
             * transact returns false.
             */
            public static CacheBinder defaultImpl;
        }

        public static CacheBinder getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    void saveMaps(Map vdMaps, Map chunks) throws RemoteException;
}
