/*
 * Runs a runtime-permission flow driven by an XML asset. The asset is parsed into a map of
 * permission entries plus a redirect flag and two cached ids. requestWithCallback shows a
 * permissions disclosure dialog until a saved boolean marks it as seen, then passes the entry
 * titles to PermissionManager2, with this object as the PermissionCallback. Results come back
 * through onAllGranted and onPermissionDenied, which forward them to the PermissionCallback2
 * stored by startRequest. When the redirect flag is set, a granted result first goes through a
 * write-settings check and, if that is denied, a dialog that either closes the task or opens the
 * package settings page. All state sits in one lazily created singleton, so activity and callback
 * are always those of the latest startRequest.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.common.decrypt_string;
import com.valtevio.netsdk.DeviceUtils;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.permission.check.PermissionSettingsLauncher;
import com.valtevio.rhsdk.util.ClickReporter;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PermissionManager implements PermissionCallback{
    /**
     * Passed to PermissionManager2 with every request and checked in onRequestPermissionsResult,
     * so results carrying any other request code are dropped.
     */
    private static final int REQUEST_CODE = 20210611;

    /**
     * Set by init after the first parse; later init calls return early, so the asset is parsed
     * only once through that path.
     */
    private boolean initialized = false;
    private boolean allowed = false;
    private boolean fromSettings = false;
    private boolean enabled = true;
    /**
     * Taken from a boolean attribute of the second tag kind in the asset; when true, onAllGranted
     * runs showSettingsRedirect instead of calling onCancel directly.
     */
    private boolean needsSettingsRedirect = false;
    /**
     * Set true when the rationale dialog opens the app settings page, and cleared by startRequest
     * and onAllGranted; callers read it through isRequestPending after returning from settings.
     */
    private boolean requestPending = false;
    /**
     * Set true when the settings dialog opens the package settings page, and cleared by
     * startRequest and showSettingsRedirect.
     */
    private boolean retryPending = false;
    /**
     * Saved by startRequest and used by the dialogs and requestPermissions; it stays null until
     * the first startRequest.
     */
    private Activity activity;
    /**
     * Saved by startRequest; the result handlers null-check it because results can arrive before
     * any request set it.
     */
    private PermissionCallback2 callback;
    /**
     * Keyed by the permission attribute, so a later tag with the same key replaces the earlier
     * entry.
     */
    private Map<String, PermissionInfo> entries;
    private ActivityLifecycleCallback listener;
    private static PermissionManager instance;
    /**
     * Filled from asset attributes during parsing, otherwise lazily by getAppId and getChannelId
     * from the channel proxy.
     */
    private String cachedAppId;
    private String cachedChannelId;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        if (instance == null){
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Returns null when the asset text cannot be read, otherwise a map that may be empty. Parse
     * errors are caught and the map filled so far is returned, so entries read before the error
     * are kept. Besides the map, this method also writes needsSettingsRedirect and the two cached
     * ids.
     */
    private Map<String, PermissionInfo> loadEntries(Context context){
        Map<String, PermissionInfo> entries = null;
        String content = DeviceUtils.readAssetText(context, decrypt_string.decrypt(new int[]{57911,78,83,104,71,82,69,90,94,68,68,94,88,89,68,25,79,90,91}));
        if (content == null) {
            Log.e(decrypt_string.decrypt(new int[]{15155,106,119,97,123,96,119,120}), decrypt_string.decrypt(new int[]{51488,70,65,73,76,0,84,79,0,76,79,65,68,0,89,68,127,80,69,82,77,73,83,83,73,79,78,83,14,88,77,76}));
            return entries;
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();
        entries = new HashMap<String, PermissionInfo>();
        try {
            xmlPullParser.setInput(new StringReader(content));
            int eventType = xmlPullParser.getEventType();
            // Walks every pull event; only START_TAG is handled, and all other events just advance
            // to the next one.
            while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        String startTag = xmlPullParser.getName();
                        // For this tag kind, three attributes become a PermissionInfo; a missing
                        // key attribute gives a null key, which HashMap accepts.
                        if (decrypt_string.decrypt(new int[]{51711,143,154,141,146,150,140,140,150,144,145}).equals(startTag)){
                            String permission = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{29766,40,39,43,35}));
                            String title = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{4193,2,15,0,12,4}));
                            String message = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{48006,225,244,233,243,246}));
                            PermissionInfo permissionInfo = new PermissionInfo(permission, title, message);
                            entries.put(permission, permissionInfo);
                            Log.d(decrypt_string.decrypt(new int[]{15155,106,119,97,123,96,119,120}), decrypt_string.decrypt(new int[]{11322,86,85,91,94,26,91,26,94,91,84,93,95,72,85,79,73,26,74,95,72,87,83,73,73,83,85,84,0,26}) + permission + decrypt_string.decrypt(new int[]{15259,160,187,252,233,244,238,235,161}) + message);
                        }else if (decrypt_string.decrypt(new int[]{666,234,255,232,247,243,233,233,243,245,244,233}).equals(startTag)){
                            String autoVerify = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{37044,195,198,221,192,209,231,209,192,192,221,218,211,199}));
                            // A missing or empty attribute leaves needsSettingsRedirect unchanged;
                            // Boolean.valueOf returns true only for "true" in any case, so for
                            // example "yes" gives false.
                            if (!TextUtils.isEmpty(autoVerify)) {
                                try {
                                    Log.d(decrypt_string.decrypt(new int[]{15155,106,119,97,123,96,119,120}), decrypt_string.decrypt(new int[]{2323,96,119,120,51,112,102,97,97,118,125,103,51,125,118,118,119,51,100,97,122,103,118,51,96,118,103,103,122,125,116,96,51,99,118,97,126,122,96,96,122,124,125,41}) + autoVerify);
                                    needsSettingsRedirect = Boolean.valueOf(autoVerify);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Both ids are overwritten whenever this tag is seen, with null if an
                            // attribute is absent; getAppId and getChannelId then fall back to the
                            // channel proxy.
                            cachedAppId = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{14909,77,79,84,75,92,94,68,104,79,81}));
                            cachedChannelId = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{24257,180,178,164,179,128,166,179,164,164,172,164,175,181,148,179,173}));
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        }catch (XmlPullParserException | IOException ex){
            ex.printStackTrace();
        }
        return entries;
    }

    /**
     * For each permission that has an entry, appends that entry's message between two fixed
     * pieces; permissions with no entry are skipped, so an array of only unknown names returns the
     * initial string unchanged. entries must be non-null here.
     */
    private String joinNames(String[] permissions){
        int len = permissions.length;
        String names = decrypt_string.decrypt(new int[]{50942});
        for (int i = 0; i < len; i++){
            String permission = permissions[i];
            PermissionInfo info = entries.get(permission);
            if (info != null){
                names += decrypt_string.decrypt(new int[]{56956,126572}) + info.getMessage() + decrypt_string.decrypt(new int[]{4833,74480});
            }
        }
        return names;
    }

    /**
     * Any exception while building or showing the dialog is logged and swallowed, so the caller
     * gets neither a dialog nor a callback.
     */
    private void showRationaleDialog(String[] permissions, boolean hasSettings){
        try{
            String joinNames = joinNames(permissions);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle(decrypt_string.decrypt(new int[]{45385,120330,75545,115834,80574,125048,81004}));

            builder.setMessage(decrypt_string.decrypt(new int[]{25715,76361,76533,68171,67196,124046,69392,80459,125864,126015,105343,67170,76447,127859,126450,126924,127389,66779,70391,83}) + joinNames + decrypt_string.decrypt(new int[]{18242,98,73729,119058}));
            builder.setCancelable(true);

            builder.setPositiveButton(decrypt_string.decrypt(new int[]{3437,105837,89239,90965,94050}), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Log.d(decrypt_string.decrypt(new int[]{25474,219,198,208,202,209,198,201}), decrypt_string.decrypt(new int[]{42940,201,207,217,206,156,223,221,210,223,217,208,156,200,211,156,211,204,217,210,156,204,217,206,209,213,207,207,213,211,210,146,156,207,211,156,221,204,204,156,215,213,208,208,156,207,217,208,218,146}));
                    // Closes every activity in the current task affinity, taken from the activity
                    // RhSdkManager reports rather than the stored one.
                    RhSdkManager.getInstance().getActivityInstance().finishAffinity();
                }
            });

            String neutralText = hasSettings ? decrypt_string.decrypt(new int[]{37637,117765,116522,128070,66901}) : decrypt_string.decrypt(new int[]{29734,68680,6,6,77756});
            builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // With settings available, requestPending is set before leaving so the caller
                    // can retry on return; otherwise the same permissions are requested again at
                    // once through the stored activity.
                    if (hasSettings) {
                        PermissionManager.this.requestPending = true;
                        PermissionSettingsLauncher.openSettingsPageFromApplication(RhSdkManager.getInstance().getApplication());
                    } else {
                        requestPermissions(permissions);
                    }
                }
            });
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs once; a second call does not re-read the asset even if the first parse returned null.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        entries = loadEntries(context);
        initialized = true;
    }

    /**
     * Returns each entry's title attribute, not its map key, and returns null before any
     * successful load. The order follows HashMap iteration, not the order in the file.
     */
    private List<String> getEntryNames() {
        if (entries == null) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (PermissionInfo info : entries.values()) {
            names.add(info.getTitle());
        }
        return names;
    }

    /**
     * The parse here is kept only for its side effects, refreshing the redirect flag and both
     * cached ids; the returned map is not stored in entries.
     */
    public void checkAndRequest(Activity activity, ConfirmCallback permissionCallback) {
        // 初始化权限管理信息
        loadEntries(activity);

        // The policy dialog is skipped when the saved flag is already true or when the channel app
        // id contains a fixed substring; onConfirm then runs at once. getChannelAppId must not
        // return null here.
        if (ClickReporter.getBoolean(activity, decrypt_string.decrypt(new int[]{6447,86,75,112,95,93,70,89,78,76,86,112,75,70,78,67,64,72,112,92,71,64,88,74,75}), false) || RhSdkManager.getInstance().getChannelAppId().contains(decrypt_string.decrypt(new int[]{63170,240,241,241}))) {
            Log.d(decrypt_string.decrypt(new int[]{61808,41,52,34,56,35,52,59}), decrypt_string.decrypt(new int[]{12202,206,197,196,141,222,138,217,194,197,221,138,218,216,195,220,203,201,211,138,206,195,203,198,197,205,132}));
            permissionCallback.onConfirm();
            return;
        }
        Log.d(decrypt_string.decrypt(new int[]{61808,41,52,34,56,35,52,59}), decrypt_string.decrypt(new int[]{59481,55,54,46,121,45,54,121,42,49,54,46,121,41,43,48,47,56,58,32,121,61,48,56,53,54,62,119}));
        // onConfirm runs only when the dialog's listener fires, and the flag is saved after it, so
        // the dialog keeps appearing on each call until it has been confirmed once.
        PolicyDialog.showPolicy(activity, getAppId(), getChannelId(), new DenyListener() {
            @Override
            public void onDeny() {
                permissionCallback.onConfirm();
                ClickReporter.saveBoolean(activity, decrypt_string.decrypt(new int[]{6447,86,75,112,95,93,70,89,78,76,86,112,75,70,78,67,64,72,112,92,71,64,88,74,75}), true);
            }
        });
    }

    /**
     * Initializes lazily, then cancels with onCancel and no request when there are no entry names.
     */
    public void requestWithCallback(Activity activity, PermissionCallback2 callback) {
        if (!initialized) {
            init(activity);
        }
        List<String> names = getEntryNames();
        if (names == null || names.isEmpty()){
            Log.d(decrypt_string.decrypt(new int[]{7178,83,78,88,66,89,78,65}), decrypt_string.decrypt(new int[]{52186,174,178,191,168,191,250,179,169,250,180,181,250,190,187,180,189,191,168,181,175,169,250,170,191,168,183,179,169,169,179,181,180}));
            callback.onCancel();
            return;
        }
        // On the first run the disclosure dialog is shown, and the request starts only from its
        // listener, after the seen-flag is saved; later runs skip straight to startRequest.
        if (!ClickReporter.getBoolean(activity, decrypt_string.decrypt(new int[]{12481,184,165,158,177,164,179,172,168,178,178,168,174,175,158,165,168,160,173,174,166,158,178,169,174,182,164,165}), false)) {
            Log.d(decrypt_string.decrypt(new int[]{7178,83,78,88,66,89,78,65}), decrypt_string.decrypt(new int[]{39637,187,186,162,245,161,186,245,166,189,186,162,245,165,176,167,184,188,166,166,188,186,187,245,177,188,180,185,186,178,251}));
            // The list is a copy of the map's values, so the dialog does not hold the live map.
            PolicyDialog.showPermissions(activity, cachedChannelId, new ArrayList<PermissionInfo>(entries.values()), new DenyListener() {
                @Override
                public void onDeny() {
                    ClickReporter.saveBoolean(activity, decrypt_string.decrypt(new int[]{12481,184,165,158,177,164,179,172,168,178,178,168,174,175,158,165,168,160,173,174,166,158,178,169,174,182,164,165}), true);
                    startRequest(activity, names, callback);
                }
            });
            return;
        }
        Log.d(decrypt_string.decrypt(new int[]{7178,83,78,88,66,89,78,65}) , decrypt_string.decrypt(new int[]{33154,230,237,236,165,246,162,241,234,237,245,162,242,231,240,239,235,241,241,235,237,236,162,230,235,227,238,237,229,172}));
        startRequest(activity, names, callback);
    }

    /**
     * Must run before any result callback, because it stores the activity and callback that
     * requestPermissions and the result handlers use. Clearing both pending flags starts each
     * round clean.
     */
    private void startRequest(Activity activity, List<String> permissions, PermissionCallback2 callback) {
        this.activity = activity;
        this.callback = callback;
        requestPending = false;
        retryPending = false;
        String[] permissionArrays = permissions.toArray(new String[permissions.size()]);
        requestPermissions(permissionArrays);
    }

    public void setAllowed(boolean allowed){
        this.allowed = allowed;
    }

    public boolean isAllowed(){
        return allowed;
    }

    public void setListener(ActivityLifecycleCallback listener) {
        this.listener = listener;
    }

    public ActivityLifecycleCallback getListener() {
        return listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFromSettings(boolean fromSettings) {
        this.fromSettings = fromSettings;
    }

    public boolean isFromSettings() {
        return fromSettings;
    }

    public boolean isRetryPending() {
        return retryPending;
    }

    public boolean isRequestPending() {
        return requestPending;
    }

    /**
     * The fallback result is cached even when it is empty, and an empty cache is queried again on
     * the next call.
     */
    public String getAppId() {
        if (TextUtils.isEmpty(cachedAppId)) {
            cachedAppId = RhSdkManager.getInstance().getChannelProxyInstance().getString(decrypt_string.decrypt(new int[]{48711,30,3,21,15,24,23,21,14,17,6,4,30,24,18,21,11}));
        }
        return cachedAppId;
    }

    /**
     * Checks only the cache and never triggers the fallback, so it stays false until parsing or
     * getAppId has filled the id.
     */
    public boolean hasAppId() {
        return !TextUtils.isEmpty(cachedAppId);
    }

    public String getChannelId() {
        if (TextUtils.isEmpty(cachedChannelId)) {
            cachedChannelId = RhSdkManager.getInstance().getChannelProxyInstance().getString(decrypt_string.decrypt(new int[]{20196,189,160,182,172,187,177,182,183,161,187,165,163,182,161,161,169,161,170,176,187,177,182,168}));
        }
        return cachedChannelId;
    }

    /**
     * Uses the stored activity and passes this object as the callback that PermissionManager2
     * reports results to.
     */
    private void requestPermissions(String[] permissions){
        PermissionManager2.getInstance().requestPermissions(activity, REQUEST_CODE, permissions, this);
    }

    /**
     * Results with a foreign request code are ignored; matching ones are handed to
     * PermissionManager2 with the activity passed in here, not the stored one.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(decrypt_string.decrypt(new int[]{51200,89,68,82,72,83,68,75}), decrypt_string.decrypt(new int[]{42166,239,242,247,195,194,217,230,211,196,219,223,197,197,223,217,216,150,155,155,136,150,217,216,228,211,199,195,211,197,194,230,211,196,219,223,197,197,223,217,216,197,228,211,197,195,218,194,154,196,211,199,195,211,197,194,245,217,210,211,150,139,150}) + requestCode);

        if (requestCode != REQUEST_CODE) {
            return;
        }
        Log.d(decrypt_string.decrypt(new int[]{51200,89,68,82,72,83,68,75}),decrypt_string.decrypt(new int[]{36874,83,78,75,127,126,101,90,111,120,103,99,121,121,99,101,100,48,42,101,100,88,111,123,127,111,121,126,90,111,120,103,99,121,121,99,101,100,121,88,111,121,127,102,126,42,105,107,102,102,111,110,36}));
        PermissionManager2.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Clears retryPending before checking; a granted write-settings check ends the flow with
     * onCancel, and a denied one shows the settings dialog.
     */
    public void showSettingsRedirect(Activity activity) {
        retryPending = false;
        PermissionManager2.getInstance();
        PermissionManager2.checkWriteSettings(activity, new WriteSettingsCallback() {
            @Override
            public void onGranted() {
                Log.d(decrypt_string.decrypt(new int[]{50299,34,63,41,51,40,63,48}), decrypt_string.decrypt(new int[]{55549,138,143,148,137,152,221,142,152,137,137,148,147,154,142,221,141,152,143,144,148,142,142,148,146,147,221,156,145,143,152,156,153,132,221,154,143,156,147,137,152,153,211}));
                if (callback != null){
                    callback.onCancel();
                }
            }

            @Override
            public void onDenied() {
                Log.d(decrypt_string.decrypt(new int[]{43599,22,11,29,7,28,11,4}), decrypt_string.decrypt(new int[]{16677,82,87,76,81,64,5,86,64,81,81,76,75,66,86,5,85,64,87,72,76,86,86,76,74,75,5,82,68,86,5,65,64,75,76,64,65,11}));
                showSettingsDialog();
            }
        });
    }

    /**
     * Built on the stored activity; the positive button closes the task affinity. The neutral
     * button sets retryPending before opening the package settings page, so a caller can tell on
     * return that a retry is due.
     */
    private void showSettingsDialog(){
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle(decrypt_string.decrypt(new int[]{16153,88154,108873,84522,111854}));

            builder.setMessage(decrypt_string.decrypt(new int[]{33943,117421,117265,125615,124568,66666,126964,121519,68428,68827,97179,124550,117371,70551,68886,69416,70009,123967,127507,183,111751,117625,123310,69417,130041,111750,183,123860,70343,97179,69472,120538,121623,129132,129608,69417,130041,117434,68428,68827,121751,118968}));
            builder.setCancelable(true);

            builder.setPositiveButton(decrypt_string.decrypt(new int[]{1846,104246,87756,92430,91449}), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Log.d(decrypt_string.decrypt(new int[]{14949,60,33,55,45,54,33,46}), decrypt_string.decrypt(new int[]{2449,228,226,244,227,177,242,240,255,242,244,253,177,229,254,177,254,225,244,255,177,225,244,227,252,248,226,226,248,254,255,191,177,226,254,177,240,225,225,177,250,248,253,253,177,226,244,253,247,191}));
                    RhSdkManager.getInstance().getActivityInstance().finishAffinity();
                }
            });

            String neutralText = decrypt_string.decrypt(new int[]{62186,110058,108229,103849,91322});
            builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    retryPending = true;
                    PermissionSettingsLauncher.openPackageSettingsFromApplication(RhSdkManager.getInstance().getApplication());
                }
            });
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPermissionDenied(String[] deniedPermissions, String[] nonGrantedPermissions) {
        if (callback != null){
            callback.onPermissionResult(deniedPermissions, nonGrantedPermissions);
        }
    }

    @Override
    public void onAllGranted() {
        requestPending = false;
        if (needsSettingsRedirect) {
            showSettingsRedirect(activity);
        } else {
            if (callback != null){
                callback.onCancel();
            }
        }
    }

    @Override
    public void onRequestRepeated() {

    }
}
