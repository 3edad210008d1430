/*
 * Proxies a remote status service that reports whether the identifier is enabled and returns the
 * identifier itself. Proxy2 wraps a binder passed to its constructor, and Stub adds no lookup or
 * dispatch of its own. isEnabled sends transaction 2 and getOaid sends transaction 3, each writing
 * only the interface token built at run time. isLimitEnabled answers locally.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.common.decrypt_string;

public interface IIdentifierStatus extends IInterface {
    boolean isEnabled();

    boolean isLimitEnabled();

    String getOaid();

    abstract class Stub extends Binder implements IIdentifierStatus {

        public static class Proxy2 implements IIdentifierStatus {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isEnabled() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays false unless the remote reply explicitly reports enabled.
                boolean result = false;
                String descriptor = decrypt_string.decrypt(new int[]{
                        49948, 127, 115, 113, 50, 126, 105, 114, 50, 112, 117, 126,
                        50, 81, 111, 125, 85, 120, 85, 114, 104, 121, 110, 122,
                        125, 127, 121
                });
                try {
                    data.writeInterfaceToken(descriptor);
                    // Code 2 selects the enabled query on the remote side, while getOaid uses 3;
                    // these numbers must match the service's own numbering.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // A reply of 0 means enabled, and any other value leaves result false.
                    if (reply.readInt() == 0) {
                        reply.recycle();
                        data.recycle();
                        result = true;
                    }
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    t.printStackTrace();
                }
                return result;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                String descriptor = decrypt_string.decrypt(new int[]{
                        37230, 13, 1, 3, 64, 12, 27, 0, 64, 2, 7, 12, 64, 35, 29,
                        15, 39, 10, 39, 0, 26, 11, 28, 8, 15, 13, 11
                });
                try {
                    data.writeInterfaceToken(descriptor);
                    // Transaction 3 carries only the interface token, and the reply holds an
                    // exception marker followed by the identifier string.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable t) {
                    // On failure the parcels are recycled and the default null is returned, and
                    // the recycle calls below are skipped.
                    reply.recycle();
                    data.recycle();
                    return result;
                }
                reply.recycle();
                data.recycle();
                return result;
            }

            /**
             * Returns false on every call without contacting the remote service.
             */
            @Override
            public boolean isLimitEnabled() {
                return false;
            }
        }
    }
}
