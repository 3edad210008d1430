/*
 * Keeps one bound connection to a remote service, opened from the stored Intent, and routes
 * requests through a Handler thread shared by every connector with the same thread name. zzp
 * tracks each request's TaskCompletionSource, counts active callers in zzl and posts work to that
 * handler; the static zzm then runs a request at once when an interface is held, queues it while a
 * bind is in flight, or starts a bind. zzr counts callers down and posts teardown only when none
 * remain. When the remote binder dies, queued requests and tracked tasks are failed with a
 * RemoteException. Static accessors let other classes in the package read and change this state.
 */
package com.google.android.play.core.review.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class zzt {
    /**
     * Shared by all instances: maps a thread name to the Handler of its background thread so
     * connectors with the same name reuse one thread; guarded by synchronizing on the map itself.
     */
    private static final Map zza = new HashMap();
    private final IBinder.DeathRecipient zzk;
    private final Intent zzi;
    /**
     * True from the start of bindService until cleared through zzj; while set, new requests are
     * queued instead of run or rebound.
     */
    private boolean zzh;
    private final Context zzb;
    private final WeakReference zzj;
    /**
     * Lock for the task-source set and for the caller count checks.
     */
    private final Object zzg;
    private final zzi zzc;
    /**
     * Requests waiting for the bind to finish; emptied when binding fails or the binder dies.
     */
    private final List zze;
    /**
     * Task sources not yet completed; each removes itself on completion, and zzt fails whatever
     * remains.
     */
    private final Set zzf;
    /**
     * Number of callers that entered through zzp and have not yet left through zzr.
     */
    private final AtomicInteger zzl;
    private final com.google.android.play.core.review.zze zzo;
    private ServiceConnection zzm;
    private IInterface zzn;
    private final String zzd;

    public zzt(Context context, zzi logger, String str, Intent intent, com.google.android.play.core.review.zze reviewHelper, zzo resultCallback, byte[] bytes) {
        // Blank final fields are read through this alias inside the lambda.
        zzt connector = this;
        this.zze = new ArrayList();
        this.zzf = new HashSet();
        this.zzg = new Object();
        // Runs when the remote binder dies: with a reachable callback it notifies that callback;
        // otherwise it fails each queued request with the exception from zzs and empties the
        // queue. Either way it then fails every tracked task through zzt.
        this.zzk = () -> {
            logger.zzd(decrypt_string.decrypt(new int[]{109, 31, 8, 29, 2, 31, 25, 47, 4, 3, 9, 8, 31, 41, 8, 12, 25, 5}), new Object[0]);
            zzo callback = (zzo) connector.zzj.get();
            if (callback != null) {
                logger.zzd(decrypt_string.decrypt(new int[]{63162, 217, 219, 214, 214, 211, 212, 221, 154, 213, 212, 248, 211, 212, 222, 223, 200, 254, 211, 223, 222}), new Object[0]);
                callback.zza();
            } else {
                logger.zzd(decrypt_string.decrypt(new int[]{27077, 224, 182, 229, 255, 229, 135, 172, 171, 161, 160, 183, 229, 173, 164, 182, 229, 161, 172, 160, 161, 235}), new Object[]{connector.zzd});
                for (zzj request : (List<zzj>) zze) {
                    request.zzc(zzs());
                }
                zze.clear();
            }
            zzt();
        };
        // Starts with no active callers; zzd is a fixed string, so every instance shares one
        // handler from zza.
        this.zzl = new AtomicInteger(0);
        this.zzb = context;
        this.zzc = logger;
        this.zzd = decrypt_string.decrypt(new int[]{50676, 151, 155, 153, 218, 147, 155, 155, 147, 152, 145, 218, 149, 154, 144, 134, 155, 157, 144, 218, 146, 157, 154, 135, 159, 141, 218, 157, 154, 149, 132, 132, 134, 145, 130, 157, 145, 131, 135, 145, 134, 130, 157, 151, 145, 218, 189, 154, 181, 132, 132, 166, 145, 130, 157, 145, 131, 167, 145, 134, 130, 157, 151, 145});
        this.zzi = intent;
        this.zzo = reviewHelper;
        this.zzj = new WeakReference(null);
    }

    /**
     * Creates the handler thread lazily under the map lock, so two racing callers get the same
     * Handler; priority 10 is Process.THREAD_PRIORITY_BACKGROUND. Nothing here quits the thread,
     * so later calls keep reusing it.
     */
    public final Handler zzc() {
        Handler handler;
        Map map = zza;
        synchronized (map) {
            if (!map.containsKey(this.zzd)) {
                HandlerThread handlerThread = new HandlerThread(this.zzd, 10);
                handlerThread.start();
                map.put(this.zzd, new Handler(handlerThread.getLooper()));
            }
            handler = (Handler) map.get(this.zzd);
        }
        return handler;
    }

    public final IInterface zze() {
        return this.zzn;
    }

    /**
     * The task source is registered before the work is posted, so a binder death in between still
     * fails it; the completion listener keeps zzf limited to pending tasks.
     */
    public final void zzp(zzj request, TaskCompletionSource taskCompletionSource) {
        synchronized (this.zzg) {
            this.zzf.add(taskCompletionSource);
            taskCompletionSource.getTask().addOnCompleteListener((task) -> {
                synchronized (zzg) {
                    zzf.remove(taskCompletionSource);
                }
            });
        }

        synchronized (zzg) {
            // getAndIncrement returns the old count, so the message is logged only when another
            // caller was already active, for example when 1 becomes 2.
            if (zzl.getAndIncrement() > 0) {
                zzc.zza(decrypt_string.decrypt(new int[]{55387, 26, 55, 41, 62, 58, 63, 34, 123, 56, 52, 53, 53, 62, 56, 47, 62, 63, 123, 47, 52, 123, 47, 51, 62, 123, 40, 62, 41, 45, 50, 56, 62, 117}));
            }
        }

        // The request is handled on the handler thread rather than the caller's, in the order it
        // was posted.
        zzc().post(new zzm(this, request.zzb(), request));
    }

    /**
     * Drops the task source first, then decides whether the connection can be released.
     */
    public final void zzr(TaskCompletionSource taskCompletionSource) {
        synchronized (this.zzg) {
            this.zzf.remove(taskCompletionSource);
        }

        synchronized (this.zzg) {
            // A count of 2 drops to 1 and returns early, leaving the connection for the other
            // caller; a count of 1 drops to 0 and falls through; a count of 0 is not decremented
            // and also falls through, so the teardown task is still posted.
            if (zzl.get() > 0) {
                if (zzl.decrementAndGet() > 0) {
                    zzc.zzd(decrypt_string.decrypt(new int[]{60041, 197, 236, 232, 255, 224, 231, 238, 169, 253, 225, 236, 169, 234, 230, 231, 231, 236, 234, 253, 224, 230, 231, 169, 230, 249, 236, 231, 169, 239, 230, 251, 169, 230, 253, 225, 236, 251, 169, 230, 231, 238, 230, 224, 231, 238, 169, 234, 232, 229, 229, 250, 167}));
                    return;
                }
            }
        }

        zzc().post(new zzn(this));
    }

    static Context zza(zzt connector) {
        return connector.zzb;
    }

    static ServiceConnection zzb(zzt connector) {
        return connector.zzm;
    }

    static IInterface zzd(zzt connector) {
        return connector.zzn;
    }

    static zzi zzf(zzt connector) {
        return connector.zzc;
    }

    static List zzg(zzt connector) {
        return connector.zze;
    }

    /**
     * Clears the stored connection; the passed connection is not read.
     */
    static void zzi(zzt connector, ServiceConnection serviceConnection) {
        connector.zzm = null;
    }

    /**
     * Ends the bind-in-flight state; the flag becomes false whatever z is.
     */
    static void zzj(zzt connector, boolean z) {
        connector.zzh = false;
    }

    static void zzk(zzt connector, IInterface iInterface) {
        connector.zzn = iInterface;
    }

    static void zzl(zzt connector) {
        connector.zzt();
    }

    /**
     * Routes one request by connection state: no interface and no bind in flight starts a bind and
     * queues the request; a bind in flight only queues it; otherwise an interface is held and the
     * request runs now on the calling thread.
     */
    static void zzm(zzt connector, zzj request) {

        if (connector.zzn == null && !connector.zzh) {
            connector.zzc.zzd(decrypt_string.decrypt(new int[]{49832, 225, 198, 193, 220, 193, 201, 220, 205, 136, 202, 193, 198, 204, 193, 198, 207, 136, 220, 199, 136, 220, 192, 205, 136, 219, 205, 218, 222, 193, 203, 205, 134}), new Object[0]);
            connector.zze.add(request);
            connector.zzm = new zzs(connector, null);
            connector.zzh = true;
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running;
            // connection callbacks arrive on the zzs instance.
            boolean bindService = connector.zzb.bindService(connector.zzi, connector.zzm, 1);
            if (!bindService) {
                connector.zzc.zzd(decrypt_string.decrypt(new int[]{7996, 122, 93, 85, 80, 89, 88, 28, 72, 83, 28, 94, 85, 82, 88, 28, 72, 83, 28, 72, 84, 89, 28, 79, 89, 78, 74, 85, 95, 89, 18}), new Object[0]);
                // On a failed bind every queued request, not just this one, is failed with zzu and
                // the queue is emptied, so a later request tries binding again.
                connector.zzh = false;
                for (zzj pending : (List<zzj>) connector.zze) {
                    pending.zzc(new zzu());
                }
                connector.zze.clear();
            }
        } else if (connector.zzh) {
            connector.zzc.zzd(decrypt_string.decrypt(new int[]{38243, 52, 2, 10, 23, 10, 13, 4, 67, 23, 12, 67, 1, 10, 13, 7, 67, 23, 12, 67, 23, 11, 6, 67, 16, 6, 17, 21, 10, 0, 6, 77}), new Object[0]);
            connector.zze.add(request);
        } else {
            request.run();
        }
    }

    /**
     * Requires zzn to be set; links the death recipient so a dying service triggers zzk. A
     * RemoteException here means the binder is already dead and is only logged.
     */
    static void zzn(zzt connector) {
        connector.zzc.zzd(decrypt_string.decrypt(new int[]{43929, 245, 240, 247, 242, 205, 246, 221, 252, 248, 237, 241}), new Object[0]);
        try {
            connector.zzn.asBinder().linkToDeath(connector.zzk, 0);
        } catch (RemoteException e) {
            connector.zzc.zzc(e, decrypt_string.decrypt(new int[]{284, 112, 117, 114, 119, 72, 115, 88, 121, 125, 104, 116, 60, 122, 125, 117, 112, 121, 120}), new Object[0]);
        }
    }

    /**
     * Also requires zzn to be set; removes the death recipient linked by the helper above.
     */
    static void zzo(zzt connector) {
        connector.zzc.zzd(decrypt_string.decrypt(new int[]{14595, 118, 109, 111, 106, 109, 104, 87, 108, 71, 102, 98, 119, 107}), new Object[0]);
        connector.zzn.asBinder().unlinkToDeath(connector.zzk, 0);
    }

    /**
     * RemoteException(String) exists only from API 15, so older devices get an exception without
     * the service name in its message.
     */
    private final RemoteException zzs() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return new RemoteException(String.valueOf(this.zzd).concat(decrypt_string.decrypt(new int[]{50009, 121, 99, 121, 27, 48, 55, 61, 60, 43, 121, 49, 56, 42, 121, 61, 48, 60, 61, 119})));
        } else {
            return new RemoteException();
        }
    }

    /**
     * Fails each tracked task with a fresh RemoteException under the lock, then empties the set;
     * trySetException leaves tasks that already completed untouched.
     */
    private final void zzt() {
        synchronized (this.zzg) {
            for (TaskCompletionSource taskCompletionSource : (Set<TaskCompletionSource>) this.zzf) {
                taskCompletionSource.trySetException(zzs());
            }
            this.zzf.clear();
        }
    }
}
