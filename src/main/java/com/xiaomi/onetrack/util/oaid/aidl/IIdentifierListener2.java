/*
 * Lets a caller ask a remote or same-process object for an identifier string through a single
 * Binder call. asInterface is the entry point. It returns null for a null binder, or the local
 * object registered under the descriptor built at run time. For any other binder it wraps the
 * binder in Proxy2. Proxy2.getIdentifier writes the interface token and three strings, sends
 * transaction 1 and reads one string back.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.common.decrypt_string;

public interface IIdentifierListener2 extends IInterface {
    abstract class Stub extends Binder implements IIdentifierListener2 {
        public static IIdentifierListener2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor is built at run time by decrypt_string; queryLocalInterface finds a
            // local object only when this string equals the one that object was attached under.
            String descriptor = decrypt_string.decrypt(new int[]{
                    4805, 166, 170, 168, 235, 173, 160, 188, 177, 164, 181, 235, 170, 181,
                    160, 171, 172, 161, 235, 140, 138, 181, 160, 171, 140, 129
            });
            IInterface iin = binder.queryLocalInterface(descriptor);
            if (iin != null && (iin instanceof IIdentifierListener2)) {
                return (IIdentifierListener2) iin;
            }
            // When no local object matches, every call on the result goes through this proxy and
            // its binder.
            return new Proxy2(binder);
        }

        public static class Proxy2 implements IIdentifierListener2 {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Returns null when the transaction or the reply read throws, because the exception is
             * caught and only logged, so callers must handle null.
             */
            public String getIdentifier(String first, String second, String third) {
                String descriptor = decrypt_string.decrypt(new int[]{
                        61069, 238, 226, 224, 163, 229, 232, 244, 249, 236, 253, 163, 226, 253,
                        232, 227, 228, 233, 163, 196, 194, 253, 232, 227, 196, 201
                });
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    // The token comes first and the three strings follow in argument order, since
                    // the receiving side reads them back in that same sequence.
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
                    // Both parcels come from a pool and are handed back in finally, on success and
                    // on failure alike.
                    data.recycle();
                    reply.recycle();
                }
                return result;
            }
        }
    }
}
