/*
 * Proxies a remote service that returns an identifier string. Proxy2 wraps a binder the caller
 * supplies and sends transaction 3 with just the interface token, which decrypt_string builds at
 * run time. It then reads back one string, returning null on any failure.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.common.decrypt_string;

public interface IOaidService extends IInterface {
    String getOaid();

    final class Proxy2 implements IOaidService {
        private IBinder remote;

        public Proxy2(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            String descriptor = decrypt_string.decrypt(new int[]{
                    32995, 128, 140, 142, 205, 130, 144, 150, 144, 205, 142, 144, 130, 205,
                    176, 150, 147, 147, 143, 134, 142, 134, 141, 151, 130, 145, 154, 167,
                    170, 167, 205, 170, 167, 138, 135, 162, 138, 135, 143, 170, 141, 151,
                    134, 145, 133, 130, 128, 134
            });
            try {
                data.writeInterfaceToken(descriptor);
                // Code 3 selects getOaid on this service, and it must match the numbering on the
                // remote side.
                this.remote.transact(3, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                data.recycle();
                reply.recycle();
            }
            // Null covers both a null answer and a thrown error, and the finally block recycles
            // both parcels either way.
            return result;
        }
    }
}
