package app.remote.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The vendor id service's binder interface. RemoteServiceClient writes its one transaction itself
 * through the proxy's binder.
 */
public interface IRemoteService extends IInterface {

    abstract class Stub extends Binder implements IRemoteService {

        public static class Proxy implements IRemoteService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
