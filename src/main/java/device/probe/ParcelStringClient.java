package device.probe;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client of a manufacturer's id service bound by package: its token.
 */
class ParcelStringClient extends ParcelStringProxy {

    ParcelStringClient(IBinder binder) {
        super(binder);
    }

    String queryToken() throws RemoteException {
        return queryCode();
    }
}
