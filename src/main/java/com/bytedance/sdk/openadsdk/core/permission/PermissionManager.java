/*
 * Singleton that checks and requests runtime permissions for an Activity and reports the outcome
 * to PermissionListener objects. At construction it caches a set of declared permissions: on API
 * 29 and later these are the package's requested permissions, and on older releases every constant
 * of Manifest.permission. requestPermissions registers the listener first. Below API 23 it
 * resolves each permission locally. On API 23 and later it reports undeclared and already granted
 * permissions at once and asks the system for the rest with request code 1. The Activity must
 * forward onRequestPermissionsResult so that the system's answers reach the registered listeners.
 * Each listener is held in both a strong list and a weak list, and the strong list is emptied
 * after every result dispatch.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceRomInfo;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 检查权限是否授予、声明以及监听权限变化
 */
public class PermissionManager {

    /**
     * Tag for Log.e in initDeclaredPermissions.
     */
    private static final String logTag = "b";

    /**
     * 保存静态权限
     */
    private final CopyOnWriteArraySet<String> declaredPermissions;

    /**
     * 注册监听弱引用
     */
    private final List<WeakReference<PermissionListener>> weakListeners;

    /**
     * 注册监听对象 {@link PermissionListener}，保持强引用
     */
    private final List<PermissionListener> listeners;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PermissionManager instance;

    private PermissionManager() {
        this.declaredPermissions = new CopyOnWriteArraySet<>();
        this.weakListeners = new ArrayList<>(1);
        this.listeners = new ArrayList<>(1);
        // Runs once per process, and the cached set is never refreshed afterwards.
        initDeclaredPermissions();
    }

