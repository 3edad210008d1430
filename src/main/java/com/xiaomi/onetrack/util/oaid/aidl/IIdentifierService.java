/*
 * Talks to a remote identifier service through Proxy2, which the caller builds directly from a
 * binder; there is no asInterface lookup. Both query methods obtain two pooled parcels, write the
 * interface token built at run time and send transaction 1, then read one value from the reply.
 * When anything throws, they recycle the parcels and fall back to null or false instead of
 * propagating the error.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.common.decrypt_string;

public interface IIdentifierService extends IInterface {
    boolean isSupported();

    String getOaid();

    final class Proxy2 implements IIdentifierService {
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
            // The token must equal the descriptor the remote implementation checks, so this
            // runtime-built string and the service side have to agree.
            String descriptor = decrypt_string.decrypt(new int[]{
                    35291, 184, 180, 182, 245, 174, 180, 191, 178, 168, 245, 180,
                    171, 190, 181, 191, 190, 173, 178, 184, 190, 245, 186, 178,
                    191, 183, 245, 148, 171, 190, 181, 159, 190, 173, 178, 184,
                    190, 146, 191, 190, 181, 175, 178, 189, 178, 190, 169, 136,
                    190, 169, 173, 178, 184, 190
            });
            try {
                data.writeInterfaceToken(descriptor);
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable t) {
                data.recycle();
                reply.recycle();
                t.printStackTrace();
                return result;
            }
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public boolean isSupported() {
            // Starts false so that both a failed call and a non-matching reply report unsupported.
            boolean result = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{
                    15212, 15, 3, 1, 66, 25, 3, 8, 5, 31, 66, 3, 28, 9, 2, 8,
                    9, 26, 5, 15, 9, 66, 13, 5, 8, 0, 66, 35, 28, 9, 2, 40,
                    9, 26, 5, 15, 9, 37, 8, 9, 2, 24, 5, 10, 5, 9, 30, 63, 9,
                    30, 26, 5, 15, 9
            });
            try {
                data.writeInterfaceToken(descriptor);
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                // Only a reply value of 0 sets result to true, and any other int leaves it false;
                // for example, a reply of 1 yields false.
                if (reply.readInt() == 0) {
                    result = true;
                }
            } catch (Throwable t) {
                // A failure returns false, the same as an unsupported reply, so callers cannot
                // tell the two cases apart.
                data.recycle();
                reply.recycle();
                return result;
            }
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
