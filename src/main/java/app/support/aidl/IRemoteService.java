/*
 * Declares one binder call, isSupported, whose Proxy sends it as the first user transaction with
 * the interface token. It then reads back an int in which any nonzero value means true.
 */
package app.support.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

/**
 * The vendor support service's binder interface: one call, whether the device supports its ids.
 */
public interface IRemoteService extends IInterface {

    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteService {
        // the descriptor SupportChecker asks the binder for
        static final String DESCRIPTOR = decrypt_string.decrypt(new int[]{28112, 179, 191, 189, 254, 177, 190, 180, 162,
                191, 185, 180, 254, 179, 162, 181, 177, 164, 191, 162, 254, 153, 180, 163, 131, 165, 160, 160, 188, 185, 181, 162});

        public static class Proxy implements IRemoteService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                // Both parcels come from the shared pool and must be recycled once, which the
                // finally block does.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call that returns only after the remote side
                    // has written the reply.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply, so that the int
                    // below is read only after a normal answer.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Runs even when transact or readException throws, so neither parcel leaks
                    // from the pool.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
