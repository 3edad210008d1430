package device.probe;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client of a manufacturer's id service bound by class name: its id.
 */
class IdBinderProxy extends ParcelStringProxy {

    IdBinderProxy(IBinder binder) {
        super(binder);
    }

    String queryId() throws RemoteException {
        return queryCode();
    }
}
