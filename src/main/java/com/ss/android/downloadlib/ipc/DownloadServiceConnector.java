/*
 * Keeps one binding to an external download service and routes DownloadInfo2 requests to it
 * through IDownloadService. bind loads the action, service package and host package from the extra
 * config once. It then binds only when exactly one service answers that action and that service is
 * in the expected package. send stamps each request with the host package and a default tag, then
 * sends it at once if connected or queues it. The ServiceConnection drains the queue and notifies
 * listeners on connect, and nulls the service on disconnect; send and both callbacks hold lock,
 * while bind and unbind do not.
 */
package com.ss.android.downloadlib.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.appdownloader.rom.PackageNameResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DownloadServiceConnector {
    private static volatile DownloadServiceConnector instance;
    private String defaultSource;
    private boolean enabled;
    /**
     * Null until onServiceConnected and again after a disconnect or unbind; send treats null as
     * not connected.
     */
    public IDownloadService service;
    private Context context;
    /**
     * Saved by bind and reused when send has to start a binding itself.
     */
    private boolean autoBind;
    private volatile boolean connecting;
    /**
     * Requests made while no service is present; flushPendingRequests sends them in insertion
     * order and unbind discards them.
     */
    private final List<Pair<DownloadInfo2, IDownloadCallback>> pendingRequests;
    public final List<ConnectionListener> listeners;
    private final ServiceConnection connection;
    public final Object lock;
    /**
     * Static, so they are resolved once per process; an empty serviceAction tells bind the config
     * has not been read yet.
     */
    private static String servicePackage = "";
    private static String hostPackage = "";
    private static String serviceAction = "";

    private DownloadServiceConnector() {
        this.defaultSource = decrypt_string.decrypt(new int[]{61176});
        this.enabled = true;
        this.autoBind = false;
        this.connecting = false;
        this.pendingRequests = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.lock = new Object();
        this.connection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                synchronized (DownloadServiceConnector.this.lock) {
                    DownloadServiceConnector.this.setConnecting(false);
                    // asInterface returns the local object when the service runs in this process,
                    // otherwise a Proxy2 that marshals each call.
                    DownloadServiceConnector.this.service = IDownloadService.Stub.asInterface(binder);
                    // Flushing before notifying listeners means queued requests reach the service
                    // before any listener reacts.
                    DownloadServiceConnector.this.flushPendingRequests();
                    Iterator<ConnectionListener> iterator = DownloadServiceConnector.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        ConnectionListener listener = iterator.next();
                        listener.onConnected();
                    }

                }
            }

            public void onServiceDisconnected(ComponentName name) {
                synchronized (DownloadServiceConnector.this.lock) {
                    DownloadServiceConnector.this.setConnecting(false);
                    // Unlike unbind, this keeps queued requests, so they are sent on the next
                    // successful connect.
                    DownloadServiceConnector.this.service = null;
                    Iterator<ConnectionListener> iterator = DownloadServiceConnector.this.listeners.iterator();

                    while (iterator.hasNext()) {
                        ConnectionListener listener = iterator.next();
                        listener.onDisconnected();
                    }

                }
            }
        };
    }

    public static DownloadServiceConnector getInstance() {
        if (instance == null) {
            synchronized (DownloadServiceConnector.class) {
                if (instance == null) {
                    instance = new DownloadServiceConnector();
                }
            }
        }

        return instance;
    }

    /**
     * Runs with lock held from onServiceConnected. A RemoteException on one request is printed and
     * the loop continues, and the queue is cleared whether or not each send succeeded.
     */
    public void flushPendingRequests() {
        Iterator<Pair<DownloadInfo2, IDownloadCallback>> iterator = pendingRequests.iterator();

        while(iterator.hasNext()) {
           Pair<DownloadInfo2, IDownloadCallback> pending = iterator.next();

           try {
              this.service.send(pending.first, pending.second);
           } catch (RemoteException e) {
              e.printStackTrace();
           }
        }

        this.pendingRequests.clear();
    }

    public boolean isConnecting() {
        return this.connecting;
    }

    /**
     * Unbinds only when a service is set, but always drops listeners and queued requests.
     */
    public void unbind() {
        if (this.service != null) {
            this.context.unbindService(this.connection);
            this.service = null;
        }

        this.listeners.clear();
        this.pendingRequests.clear();
    }

    /**
     * Returns true when nothing needs starting (null context, already connected or connecting).
     * Otherwise it returns false when no service intent resolves, else the result of bindService.
     */
    public boolean bind(Context context, boolean autoBind) {
        // The same config key is given to PackageNameResolver for all three names.
        if (TextUtils.isEmpty(serviceAction)) {
            JSONObject config = DownloadGlobals.getExtraConfig();
            String key = config.optString(decrypt_string.decrypt(new int[]{13940,7}));
            serviceAction = PackageNameResolver.resolvePackageName(config.optString(decrypt_string.decrypt(new int[]{30057,24})), key);
            servicePackage = PackageNameResolver.resolvePackageName(config.optString(decrypt_string.decrypt(new int[]{54914,247})), key);
            hostPackage = PackageNameResolver.resolvePackageName(config.optString(decrypt_string.decrypt(new int[]{28253,42})), key);
        }

        this.autoBind = autoBind;
        if (context != null) {
            // Keeping the application context stops the binding from depending on the caller's
            // Activity or Service.
            this.context = context.getApplicationContext();
            if (TextUtils.isEmpty(hostPackage)) {
                // Falls back to this app's own package; send writes this value into every request.
                hostPackage = this.context.getPackageName();
            }

            if (this.service == null && !this.isConnecting()) {
                Intent intent = this.buildServiceIntent(context);
                if (intent == null) {
                    return false;
                }
                // BIND_AUTO_CREATE starts the service if needed. service itself is set later by
                // onServiceConnected, not by this return value.
                return this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
            }
        }

        return true;
    }

    /**
     * Returns null unless the action resolves to exactly one service in servicePackage; two
     * matches give null even if one of them is in servicePackage.
     */
    public Intent buildServiceIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(serviceAction);
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);
        Intent serviceIntent = null;
        if (list != null && list.size() == 1) {
            Iterator<ResolveInfo> iterator = list.iterator();

            while(iterator.hasNext()) {
                ResolveInfo resolveInfo = iterator.next();
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                String packageName = serviceInfo.packageName;
                String className = serviceInfo.name;
                if (servicePackage.equals(packageName)) {
                    ComponentName componentName = new ComponentName(packageName, className);
                    // Copies the action and pins the component so the bind targets that exact
                    // service.
                    serviceIntent = new Intent(intent);
                    serviceIntent.setComponent(componentName);
                    break;
                }
            }
        }

        return serviceIntent;
    }

    public void send(DownloadInfo2 info, IDownloadCallback callback) {
        synchronized(this.lock) {
           // Overwritten on every request, so a caller's own packageName is replaced.
           info.packageName = hostPackage;
           if (TextUtils.isEmpty(info.tag)) {
              info.tag = this.defaultSource;
           }

           IDownloadService service = this.service;
           if (service != null) {
              try {
                 service.send(info, callback);
              } catch (RemoteException e) {
                 e.printStackTrace();
              }
           } else if (this.isConnecting() || this.bind(this.context, this.autoBind)) {
              // Queued until the service connects
              this.pendingRequests.add(Pair.create(info, callback));
           }

        }
     }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }
}