    /**
     * 读取安装包申请的权限
     *
     */
    private void loadRequestedPermissions() {
        // With no SDK context the set stays empty, so on API 29 and later every permission counts
        // as undeclared.
        Context context = SdkContext.getContext();
        if (context == null) {
            return;
        }

        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            if (pm == null) {
                return;
            }
            // GET_PERMISSIONS is needed for requestedPermissions to be filled.
            // NameNotFoundException and any other failure are swallowed by the catch below.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (packageInfo == null) {
                return;
            }

            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions == null || requestedPermissions.length == 0) {
                return;
            }

            for (int i = 0; i < requestedPermissions.length; i++) {
                // Skips null and empty entries.
                if (!TextUtils.isEmpty(requestedPermissions[i])) {
                    declaredPermissions.add(requestedPermissions[i]);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * @return Singleton Instance
     */
    public static PermissionManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取并缓存当前项目权限
     */
    private void initDeclaredPermissions() {
        // Greater than P means API 29 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            //android 9以上直接加载安装包申请的权限
            loadRequestedPermissions();
        } else {
            Field[] fields = Manifest.permission.class.getFields();
            for (Field field : fields) {
                String perm = null;
                try {
                    // Manifest.permission fields are static, so the object argument is ignored.
                    perm = (String) field.get(decrypt_string.decrypt(new int[]{1174}));
                } catch (IllegalAccessException e) {
                    Log.e(logTag, decrypt_string.decrypt(new int[]{49991, 4, 40, 50, 43, 35, 103, 41, 40, 51, 103, 38, 36, 36, 34, 52, 52, 103, 33, 46, 34, 43, 35}), e);
                }
                declaredPermissions.add(perm);
            }
        }
    }

    /**
     * 注册权限监听
     *
     * @param pendingPermissions 权限合集
     * @param listener           监听对象
     */
    private synchronized void registerListener(String[] pendingPermissions, PermissionListener listener) {
        // A null listener registers nothing, but requestPermissions still goes on to check and
        // request the permissions.
        if (listener == null) {
            return;
        }
        // Adds every permission to the pending set before any check, so the listener can tell when
        // all of them are resolved.
        listener.addPendingPermissions(pendingPermissions);
        listeners.add(listener);
        // The same listener goes into both lists; removeListener takes it out of both.
        weakListeners.add(new WeakReference<PermissionListener>(listener));
    }

    /**
     * 6.0以下版本校验权限，通过回调的方式给出结果
     *
     * @param activity           Activity 实例
     * @param permissions        本地检查需要的权限数组
     * @param permissionListener 监听对象
     */
    private void checkPermissions(Activity activity, String[] permissions, PermissionListener permissionListener) {
        for (String permission : permissions) {
            // With no listener, nothing is checked.
            if (permissionListener == null) {
                continue;
            }
            try {
                boolean breakLoop;
                // Whether the permission is declared is checked before whether it is granted.
                if (!declaredPermissions.contains(permission)) {
                    breakLoop = permissionListener.dispatchState(permission, PermissionResult.NOT_DECLARED);
                } else if (PermissionCompat.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    breakLoop = permissionListener.dispatchState(permission, PermissionResult.DENIED);
                } else {
                    breakLoop = permissionListener.dispatchState(permission, PermissionResult.GRANTED);
                }
                // True means the listener is finished, through a denial or a completed grant, so
                // the remaining permissions are not checked.
                if (breakLoop) {
                    break;
                }
            } catch (Throwable e) {
                // An exception for one permission does not stop the loop.
                e.printStackTrace();
            }
        }
        // The listener is removed whether or not it finished. Callbacks already posted to the
        // handler still run.
        removeListener(permissionListener);
    }

    /**
     * 6.0以上版本校验需要申请的权限
     *
     * @param activity           Activity 实例
     * @param permissions        需要校验的权限组合
     * @param permissionListener 监听对象
     * @return 返回值为需要动态权限请求申请的权限，仅返回清单文件有的权限
     */
    private List<String> collectPermissionsToRequest(Activity activity, String[] permissions, PermissionListener permissionListener) {
        // Undeclared permissions are reported NOT_DECLARED and granted ones GRANTED right away;
        // only declared but ungranted ones are returned. If a NOT_DECLARED dispatch returns true,
        // checking stops and nothing is returned for request.
        List<String> permissionsToRequest = new ArrayList<String>(permissions.length);
        for (String permission : permissions) {
            if (!declaredPermissions.contains(permission)) {
                if (permissionListener != null
                        && permissionListener.dispatchState(permission, PermissionResult.NOT_DECLARED)) {
                    permissionsToRequest.clear();
                    return permissionsToRequest;
                }
            } else if ((!isPermissionGranted(activity, permission))) {
                permissionsToRequest.add(permission);
            } else if (permissionListener != null) {
                permissionListener.dispatchState(permission, PermissionResult.GRANTED);
            }
        }
        return permissionsToRequest;
    }

    /**
     * 移除指定监听，同时移除已被回收的弱引用
     *
     * @param listener 需要移除的监听
     */
    private synchronized void removeListener(PermissionListener listener) {
        // Drops entries that point to this listener as well as any whose referent has been
        // collected.
        Iterator<WeakReference<PermissionListener>> weakListenerItr = weakListeners.iterator();
        while (weakListenerItr.hasNext()) {
            WeakReference<PermissionListener> weakListener = weakListenerItr.next();
            if (weakListener.get() == listener || weakListener.get() == null) {
                weakListenerItr.remove();
            }
        }
        Iterator<PermissionListener> listenerItr = listeners.iterator();
        while (listenerItr.hasNext()) {
            PermissionListener next = listenerItr.next();
            // Compares by reference.
            if (next == listener) {
                listenerItr.remove();
            }
        }
    }

    /**
     * 判断是否授权，满足条件时使用PermissionChecker作二次校验
     *
     * @param context    context实例
     * @param permission 需要申请的权限
     */

    public boolean isPermissionGranted(Context context, String permission) {
        // A null context counts as not granted.
        if (context == null) {
            return false;
        } else if (DeviceRomInfo.isPrimaryClassPresent()) {
            // When DeviceRomInfo.isPrimaryClassPresent() is true, both checks must pass.
            // PermissionChecker reports exceptions as granted, so in that case the second check
            // decides.
            return PermissionChecker.isGranted(context, permission)
                    && (PermissionCompat.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
        } else {
            return (PermissionCompat.checkPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * 请求权限，回调监听每个权限请求结果
     *
     * @param activity           Activity 实例
     * @param permissions        需要申请的权限
     * @param permissionListener 监听对象
     */

    public synchronized void requestPermissions(Activity activity, String[] permissions, PermissionListener permissionListener) {
        // With a null activity, the listener is never registered and gets no callback.
        if (activity == null) {
            return;
        }
        try {
            // Registered before any check so that the pending set covers every requested
            // permission.
            registerListener(permissions, permissionListener);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                checkPermissions(activity, permissions, permissionListener);
            } else {
                List<String> permissionsToRequest = collectPermissionsToRequest(activity, permissions, permissionListener);
                // The list is empty when every permission was already dispatched or when checking
                // stopped early. The listener is then removed and waits for no system result.
                if (permissionsToRequest.isEmpty()) {
                    removeListener(permissionListener);
                } else {
                    // Always uses request code 1; onRequestPermissionsResult does not look at the
                    // code.
                    PermissionCompat.requestPermissions(activity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 可将该方法添加至 {@link Activity#onRequestPermissionsResult(int, String[], int[])}中
     * 根据结果回调对应注册的监听
     *
     * @param activity     {@link Activity#onRequestPermissionsResult(int, String[], int[])}方法中所在Activity，结果会影响结果判断
     * @param permissions  权限合集
     * @param grantResults 授权结果集
     */

    public synchronized void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        try {
            List<String> deniedPermissions = new ArrayList<String>(3);
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                // A permission the system reported as granted is downgraded to denied when the
                // app-op check fails. grantResults is changed in place, so the caller's array also
                // sees the change.
                if ((grantResults[i] == PackageManager.PERMISSION_DENIED)
                        || (DeviceRomInfo.isPrimaryClassPresent() && !PermissionChecker.isGranted(activity, permission))) {
                    if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                        grantResults[i] = PackageManager.PERMISSION_DENIED;
                    }
                }
            }
            dispatchResult(permissions, grantResults, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void dispatchResult(String[] permissions, int[] grantResults, String[] deniedPermissions) {
        try {
            // Uses the shorter of the two arrays so that a length mismatch cannot index past
            // either one.
            int min = permissions.length;
            if (grantResults.length < min) {
                min = grantResults.length;
            }
            // Each weakly held listener is given the results in order until one finishes it, and
            // then it is removed. Cleared references are removed too. Example: with pending {A, B}
            // and results A granted, B denied, A returns false, B posts onPermissionDenied and
            // returns true, and the listener is dropped.
            Iterator<WeakReference<PermissionListener>> listenerItr = weakListeners.iterator();
            while (listenerItr.hasNext()) {
                PermissionListener next = listenerItr.next().get();
                int i = 0;
                while (i < min) {
                    if (next == null || next.onPermissionResult(permissions[i], grantResults[i])) {
                        listenerItr.remove();
                        break;
                    }
                    ++i;
                }
            }
            // The strong list is emptied after every dispatch, so an unfinished listener stays
            // reachable from here only through its weak reference.
            Iterator<PermissionListener> listenerItr2 = listeners.iterator();
            while (listenerItr2.hasNext()) {
                listenerItr2.next();
                listenerItr2.remove();
            }
        } catch (Throwable e) {
            // Any failure while dispatching is only printed.
            e.printStackTrace();
        }
    }
}
