/*
 * Declares a contract for fetching an identifier string and supplies both Binder sides for it.
 * Stub attaches itself under a descriptor built at run time when constructed, so queryInterface on
 * its own binder hands back the object directly. For any other binder, queryInterface returns
 * Proxy2. Proxy2.getOaid sends transaction 1 carrying only the interface token and reads one
 * string back, returning null when the call fails.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.common.decrypt_string;

public interface IOaidProvider extends IInterface {
    String getOaid();

    abstract class Stub extends Binder implements IOaidProvider {

        public Stub() {
            // attachInterface registers this object with its binder under the descriptor, which is
            // what allows queryLocalInterface to return it within the same process.
            String descriptor = decrypt_string.decrypt(new int[]{
                    42147, 192, 204, 206, 141, 208, 194, 206, 208, 214, 205, 196,
                    141, 194, 205, 199, 209, 204, 202, 199, 141, 199, 198, 213,
                    202, 192, 198, 202, 199, 208, 198, 209, 213, 202, 192, 198,
                    141, 234, 231, 198, 213, 202, 192, 198, 234, 199, 240, 198,
                    209, 213, 202, 192, 198
            });
            this.attachInterface(this, descriptor);
        }

        /**
         * Returns null for a null binder, the local object registered under the descriptor,
         * or else a proxy. This descriptor must equal the one attached in the constructor for the
         * lookup to match.
         */
        public IOaidProvider queryInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            String descriptor = decrypt_string.decrypt(new int[]{
                    41559, 52, 56, 58, 121, 36, 54, 58, 36, 34, 57, 48, 121, 54,
                    57, 51, 37, 56, 62, 51, 121, 51, 50, 33, 62, 52, 50, 62,
                    51, 36, 50, 37, 33, 62, 52, 50, 121, 30, 19, 50, 33, 62,
                    52, 50, 30, 51, 4, 50, 37, 33, 62, 52, 50
            });
            IInterface iin = binder.queryLocalInterface(descriptor);
            // instanceof is false for a null result, so a binder with nothing registered under
            // this descriptor falls through to the proxy without a separate null check.
            if (iin instanceof IOaidProvider) {
                return (IOaidProvider) iin;
            }
            return new Proxy2(binder);
        }
    }

    class Proxy2 implements IOaidProvider {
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
            // This token must equal the descriptor the remote implementation expects, or the
            // remote call will not be accepted.
            String descriptor = decrypt_string.decrypt(new int[]{
                    672, 195, 207, 205, 142, 211, 193, 205, 211, 213, 206, 199,
                    142, 193, 206, 196, 210, 207, 201, 196, 142, 196, 197, 214,
                    201, 195, 197, 201, 196, 211, 197, 210, 214, 201, 195, 197,
                    142, 233, 228, 197, 214, 201, 195, 197, 233, 196, 243, 197,
                    210, 214, 201, 195, 197
            });
            try {
                data.writeInterfaceToken(descriptor);
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable t) {
                // The error is only logged, and because the catch does not return, the recycle
                // calls below run on both paths.
                t.printStackTrace();
            }
            reply.recycle();
            data.recycle();
            // Null means either the remote returned null or the transaction failed.
            return result;
        }
    }
}
