/*
 * Binds to a service by an action and a package from CommandBridge.call strings, waits for the
 * binder, reads a token through ParcelStringClient.queryToken, passes it to the callback and
 * unbinds. onServiceConnected puts the binder into the queue and fetchId blocks on take, so it
 * must not run on the thread that delivers connection callbacks. On API level 28, and on 33 and
 * above, it returns before binding and never calls the callback.
 */
package device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.common.decrypt_string;

import java.util.concurrent.LinkedBlockingQueue;

public class PackageBoundIdFetcher {
    private final Context context;
    
    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1024);
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binders.put(service);
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public void fetchId(ManufacturerDispatcher.Callback callback) {
        // For example SDK_INT 30 passes both checks, while 28 and 34 return here with no callback.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        try {
            // The lookup result is ignored and a failure is swallowed, so binding proceeds either
            // way.
            context.getPackageManager().getPackageInfo((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), 0);
        } catch (Exception e) {
        }
        // An action intent restricted by setPackage resolves only to services in that one package.
        Intent intent = new Intent((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        intent.setPackage((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        boolean lock = context.bindService(intent, connection,
                Context.BIND_AUTO_CREATE);
        if (lock) {
            try {
                // take waits with no timeout; an exception from queryToken or the callback is
                // swallowed and the callback is not called.
                IBinder poll = binders.take();
                ParcelStringClient proxy = new ParcelStringClient(poll);
                String pro = proxy.queryToken();
                if (callback != null) {
                    callback.onIdResult(pro);
                }
            } catch (Exception e) {
            } finally {
                // Runs after success or failure, pairing the successful bind with one unbind.
                context.unbindService(connection);
            }

        }

    }

    public PackageBoundIdFetcher(Context context) {
        this.context = context;
    }

}
