/*
 * Wraps Android runtime permission requests, keeping one pending PermissionCallback per request
 * code in a map held by a singleton. requestPermissions answers with onAllGranted at once when
 * nothing is missing or the API level is below M. It rejects a request code that is already
 * pending with onRequestRepeated, and otherwise records the callback and asks the activity for
 * only the denied permissions. The activity must pass its result to onRequestPermissionsResult,
 * which removes the callback and reports either success or the denied list with its never-ask
 * subset. checkWriteSettings separately reports whether system settings may be written.
 */
package com.valtevio.rhsdk.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.rhsdk.permission.check.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionManager2 {

    /**
     * Keyed by request code. An entry lives from requestPermissions until its result is
     * dispatched, and while it exists a second request with the same code is rejected.
     */
    private Map<Integer, PermissionCallback> pendingCallbacks = new HashMap<>();
    private static PermissionManager2 instance;

    private PermissionManager2() {
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares the same pending
     * map.
     */
    public static PermissionManager2 getInstance() {
        if (instance == null) {
            instance = new PermissionManager2();
        }
        return instance;
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    private List<String> getDeniedPermissions(Activity activity, String... permissions) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionChecker.isGranted(activity, permission)) {
                deniedList.add(permission);
            }
        }
        Log.d(decrypt_string.decrypt(new int[]{8574,39,58,44,54,45,58,53}), decrypt_string.decrypt(new int[]{54176,198,201,206,196,228,197,206,201,197,196,240,197,210,205,201,211,211,201,207,206,211,141,158,195,213,210,210,128,196,197,206,201,197,196,128,208,197,210,205,201,211,211,201,207,206,211,154}));
        for (String permission : deniedList) {
            Log.d(decrypt_string.decrypt(new int[]{8574,39,58,44,54,45,58,53}), permission);
        }
        Log.d(decrypt_string.decrypt(new int[]{8574,39,58,44,54,45,58,53}), decrypt_string.decrypt(new int[]{51003,93,82,85,95,127,94,85,82,94,95,107,94,73,86,82,72,72,82,84,85,72,22,5,94,85,95}));
        return deniedList;
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    private void requestPermissionsNow(Activity activity, int requestCode, List<String> deniedPermissions, PermissionCallback callback) {
        // Nothing to ask for, so the entry the caller just added is removed to free the code, and
        // success is reported at once.
        if(deniedPermissions==null||deniedPermissions.size()==0){
            pendingCallbacks.remove(requestCode);
            callback.onAllGranted();
            return;
        }
        Log.d(decrypt_string.decrypt(new int[]{21448,145,140,154,128,155,140,131}), decrypt_string.decrypt(new int[]{11840,34,37,39,41,46,96,52,47,96,50,37,49,53,37,51,52,96,48,37,50,45,41,51,51,41,47,46,51,96,110,96,51,41,58,37,122})+deniedPermissions.size());
        String[] permissions = deniedPermissions.toArray(new String[deniedPermissions.size()]);
        // The answer arrives later through the activity's result callback, which must be forwarded
        // to onRequestPermissionsResult; until then the callback stays pending.
        activity.requestPermissions(permissions, requestCode);
    }

    public void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        // hasPermissions is true only when something is still denied on API M or above. False
        // therefore means all granted or a pre-M device; for example, on API 22 onAllGranted fires
        // with no system dialog.
        if(!hasPermissions(activity,permissions)){
            callback.onAllGranted();
            return;
        }
        // An unanswered earlier request holds this code; the new callback is told and dropped, and
        // the earlier one stays registered.
        if (pendingCallbacks.containsKey(requestCode)) {
            callback.onRequestRepeated();
            Log.e(decrypt_string.decrypt(new int[]{41725,164,185,175,181,174,185,182}), decrypt_string.decrypt(new int[]{48027,233,254,234,238,254,232,239,203,254,233,246,242,232,232,242,244,245,232,187,253,250,242,247,254,255,181,187,233,254,234,238,254,232,239,216,244,255,254,187,250,247,233,254,250,255,226,187,254,227,242,232,239,232}));
            return;
        }
        // Must come before requestPermissionsNow, which removes the entry again when nothing is
        // denied.
        pendingCallbacks.put(requestCode, callback);
        requestPermissionsNow(activity, requestCode, getDeniedPermissions(activity, permissions),callback);
    }

    /**
     * Returns true only on API M or above when at least one given permission is not granted; an
     * empty array returns false.
     */
    public boolean hasPermissions(Activity activity, String[] permissions) {
        if(!isRuntimePermissionSupported()){
            return false;
        }
        List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
        if(deniedPermissions!=null&&deniedPermissions.size()>0){
            return true;
        }else{
            return false;
        }
    }

    public void onRequestPermissionsResult(Activity requestActivity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(decrypt_string.decrypt(new int[]{13468,197,216,206,212,207,216,215}), decrypt_string.decrypt(new int[]{63012,125,96,116,65,86,73,77,87,87,77,75,74,4,9,9,26,4,75,74,118,65,85,81,65,87,80,116,65,86,73,77,87,87,77,75,74,87,118,65,87,81,72,80,8,86,65,85,81,65,87,80,103,75,64,65,4,25,4})+requestCode);
        // Results for codes not registered here, including ones already dispatched, are ignored.
        if(!pendingCallbacks.containsKey(requestCode)){
            return;
        }
        dispatchPermissionResult(requestActivity, requestCode, permissions, grantResults, pendingCallbacks.get(requestCode));
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    private void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        try {
            pendingCallbacks.remove(requestCode);
            List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
            String tag = decrypt_string.decrypt(new int[]{57534,231,250,236,246,237,250,245});
            if (deniedPermissions.size() > 0) {
                // permissions for which no rationale may be shown any more
                List<String> neverAskPermissionList = new ArrayList<>();
                for (String permission : deniedPermissions) {
                    // For a permission that is still denied, a false rationale answer is taken to
                    // mean the system will not show the request again, so it counts as never-ask.
                    if (!activity.shouldShowRequestPermissionRationale(permission)) {
                        Log.d(tag, decrypt_string.decrypt(new int[]{61036,105284,101467,101566,102577,106730})+permission+decrypt_string.decrypt(new int[]{31415,73204,126183}));
                        neverAskPermissionList.add(permission);
                    }
                }
                callback.onPermissionDenied(deniedPermissions.toArray(new String[deniedPermissions.size()]),neverAskPermissionList.toArray(new String[neverAskPermissionList.size()]));
                Log.d(tag, decrypt_string.decrypt(new int[]{49950,113,112,78,123,108,115,119,109,109,119,113,112,93,118,123,125,117,76,123,109,107,114,106,62,120,127,119,114,123,122,48}));
                for (String permission : deniedPermissions) {
                    Log.d(tag,decrypt_string.decrypt(new int[]{7219,67,86,65,94,90,64,64,90,92,93,19})+ permission+decrypt_string.decrypt(new int[]{47962,122,62,63,52,51,63,62}));
                }
            } else {
                callback.onAllGranted();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception, every requested permission is reported as denied and the never-ask
            // argument is null, so callbacks must accept null there.
            pendingCallbacks.remove(requestCode);
            callback.onPermissionDenied(permissions,null);
        }
    }

    public boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean isRuntimePermissionSupported() {
        return isMarshmallowOrAbove();
    }

    /**
     * Below M, writing settings needs no runtime grant, so success is reported. From M on,
     * Settings.System.canWrite decides, and an exception from it is also reported as granted.
     */
    public static void checkWriteSettings(Activity activity, WriteSettingsCallback callback){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            try {
                boolean permission=Settings.System.canWrite(activity);
                if (!permission) {
                    callback.onDenied();
                } else {
                    callback.onGranted();
                }
            }catch (Exception e){
                e.printStackTrace();
                callback.onGranted();
            }
        }else{
            callback.onGranted();
        }
    }

}
