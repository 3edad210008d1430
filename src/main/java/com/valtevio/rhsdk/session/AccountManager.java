/*
 * Routes account actions (login, auto login, logout, account switch, exit, account center,
 * real-name and anti-addiction queries, third-party binding and custom calls) from the game to a
 * GameSdk plugin kept in the sdk field, which initSdk creates through PluginLoader. Until initSdk
 * runs, sdk is null, and each entry point either returns quietly or falls back to local handling:
 * a text-input dialog, status reports through RhSdkManager.sendStatusToLogger, or
 * handleLoginResult showing toasts. Channel feature flags and the overseas setting from
 * RhSdkManager choose between the plugin path and these fallbacks. The static
 * ReportConfig.reportCounter and ReportConfig.logLevel decide whether a login goes ahead or a
 * dialog appears instead. All callers share one object from getInstance and so one sdk reference.
 */
package com.valtevio.rhsdk.session;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.common.decrypt_string;
import com.valtevio.netsdk.GameSdk;
import com.valtevio.netsdk.PluginLoader;
import com.valtevio.netsdk.RequestInfo;
import com.valtevio.netsdk.ResultListener;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.netsdk.SdkLogger;
import com.valtevio.rhsdk.config.ReportConfig;
import com.valtevio.rhsdk.util.PayDialogHelper;

/**
 * Forwards account operations to the loaded channel sdk plugin.
 */
public class AccountManager {

    /**
     * Holds the one AccountManager, created by getInstance on its first call.
     */
    private static AccountManager instance;

    /**
     * Channel plugin that account calls are forwarded to; null until initSdk runs, and every use
     * below is guarded by a null check or by checkSupport, so a missing plugin means a quiet
     * return or a fallback rather than an exception.
     */
    private GameSdk sdk;

    /**
     * Private, so getInstance is the only way to get an object; checkSupport relies on this to
     * reach this same object through getInstance.
     */
    private AccountManager() {
    }

