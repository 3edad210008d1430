/*
 * Wraps a binder as an IIdentifierProvider and lets a caller request an identifier string with
 * three string arguments. asInterface uses a same-process object when one is registered under the
 * descriptor decrypt_string builds at run time. Otherwise it returns Proxy2, which marshals the
 * call as transaction 1 and reads a single string reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.common.decrypt_string;

public interface IIdentifierProvider extends IInterface {
    abstract class Stub extends Binder implements IIdentifierProvider {
        public static IIdentifierProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // This string must match the descriptor the local implementation was attached with, or
            // the lookup returns null and a proxy is used even in the same process.
            String descriptor = decrypt_string.decrypt(new int[]{
                    15725, 14, 2, 0, 67, 5, 8, 20, 25, 12, 29, 67, 2, 29,
                    8, 3, 4, 9, 67, 36, 34, 29, 8, 3, 36, 41
            });
            IInterface iin = binder.queryLocalInterface(descriptor);
            if (iin != null && (iin instanceof IIdentifierProvider)) {
                return (IIdentifierProvider) iin;
            }
            // A binder from another process has no local interface, so the proxy is the usual
            // result there.
            return new Proxy2(binder);
        }

        public static class Proxy2 implements IIdentifierProvider {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Returns null if any step throws; the caught exception is only printed, so a null
             * result does not tell the caller why.
             */
            public String getIdentifier(String first, String second, String third) {
                String descriptor = decrypt_string.decrypt(new int[]{
                        35211, 232, 228, 230, 165, 227, 238, 242, 255, 234, 251, 165, 228, 251, 238, 229,
                        226, 239, 165, 194, 196, 251, 238, 229, 194, 207
                });
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    // The argument order here must match what the remote side reads: token, then
                    // first, second and third.
                    data.writeInterfaceToken(descriptor);
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Recycling runs in finally so pooled parcels are returned even when transact
                    // or readException throws.
                    data.recycle();
                    reply.recycle();
                }
                return result;
            }
        }
    }
}
