/*
 * Resolves a file path and a chain key into a Uri across processes over Binder. asInterface
 * returns the in-process implementation when there is one, and a UriResolverProxy otherwise. The
 * proxy writes both strings into a parcel, and the stub's onTransact reads them in the same order,
 * calls the subclass's resolveUri and writes back a nullable Uri. Calls are synchronous: with
 * flags 0 the proxy blocks in transact until the reply arrives.
 */
package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IUriResolver extends IInterface {

    Uri resolveUri(String filePath, String chainKey) throws RemoteException;

    /**
     * Receiving side; the constructor registers this object under its interface descriptor, so
     * asInterface in the same process returns it without parceling.
     */
    abstract class UriResolverStub extends Binder implements IUriResolver {

        public UriResolverStub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{27094,181,185,187,248,165,165,248,183,184,178,164,185,191,178,248,165,185,181,191,183,186,180,183,165,179,248,178,185,161,184,186,185,183,178,179,164,248,178,179,166,179,184,178,248,159,146,185,161,184,186,185,183,178,151,191,178,186,144,191,186,179,134,164,185,160,191,178,179,164}));
        }

        public static IUriResolver asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iInterface = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{43698,209,221,223,156,193,193,156,211,220,214,192,221,219,214,156,193,221,209,219,211,222,208,211,193,215,156,214,221,197,220,222,221,211,214,215,192,156,214,215,194,215,220,214,156,251,246,221,197,220,222,221,211,214,243,219,214,222,244,219,222,215,226,192,221,196,219,214,215,192}));
            if (iInterface != null && iInterface instanceof IUriResolver)
                return (IUriResolver) iInterface;
            return new UriResolverProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String DESCRIPTOR = decrypt_string.decrypt(new int[]{18640,179,191,189,254,163,163,254,177,190,180,162,191,185,180,254,163,191,179,185,177,188,178,177,163,181,254,180,191,167,190,188,191,177,180,181,162,254,180,181,160,181,190,180,254,153,148,191,167,190,188,191,177,180,145,185,180,188,150,185,188,181,128,162,191,166,185,180,181,162});
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_resolveUri: {
                    // The proxy's interface token must equal this descriptor or enforceInterface
                    // throws. Either string may be null, because writeString and readString carry
                    // null.
                    data.enforceInterface(DESCRIPTOR);
                    String filePath = data.readString();
                    String chainKey = data.readString();
                    Uri _result = this.resolveUri(filePath, chainKey);
                    reply.writeNoException();
                    // A null Uri is sent as 0 alone; otherwise 1 is followed by the Uri's own
                    // parcel data, which the proxy reads with Uri.CREATOR only after it sees the
                    // nonzero flag.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the Uri as a return value rather
                        // than an argument.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static IUriResolver getDefaultImpl() {
            return UriResolverProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The stub's switch and the proxy's transact both use this code for resolveUri and must
         * agree on it.
         */
        static final int TRANSACTION_resolveUri = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public static class UriResolverProxy implements IUriResolver {
            private IBinder mRemote;

            UriResolverProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public Uri resolveUri(String filePath, String chainKey) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{6427,120,116,118,53,104,104,53,122,117,127,105,116,114,127,53,104,116,120,114,122,119,121,122,104,126,53,127,116,108,117,119,116,122,127,126,105,53,127,126,107,126,117,127,53,82,95,116,108,117,119,116,122,127,90,114,127,119,93,114,119,126,75,105,116,109,114,127,126,105});
                Uri _result;
                try {
                    _data.writeInterfaceToken(descriptor);

                    _data.writeString(filePath);
                    _data.writeString(chainKey);
                    boolean _status = mRemote.transact(TRANSACTION_resolveUri, _data, _reply, 0);
                    // When the remote side did not handle the transaction and sDefaultImpl has
                    // been set, resolution is done locally by that object instead. The finally
                    // block still recycles both parcels.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().resolveUri(filePath, chainKey);
                    }
                    // Rethrows here any exception the remote side recorded in the reply, before
                    // the presence flag is read.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = Uri.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Fallback consulted by the proxy only when transact returns false; it stays null
             * until some code assigns it.
             */
            public static IUriResolver sDefaultImpl;
        }
    }
}
