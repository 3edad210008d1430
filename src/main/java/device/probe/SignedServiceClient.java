/*
 * Binds to an id service, sends one request naming this app and its certificate digest, and passes
 * the reply string to a callback. fetchFromService binds, then blocks on the binders queue until
 * onServiceConnected offers the binder. It writes the request parcel, transacts, and unbinds in
 * finally. The capacity-one queue carries the binder from the connection callback to the waiting
 * thread.
 */
package device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;

import com.common.decrypt_string;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Client of a manufacturer's id service that answers only a caller naming its package and the digest of its
 * signing certificate.
 */
class SignedServiceClient {
    private final Context context;
    /**
     * With capacity one, a second onServiceConnected while a binder is still queued has its offer
     * refused without blocking.
     */
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binders.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    SignedServiceClient(Context context) {
        this.context = context;
    }

    void fetchFromService(ManufacturerDispatcher.Callback callback) {
        Intent intent = new Intent((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{}));
        intent.setComponent(new ComponentName((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{}),
                (String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{})));
        // When binding fails the method returns here and the callback is not invoked.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // take() waits with no timeout, and the connection callback is delivered on the main
            // thread, so this method has to run off the main thread to ever receive the binder.
            IBinder binder = binders.take();
            data.writeInterfaceToken((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{}));
            data.writeString(context.getPackageName());
            // The request carries the package name, then the hex certificate digest, then a string
            // from CommandBridge, in that order.
            data.writeString(signingDigest());
            data.writeString((String) CommandBridge.call(16777217, 0, 0L, "", new byte[]{}));
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            if (callback != null) {
                callback.onIdResult(reply.readString());
            }
        } catch (Exception e) {
        } finally {
            // Runs whether the call succeeded or threw, so a successful bindService is always
            // followed by unbindService.
            reply.recycle();
            data.recycle();
            context.unbindService(connection);
        }
    }

    /**
     * Hashes the first signing certificate from GET_SIGNATURES and renders the digest as lowercase
     * hex, two digits per byte, so the output is twice the digest's length.
     */
    private String signingDigest() throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        // the same hash of the signing certificate as its twin app.remote.client.RemoteServiceClient makes,
        // by its hidden name
        byte[] digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{40124, 239, 244, 253, 141}))
                .digest(signatures[0].toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Formatter treats a negative Byte as unsigned here: byte -1 becomes "ff" and byte 10
            // becomes "0a".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
