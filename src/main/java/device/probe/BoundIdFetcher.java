/*
 * Looks up a package, binds by an action plus an explicit component built from CommandBridge.call
 * strings, and blocks until onServiceConnected queues the raw IBinder. It then reads a code
 * through ParcelStringProxy.queryCode and passes it to the callback. The queue couples the
 * connection callback with the waiting caller, so fetchId has to run on a thread other than the
 * one delivering connection callbacks.
 */
package device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;

import java.util.concurrent.LinkedBlockingQueue;

public class BoundIdFetcher {
    private final Context context;
    
    /**
     * With capacity 1024, put in the connection callback practically never waits; fetchId takes
     * only the first binder queued.
     */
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
        try {
            // The package lookup result is discarded and a failure is swallowed, so binding is
            // attempted either way.
            context.getPackageManager().getPackageInfo((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), 0);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        intent.setAction((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        intent.setComponent(new ComponentName((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), (String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})));
        boolean lock = context.bindService(intent, connection,
                Context.BIND_AUTO_CREATE);
        if (lock) {
            try {
                // take waits with no timeout; an exception from queryCode or the callback is
                // swallowed and the callback is not called.
                IBinder poll = binders.take();
                ParcelStringProxy proxy = new ParcelStringProxy(poll);
                String pro = proxy.queryCode();
                if (callback != null) {
                    callback.onIdResult(pro);
                }
            } catch (Exception e) {
            } finally {
                // Runs after success or failure, so the binding never outlives fetchId once
                // bindService returned true.
                context.unbindService(connection);
            }

        }

    }

    public BoundIdFetcher(Context context) {
        this.context = context;
    }
}
