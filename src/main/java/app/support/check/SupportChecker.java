/*
 * Holds a binder connection to a remote service and answers isSupported by asking that service.
 * serviceConnection stores the binder, as a local object or a proxy, in remoteService and then
 * reports success to listener. isSupported returns false while no service is connected or when the
 * call throws RemoteException.
 */
package app.support.check;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.support.aidl.IRemoteService;

import com.common.decrypt_string;

public class SupportChecker implements StatusListener{
    /**
     * Must be set before the connection completes, because onServiceConnected calls it without a
     * null check.
     */
    public ConnectionCallback listener;

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IRemoteService remote;
            if (service == null) {
                remote = null;
            } else {
                IInterface localInterface = service.queryLocalInterface(decrypt_string.decrypt(new int[]{28112, 179, 191, 189, 254,
                        177, 190, 180, 162, 191, 185, 180, 254, 179, 162, 181, 177, 164, 191, 162, 254, 153, 180, 163,
                        131, 165, 160, 160, 188, 185, 181, 162}));
                remote = localInterface != null && localInterface instanceof IRemoteService ? (IRemoteService) localInterface
                        : new IRemoteService.Stub.Proxy(service);
            }
            remoteService = remote;
            // Called only after remoteService is assigned, so a listener can call isSupported
            // right away.
            listener.connectSuccess(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
        }

    };
    public IRemoteService remoteService;
    public Context context;

    public SupportChecker(Context context){
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        boolean isSupport = false;
        // Null until connected and again after onServiceDisconnected; in that case false is
        // returned without a remote call.
        if(remoteService != null){
            try {
                isSupport = remoteService.isSupported();
            } catch (RemoteException e) {
                String err = decrypt_string.decrypt(new int[]{12893, 52, 46, 14, 40, 45, 45, 50, 47, 41, 56, 57, 125, 56, 37, 62, 56, 45, 41, 52, 50, 51, 103}) + e.getMessage();
                e.printStackTrace();
            }
        }
        String result1 = decrypt_string.decrypt(new int[]{61152, 137, 147, 179, 149, 144, 144, 143, 146, 148, 133, 132, 218}) + remoteService;
        String result2 = decrypt_string.decrypt(new int[]{1241, 176, 170, 138, 172, 169, 169, 182, 171, 173, 188, 189, 249, 171, 188, 173, 227}) + isSupport;
        return isSupport;
    }
}
