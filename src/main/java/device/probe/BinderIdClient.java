/*
 * Binds to a service component whose package and class names come from CommandBridge.call, waits
 * on the calling thread for the binder, reads an identifier through IdBinderProxy.queryId and
 * hands it to the callback, then unbinds. The one-slot queue carries the binder from the
 * connection callback to the blocked caller, so fetchId must not run on the thread that delivers
 * connection callbacks.
 */
package device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;

import java.util.concurrent.LinkedBlockingQueue;

public class BinderIdClient {
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
             // offer, not put: with a capacity of one, a second connection while a binder is still
             // queued is dropped rather than blocking the callback thread.
             binders.offer(new  IdBinderProxy(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private final Context context;
    final LinkedBlockingQueue<IdBinderProxy> binders = new LinkedBlockingQueue<>(1);

    public void fetchId(ManufacturerDispatcher.Callback callback) {
        Intent intent = new Intent();
        intent.setClassName((String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), (String) CommandBridge.call(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        boolean lock = context.bindService(intent,connection,
                Context.BIND_AUTO_CREATE);
        if(lock){
            try {
                // take waits with no timeout until onServiceConnected queues a binder.
                IdBinderProxy binder = binders.take();
                if(binder != null) {
                    // Any Throwable from queryId or the callback is swallowed and the callback is
                    // left uncalled; unbinding below still runs.
                    String res=binder.queryId();
                    if(callback != null){
                        callback.onIdResult(res);
                    }
                }
            }catch (Throwable ignore){
            }

            // Reached on success and on failure, so each successful bind is paired with one
            // unbind.
            context.unbindService(connection);
        }

    }

    public BinderIdClient(Context context) {
        this.context = context;

    }
}