    /**
     * The first call creates the object and every later call returns that same one.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Shows a dialog with an input field used in place of the channel login.
     */
    private void showInputDialog(final boolean useLogin) {
        // Without a current activity there is no context for the EditText and the dialog, so
        // nothing is shown and neither button action can run.
        if (RhSdkManager.getInstance().getActivityInstance() == null) {
            return;
        }

        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{57825, 204, 204, 204, 204, 204, 204, 204, 204, 204, 204, 204, 101312, 99134, 148, 146, 132, 147, 193, 141, 142, 134, 136, 143, 201, 178, 149, 147, 136, 143, 134, 193, 130, 148, 146, 149, 142, 140, 165, 128, 149, 128, 200, 204, 204, 204, 204, 204, 204, 204, 204, 204, 204, 204}));

        // Final so both click listeners can read its text when a button is pressed; it starts with
        // preset text that the user may edit.
        final EditText inputField = new EditText(RhSdkManager.getInstance().getActivityInstance());
        inputField.setText(decrypt_string.decrypt(new int[]{46346, 126, 111, 121, 126, 94, 101, 97, 111, 100, 63, 62}));
        AlertDialog.Builder builder = new AlertDialog.Builder(RhSdkManager.getInstance().getActivityInstance());
        builder.setTitle(decrypt_string.decrypt(new int[]{11054, 89429, 95355}));
        builder.setMessage(decrypt_string.decrypt(new int[]{25566, 124969, 126029, 78523, 126712, 77865}));
        builder.setView(inputField);
        // Cancelable, so pressing back or touching outside closes the dialog without running
        // either button's action.
        builder.setCancelable(true);
        builder.setPositiveButton(decrypt_string.decrypt(new int[]{16264, 83942, 91154}), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read and trimmed only at click time, so whatever the user typed last
                // is used.
                String userId = inputField.getText().toString().trim();
                // useLogin picks the action: true calls RhSdkManager.login with two fixed values,
                // false calls RhSdkManager.logout with the typed id. Both callers in this class,
                // loginWithAccount and autoLogin, pass false.
                if (useLogin) {
                    RhSdkManager.getInstance().login(decrypt_string.decrypt(new int[]{17035}), decrypt_string.decrypt(new int[]{35251, 252, 229, 246, 225, 224, 246, 242, 224, 236, 231, 252, 230, 225, 250, 224, 231, 224}));
                } else {
                    RhSdkManager.getInstance().logout(userId);
                }
                // Set after either action and before the dialog closes, so the debug flag is on
                // whichever branch ran.
                RhSdkManager.debugEnabled = true;
                dialog.dismiss();
            }
        });
        // The neutral button leaves account state alone. It logs one message and reports the same
        // text with status 5, the status autoLogin also sends when no plugin is loaded.
        builder.setNeutralButton(decrypt_string.decrypt(new int[]{29110, 74336, 72766}), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{61529, 105080, 103046, 99874, 110348, 108904, 97660}));
                RhSdkManager.getInstance().sendStatusToLogger(5, decrypt_string.decrypt(new int[]{61529, 105080, 103046, 99874, 110348, 108904, 97660}));
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Handle login result based on error code.
     */
    private void handleLoginResult(final RequestInfo info) {
        // Codes 1 to 5 each log a line and post a toast, while any other code only logs. For
        // example, code 3 posts its toast text followed by info.toString(), and code 0 or 6 shows
        // nothing on screen.
        switch (info.getCode()) {
            case 1:
                SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{5452, 99653, 96165, 94785, 83949, 82724, 94394, 88902, 88684, 94268, 95778}));
                // The toast is posted through runOnMainThread because Android views may only be
                // touched on the main thread; info is final so the Runnable can capture it.
                RhSdkManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        com.valtevio.rhsdk.util.ResourceHelper.showToast(RhSdkManager.getInstance().getActivityInstance(),
                                decrypt_string.decrypt(new int[]{53627, 82290, 111506, 112246, 99290, 100115, 111757, 111275, 106463, 107603, 111436, 106138, 110868, 65, 113}) + info.toString());
                    }
                });
                break;
            case 2:
                SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{9470, 95973, 96772, 109868, 108172, 82184, 92916, 93150, 82318, 83856}));
                RhSdkManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        com.valtevio.rhsdk.util.ResourceHelper.showToast(RhSdkManager.getInstance().getActivityInstance(),
                                decrypt_string.decrypt(new int[]{34150, 120701, 121756, 68788, 67348, 123024, 124598, 117698, 127054, 124753, 117383, 124169, 92, 108}) + info.toString());
                    }
                });
                break;
            case 3:
                SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{44597, 74222, 130896, 114701, 117818, 117699, 122943, 123157, 117573, 118107}));
                RhSdkManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        com.valtevio.rhsdk.util.ResourceHelper.showToast(RhSdkManager.getInstance().getActivityInstance(),
                                decrypt_string.decrypt(new int[]{14661, 112286, 92192, 87933, 88906, 89267, 88725, 96225, 85101, 88946, 95908, 88362, 127, 79}) + info.toString());
                    }
                });
                break;
            case 4:
                SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{60100, 90902, 92342, 113027, 103523, 102194, 107726, 108004, 102324, 100778}));
                RhSdkManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        com.valtevio.rhsdk.util.ResourceHelper.showToast(RhSdkManager.getInstance().getActivityInstance(),
                                decrypt_string.decrypt(new int[]{22769, 119075, 121475, 68534, 75350, 81159, 80673, 71253, 77273, 80582, 71440, 80030, 203, 251}) + info.toString());
                    }
                });
                break;
            case 5:
                SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{58219, 95083, 111249, 101715, 98660, 99997, 109921, 109643, 99867, 98309}));
                RhSdkManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        com.valtevio.rhsdk.util.ResourceHelper.showToast(RhSdkManager.getInstance().getActivityInstance(),
                                decrypt_string.decrypt(new int[]{23, 102423, 86509, 93743, 90648, 91617, 91079, 85683, 95551, 90656, 86006, 90232, 45, 29}) + info.toString());
                    }
                });
                break;
            default:
                SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{46150, 124208, 126917, 119939, 124403, 119216, 129612, 129894, 119094, 120616}));
                break;
        }

        // After the switch, every code, handled or not, gets the same field-by-field dump of the
        // RequestInfo between two marker lines.
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{16554, 128, 128, 128, 128, 255, 217, 207, 216, 239, 210, 222, 216, 203, 238, 203, 222, 203, 138, 250, 216, 195, 196, 222, 138, 232, 207, 205, 195, 196, 128, 128, 128, 128}));
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{43832, 124, 89, 76, 89, 108, 65, 72, 93, 5}) + info.getCode());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{55982, 253, 203, 220, 216, 203, 220, 231, 234, 147}) + info.getStatus());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{49779, 32, 22, 1, 5, 22, 1, 61, 18, 30, 22, 78}) + info.getTimestamp());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{1814, 68, 121, 122, 115, 95, 82, 43}) + info.getName());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{10478, 188, 129, 130, 139, 160, 143, 131, 139, 211}) + info.getToken());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{7588, 246, 203, 200, 193, 232, 193, 210, 193, 200, 153}) + info.getMessage());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{56716, 193, 227, 226, 233, 245, 194, 249, 225, 177}) + info.getRetryCount());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{37455, 29, 32, 35, 42, 8, 46, 34, 42, 1, 46, 34, 42, 114}) + info.getExtra());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{49289, 236, 241, 253, 251, 232, 205, 232, 253, 236, 180}) + info.getType());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{32231, 168, 147, 143, 130, 149, 148, 218}) + info.getData());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{32161, 230, 192, 204, 196, 239, 192, 204, 196, 156}) + info.getToken());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{8659, 161, 188, 191, 182, 144, 161, 182, 178, 167, 182, 135, 186, 190, 182, 238}) + info.getBody());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{38762, 24, 5, 6, 15, 38, 15, 28, 15, 6, 63, 26, 62, 3, 7, 15, 87}) + info.getPath());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{5839, 229, 229, 229, 229, 154, 188, 170, 189, 138, 183, 187, 189, 174, 139, 174, 187, 174, 239, 159, 189, 166, 161, 187, 239, 138, 161, 171, 229, 229, 229, 229}));
    }

    /**
     * Submits extra data to the sdk, or shows and logs it when no sdk is loaded.
     *
     * @param userInfo data to submit
     */
    public void submitLoginResult(RequestInfo userInfo) {
        // userInfo is dereferenced here, before the try, so a null argument throws
        // NullPointerException to the caller instead of being caught below.
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{34165, 6, 0, 23, 24, 28, 1, 48, 13, 1, 7, 20, 49, 20, 1, 20, 123084, 125344, 69086, 54, 37, 67958, 127069, 89, 67958, 127069, 123011, 123471, 17, 20, 1, 20, 33, 12, 5, 16, 79}) + userInfo.getCode());

        try {
            // Code 4 only adds an info line; it still goes through the same forwarding below.
            if (userInfo.getCode() == 4) {
                SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{51868, 201, 204, 216, 221, 200, 217, 188, 207, 201, 223, 188, 178, 200, 197, 204, 217, 195, 208, 217, 202, 217, 208, 195, 201, 204, 178}));
            }
            // With a plugin loaded, the data goes to submitExtraData and no toast appears. Without
            // one, handleLoginResult shows the local toast and the field dump instead.
            if (sdk != null) {
                sdk.submitExtraData(userInfo);
            } else {
                SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{45875, 121086, 122934, 81712, 116251, 120387, 118877, 130361, 130067, 118934, 123088}));
                handleLoginResult(userInfo);
            }
        } catch (Exception e) {
            // Any exception from the plugin or from handleLoginResult is logged by its message
            // only and not rethrown.
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{53484, 193, 193, 106214, 111177, 112028, 111490, 83445, 88835, 214, 193, 193, 230}) + e.getMessage());
        }
    }

    /**
     * Returns false when no plugin is loaded, so one call answers both "is a plugin present" and
     * "does it support this method".
     */
    public boolean isSupportMethod(String method){
        if (sdk == null){
            return false;
        }
        return sdk.isSupportMethod(method);
    }

    public void bindThirdAccount(String token, String userId){
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{38145, 117, 105, 104, 115, 101, 64, 98, 98, 110, 116, 111, 117, 67, 104, 111, 101, 127160, 129492, 73130, 66, 81, 71938, 122921}));
        // The request was logged above even without a plugin; here it is dropped and no result is
        // reported.
        if (sdk == null){
           return;
        }
        sdk.thirdAccountBind(token,userId);
    }

    /**
     * Because the constructor is private, getInstance returns this same object, so this gives the
     * same answer as isSupportMethod.
     */
    public boolean checkSupport(String methodName){
        return getInstance().isSupportMethod(methodName);
    }

    /**
     * logout
     */
    public void logout() {
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{5567, 211, 208, 216, 208, 202, 203, 94214, 96618, 105748, 252, 239, 104892, 90263}));
        // With the channel feature off, logout is handled without the plugin: logLevel becomes 4,
        // status 8 is reported and RhSdkManager.notifyPause runs. The plugin is asked to log out
        // only when the feature is on and a plugin is loaded.
        if (!RhSdkManager.getInstance().isChannelFeatureEnabled(decrypt_string.decrypt(new int[]{3798, 186, 185, 177, 185, 163, 162}))) {
            // Setting logLevel to 4 also affects autoLogin, which asks for confirmation only when
            // logLevel is 5.
            ReportConfig.logLevel = 4;
            RhSdkManager.getInstance().sendStatusToLogger(8, decrypt_string.decrypt(new int[]{9835, 86032, 96145, 83067, 95476}));
            RhSdkManager.getInstance().notifyPause();
        } else if (sdk == null) {
            return;
        } else {
            SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{46248, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 241, 236, 253, 219, 205, 218, 136, 196, 199, 207, 199, 221, 220, 128, 129, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133}));
            sdk.logout();
        }
    }

    /**
     * close sdk
     */
    public void exit() {
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{45841, 116, 105, 120, 101, 120488, 122820, 80826, 82, 65, 81682, 116281}));
        // With no plugin, only a debug line is written and nothing else is closed.
        if (sdk == null) {
            SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{9558, 35, 37, 51, 36, 6, 58, 35, 49, 63, 56, 93036, 89900}));return;
        }

        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{3750, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 255, 226, 243, 213, 195, 212, 134, 195, 222, 207, 210, 142, 143, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139, 139}));
        sdk.exit();
    }

    public void realNameRegister(){
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{46533, 183, 160, 164, 169, 139, 164, 168, 160, 151, 160, 162, 172, 182, 177, 160, 183, 118908, 121104, 81262, 134, 149, 80326, 114925}));
        if (sdk == null){
            return;
        }
        sdk.realNameRegister();
    }

    public void queryAntiAddiction(){
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{54634, 27, 31, 15, 24, 19, 43, 4, 30, 3, 43, 14, 14, 3, 9, 30, 3, 5, 4, 110803, 113087, 89537, 41, 58, 88425, 106562}));
        if (sdk == null){
            return;
        }
        sdk.queryAntiAddiction();
    }

    public void customInterface(final String data, final String agentCode, final ResultListener listener){
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{37104, 147, 133, 131, 132, 159, 157, 185, 158, 132, 149, 130, 150, 145, 147, 149, 128329, 130085, 71771, 179, 160, 72947, 124376, 220, 157, 149, 132, 152, 159, 148, 190, 145, 157, 149, 202}) + data);
        // When no plugin is loaded, the listener is never called, so a caller waiting on it gets
        // no result.
        if (sdk == null){
            SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{89, 44, 42, 60, 43, 9, 53, 44, 62, 48, 55, 85603, 96803}));
            return;
        }
        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{22396, 81, 81, 81, 81, 81, 81, 81, 81, 81, 81, 81, 37, 56, 41, 15, 25, 14, 92, 31, 9, 15, 8, 19, 17, 53, 18, 8, 25, 14, 26, 29, 31, 25, 84, 85, 81, 81, 81, 81, 81, 81, 81, 81, 81, 81, 81}));
        sdk.customInterface(data,agentCode,listener);
    }

    /**
     * create the sdk plugin object
     */
    public void initSdk() {
        // Asks PluginLoader for plugin id 1. The cast throws ClassCastException if the object is
        // not a GameSdk, and a null result leaves sdk null, so every method keeps its no-plugin
        // behaviour. Calling this again replaces the current plugin.
        sdk = (GameSdk) PluginLoader.getInstance().createPlugin(1);
    }

    /**
     * login
     */
    public void loginWithAccount(String accountId) {
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{18259, 63, 60, 52, 58, 61, 123, 0, 39, 33, 58, 61, 52, 115, 48, 38, 32, 39, 60, 62, 23, 50, 39, 50, 122, 74474, 76678, 118776, 16, 3, 117584, 78459}));
        // The plugin path is taken when the feature flag is on or the app is not overseas; only
        // overseas with the flag off gets the input dialog. autoLogin tests the exact negation of
        // this condition.
        if (RhSdkManager.getInstance().isChannelFeatureEnabled(decrypt_string.decrypt(new int[]{34578, 126, 125, 117, 123, 124})) || !RhSdkManager.getInstance().isOverseas()) {
            if (sdk == null) {
                return;
            }
            // reportCounter works as a limit: 3 or less lets the login go ahead, so a count of 3
            // logs in and 4 shows a dialog with no login.
            if (ReportConfig.reportCounter <= 3) {
                SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{3026, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 139, 150, 135, 161, 183, 160, 242, 190, 189, 181, 187, 188, 250, 129, 166, 160, 187, 188, 181, 242, 177, 167, 161, 166, 189, 191, 150, 179, 166, 179, 251, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255}));
                sdk.loginCustom(accountId);
            } else {
                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{18413, 71892, 71191, 78230, 71864, 71919, 72149, 74813, 81623, 77739}));
                // The boolean from PayDialogHelper.clearSession picks which of two confirmation
                // dialogs is shown; in both cases loginCustom is not called.
                if (PayDialogHelper.clearSession()) {
                    PayDialogHelper.showConfirmDialog(decrypt_string.decrypt(new int[]{48899, 70, 113, 113, 108, 113}),
                        decrypt_string.decrypt(new int[]{26798, 247, 193, 219, 142, 198, 207, 216, 203, 142, 200, 207, 199, 194, 203, 202, 142, 218, 193, 142, 194, 193, 201, 142, 199, 192, 142, 195, 219, 194, 218, 199, 222, 194, 203, 142, 218, 199, 195, 203, 221, 130, 142, 222, 194, 203, 207, 221, 203, 142, 205, 198, 203, 205, 197, 142, 218, 198, 203, 142, 192, 203, 218, 217, 193, 220, 197, 142, 203, 192, 216, 199, 220, 193, 192, 195, 203, 192, 218, 142, 207, 192, 202, 142, 203, 214, 199, 218, 142, 218, 198, 203, 142, 201, 207, 195, 203, 142, 207, 192, 202, 142, 218, 220, 215, 142, 207, 201, 207, 199, 192, 128}),
                        decrypt_string.decrypt(new int[]{18050, 199, 218, 203, 214}), true);
                } else {
                    PayDialogHelper.showConfirmDialog(decrypt_string.decrypt(new int[]{24319, 75908, 65962, 66045, 65735}),
                        decrypt_string.decrypt(new int[]{64481, 105289, 107698, 108972, 107259, 102592, 101786, 107700, 107216, 95940, 66797, 94230, 103201, 105476, 99504, 99645, 100430, 107362, 107927, 93153, 109083, 103897, 104942, 110575, 92716, 94260, 117731}),
                        decrypt_string.decrypt(new int[]{45733, 74405, 123743, 122013, 118954}), true);
                }
            }
        } else {
            showInputDialog(false);
        }
    }

    /**
     * exit game
     */
    public void exitGame() {
        // The same string serves as the feature key below and as the method name asked of the
        // plugin in checkSupport.
        String channelId = decrypt_string.decrypt(new int[]{60408, 157, 128, 145, 140, 191, 153, 149, 157, 183, 150, 189, 128, 145, 140});
        // With the feature off, exitGame does nothing at all.
        if (RhSdkManager.getInstance().isChannelFeatureEnabled(channelId)) {
            SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{23016, 197, 197, 197, 197, 197, 197, 197, 197, 197, 197, 197, 177, 172, 189, 155, 141, 154, 200, 141, 144, 129, 156, 175, 137, 133, 141, 167, 134, 173, 144, 129, 156, 155, 192, 193, 197, 197, 197, 197, 197, 197, 197, 197, 197, 197, 197}));
            try {
                // checkSupport is false when sdk is null, so sdk is dereferenced here only when a
                // plugin is loaded.
                if (checkSupport(channelId)) {
                    sdk.exitGameOnExit();
                } else {
                    // Without plugin support the app exits locally. notifyAccountSwitch runs
                    // first, then finishAffinity closes the current activity and those beneath it
                    // in the same task.
                    RhSdkManager.getInstance().notifyAccountSwitch();
                    RhSdkManager.getInstance().getActivityInstance().finishAffinity();
                }
            } catch (Exception e) {
                // A null activity throws NullPointerException above; it is caught here along with
                // plugin errors, then printed and logged, so exitGame does not throw an Exception.
                e.printStackTrace();
                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{33800, 37, 37, 117250, 124589, 123256, 124774, 69905, 69607, 50, 37, 37, 2}) + e.getMessage());
            }
        }
    }

    /**
     * open account center
     */
    public void openAccountCenter() {
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{34659, 16, 11, 12, 20, 34, 0, 0, 12, 22, 13, 23, 32, 6, 13, 23, 6, 17, 123610, 125878, 69576, 32, 51, 68448, 127563}));
        // Two silent guards apply: the feature flag must be on and a plugin must be loaded,
        // otherwise only the debug line above is written.
        if (!RhSdkManager.getInstance().isChannelFeatureEnabled(decrypt_string.decrypt(new int[]{41660, 207, 212, 211, 203, 253, 223, 223, 211, 201, 210, 200, 255, 217, 210, 200, 217, 206}))) {
            return;
        }
        if (sdk == null) {
            return;
        }
        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{28007, 74, 74, 74, 74, 74, 74, 74, 74, 74, 74, 74, 62, 35, 50, 20, 2, 21, 71, 20, 15, 8, 16, 38, 4, 4, 8, 18, 9, 19, 36, 2, 9, 19, 2, 21, 79, 78, 74, 74, 74, 74, 74, 74, 74, 74, 74, 74, 74}));
        sdk.showAccountCenter();
    }

    /**
     * auto login
     */
    public void autoLogin() {
        // Built once up front because the no-plugin branch uses the same text for both the debug
        // log and the status report.
        String failedMsg = decrypt_string.decrypt(new int[]{15555, 84664, 91030, 91634, 111078, 239, 182, 176, 166, 177, 147, 175, 182, 164, 170, 173, 94969, 83641});
        try {
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{32303, 67, 64, 72, 70, 65, 72598, 70394, 128644, 108, 127, 127532, 68359}));
            // The negation of the loginWithAccount condition: overseas with the flag off gets the
            // input dialog, and every other case goes on toward the plugin.
            if (!RhSdkManager.getInstance().isChannelFeatureEnabled(decrypt_string.decrypt(new int[]{34578, 126, 125, 117, 123, 124})) && RhSdkManager.getInstance().isOverseas()) {
                showInputDialog(false);
            } else if (sdk == null) {
                // Unlike loginWithAccount, a missing plugin here is reported with status 5 instead
                // of returning silently.
                SdkLogger.getInstance().printDebug(failedMsg);
                RhSdkManager.getInstance().sendStatusToLogger(5, failedMsg);
            } else {
                // Same limit as loginWithAccount: a reportCounter of 3 or less allows the login.
                if (ReportConfig.reportCounter <= 3) {
                    SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{823, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 110, 115, 98, 68, 82, 69, 23, 91, 88, 80, 94, 89, 31, 30, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26}));
                    // A logLevel of 5 makes the login wait for the user to confirm a dialog; any
                    // other value logs in at once.
                    if (ReportConfig.logLevel != 5) {
                        sdk.login();
                    } else {
                        PayDialogHelper.showDialogWithCallback(
                            decrypt_string.decrypt(new int[]{13643, 88930, 109795, 87707, 85105}),
                            decrypt_string.decrypt(new int[]{13984, 106912, 113019, 114412, 88192, 108275, 92336, 91479, 82139, 92661, 87277, 112221, 113019, 92101, 88216, 87215}),
                            decrypt_string.decrypt(new int[]{25092, 70783, 81233}),
                            true,
                            new PayDialogHelper.ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    // On confirm, logLevel becomes 4 and ReportConfig.debugEnabled
                                    // becomes true before login, so the next autoLogin skips this
                                    // dialog. An exception from the plugin is only printed.
                                    try {
                                        ReportConfig.logLevel = 4;
                                        ReportConfig.debugEnabled = true;
                                        sdk.login();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Declining leaves both flags unchanged and no login happens, so
                                // the dialog appears again on the next autoLogin.
                                @Override
                                public void onFailure() {
                                }
                            }
                        );
                    }
                } else {
                    SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{16391, 73534, 70141, 79484, 73554, 73477, 73279, 74711, 80189, 75841}));
                    // As in loginWithAccount, the clearSession result picks the dialog, and the
                    // plugin login is skipped.
                    if (PayDialogHelper.clearSession()) {
                        PayDialogHelper.showConfirmDialog(decrypt_string.decrypt(new int[]{8845, 200, 255, 255, 226, 255}),
                            decrypt_string.decrypt(new int[]{17793, 216, 238, 244, 161, 233, 224, 247, 228, 161, 231, 224, 232, 237, 228, 229, 161, 245, 238, 161, 237, 238, 230, 161, 232, 239, 161, 236, 244, 237, 245, 232, 241, 237, 228, 161, 245, 232, 236, 228, 242, 173, 161, 241, 237, 228, 224, 242, 228, 161, 226, 233, 228, 226, 234, 161, 245, 233, 228, 161, 239, 228, 245, 246, 238, 243, 234, 161, 228, 239, 247, 232, 243, 238, 239, 236, 228, 239, 245, 161, 224, 239, 229, 161, 228, 249, 232, 245, 161, 245, 233, 228, 161, 230, 224, 236, 228, 161, 224, 239, 229, 161, 245, 243, 248, 161, 224, 230, 224, 232, 239, 175}),
                            decrypt_string.decrypt(new int[]{17625, 156, 129, 144, 141}),
                            true);
                    } else {
                        PayDialogHelper.showConfirmDialog(decrypt_string.decrypt(new int[]{18199, 78188, 71746, 71701, 71983}),
                            decrypt_string.decrypt(new int[]{22162, 79418, 68033, 66783, 69512, 81331, 73961, 68039, 69539, 121783, 108958, 122213, 81490, 78199, 76227, 75854, 75069, 69137, 67812, 116370, 67432, 80042, 79005, 66204, 116575, 122183, 91792}),
                            decrypt_string.decrypt(new int[]{52518, 89382, 105692, 107294, 110377}),
                            true);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the whole flow, dialogs included, is printed and not rethrown, so
            // callers such as onNetworkRestored never receive it.
            e.printStackTrace();
        }
    }

    /**
     * The network is back: the login is tried again.
     */
    public void onNetworkRestored() {
        // Reuses autoLogin unchanged, so the flag, overseas, plugin, reportCounter and logLevel
        // checks all apply again on reconnect.
        autoLogin();
    }

    /**
     * switch account
     */
    public void switchAccount() {
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{23586, 81, 85, 75, 86, 65, 74, 110, 77, 69, 75, 76, 80283, 78071, 119945, 97, 114, 118817, 76042}));
        // Follows the logout pattern. With the flag off, the switch is handled locally: logLevel
        // is set to 4, RhSdkManager's login state is reset and status 8 is reported. switchLogin
        // is called only when the flag is on and a plugin is loaded.
        if (!RhSdkManager.getInstance().isChannelFeatureEnabled(decrypt_string.decrypt(new int[]{44651, 24, 28, 2, 31, 8, 3, 39, 4, 12, 2, 5}))) {
            ReportConfig.logLevel = 4;
            RhSdkManager.getInstance().resetLoginState();
            RhSdkManager.getInstance().sendStatusToLogger(8, decrypt_string.decrypt(new int[]{63166, 107705, 103900, 97176, 107849, 103598, 107553}));
        } else if (sdk == null) {
            return;
        } else {
            SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{4882, 63, 63, 63, 63, 63, 63, 63, 63, 63, 63, 63, 75, 86, 71, 97, 119, 96, 50, 97, 101, 123, 102, 113, 122, 94, 125, 117, 123, 124, 58, 59, 63, 63, 63, 63, 63, 63, 63, 63, 63, 63, 63}));
            sdk.switchLogin();
        }
    }
}
