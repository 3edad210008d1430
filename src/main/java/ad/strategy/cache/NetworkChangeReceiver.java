/*
 * Singleton broadcast receiver registered for one decrypted action. Each matching broadcast reads
 * a state code from NetworkTypeUtil and passes it to handleState. States 1 and 2 dismiss the
 * warning dialog and, depending on ReportConfig.logLevel, start the account SDK or report
 * restoration. Any other state except -1 shows a forced dialog on the UI thread, and its cancel
 * button finishes the current activity. Static flags keep registration and display from repeating.
 */
package ad.strategy.cache;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.session.AccountManager;
import com.valtevio.rhsdk.config.ReportConfig;
import com.valtevio.rhsdk.dialog.MessageDialog2;
import com.valtevio.rhsdk.util.ResourceHelper;

import app.ads.display.AdManager2;
import app.ads.display.StrategyManager;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private MessageDialog2 dialog = null;
    /**
     * Static, so while it is set every later showDialog call returns at once; it is cleared by
     * cancel or by a reconnect that finds the dialog still showing.
     */
    private static boolean dialogShown = false;
    private static boolean registered = false;
    /**
     * Set when a warning-path state is handled; a later reconnect at log levels 3 to 5 calls
     * onNetworkRestored only when it is true.
     */
    private boolean resumed = false;

    /**
     * INSTANCE is created on first use of Holder, and register and unregister both use it, so the
     * same receiver object is added and removed.
     */
    private static class Holder {
        private static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();
    }

    /**
     * Shows the dialog only on a live Activity context. The finishing and destroyed check is
     * repeated after the dialog is built, just before show, because showing a dialog on a dead
     * activity window fails.
     */
    private void showDialog(final Context context, String title, String msg) {
        if (dialogShown) return;
        if (context == null || !(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        dialog = new MessageDialog2(context,
                ResourceHelper.getIdentifier2(context, decrypt_string.decrypt(new int[]{122, 3, 30, 37, 14, 19, 10, 9, 37, 30, 19, 27, 22, 21, 29}), decrypt_string.decrypt(new int[]{8091, 232, 239, 226, 247, 254})), msg,
                new MessageDialog2.OnActionListener() {
                    @Override
                    public void onAction(Dialog dialog, boolean isConfirm) {
                        // Cancel clears the flag and finishes the activity held by RhSdkManager.
                        // Confirm starts an activity for a decrypted intent action and leaves
                        // dialogShown set.
                        if (!isConfirm) {
                            if (dialog.isShowing()) {
                                dialogShown = false;
                                RhSdkManager.getInstance().getActivityInstance().finish();
                            }
                        } else {
                            Intent intent = new Intent(decrypt_string.decrypt(new int[]{19156, 181, 186, 176, 166, 187, 189, 176, 250, 167, 177, 160, 160, 189, 186, 179, 167, 250, 135, 145, 128, 128, 157, 154, 147, 135}));
                            context.startActivity(intent);
                        }
                    }
                }).setCancelText(decrypt_string.decrypt(new int[]{29480, 123688, 74450, 72976, 69927}))
                .setConfirmText(decrypt_string.decrypt(new int[]{27813, 81640, 78629, 124699, 70603})).setForced(true).setTitleText(title);
        if (activity.isFinishing() || activity.isDestroyed()) return;
        dialog.show();
        dialogShown = true;
    }

    private void handleState(int state) {
        AdLogger.getInstance().warn(decrypt_string.decrypt(new int[]{38401, 111, 110, 117, 104, 103, 120, 78, 99, 114, 100, 115, 119, 100, 115, 114, 33, 44, 44, 63, 33, 111, 100, 117, 118, 110, 115, 106, 85, 120, 113, 100, 33, 59, 33}) + state);
        // -1 is ignored, 1 and 2 take the reconnect path, and every other value takes the warning
        // path.
        if (-1 == state) return;
        else if (state != 2 && state != 1) {
            // The dialog is built and shown on the UI thread, so the warning path is posted
            // through the current AdManager2 activity.
            AdManager2.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resumed = true;
                    if (ReportConfig.logLevel < 6) {
                        showDialog(AdManager2.getInstance().getActivity(), decrypt_string.decrypt(new int[]{29191, 66684, 77138, 77061, 76863}), decrypt_string.decrypt(new int[]{15558, 84669, 91027, 111072, 94001, 91639, 111075, 115658, 112433, 87046, 88867, 89198, 84546, 82839, 82458, 111384, 89955, 88809, 92384, 87973, 90878}));
                    } else if (1 == StrategyManager.getInstance().loadStrategyData().getFn() && !StrategyManager.getInstance().isFallbackMode()) {
                        showDialog(AdManager2.getInstance().getActivity(), decrypt_string.decrypt(new int[]{35097, 128584, 128965, 120347, 120609}), decrypt_string.decrypt(new int[]{7104, 97128, 83091, 84365, 91281, 91420, 92534, 97217, 83138, 83448, 124108, 102455, 94976, 97317, 97128, 93508, 91281, 91420, 103454, 96357, 97775, 85990, 94371, 83448}));
                    }
                }
            });
        } else {
            if (dialog != null && dialogShown) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialogShown = false;
                }
            }
            // Log levels below 3 call initSdk on every reconnect, levels 3 to 5 call
            // onNetworkRestored only after the warning path has run, and 6 or more do nothing
            // here.
            if (ReportConfig.logLevel < 6) {
                if (ReportConfig.logLevel >= 3) {
                    if (resumed) {
                        AccountManager.getInstance().onNetworkRestored();
                    }
                } else {
                    AccountManager.getInstance().initSdk();
                }
            }
        }
    }

    /**
     * registered prevents calling unregisterReceiver on a receiver that is not registered, which
     * throws IllegalArgumentException.
     */
    public static void unregister(Context ctx) {
        if (registered) {
            ctx.unregisterReceiver(Holder.INSTANCE);
            registered = false;
        }
    }

    /**
     * Uses the same action string that onReceive checks, and sets registered after every call.
     */
    public static void register(Context ctx) {
        IntentFilter filter = new IntentFilter(decrypt_string.decrypt(new int[]{38214, 39, 40, 34, 52, 41, 47, 34, 104, 40, 35, 50, 104, 37, 41, 40, 40, 104, 5, 9, 8, 8, 3, 5, 18, 15, 16, 15, 18, 31, 25, 5, 14, 7, 8, 1, 3}));
        ctx.registerReceiver(Holder.INSTANCE, filter);
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // the action it is registered for (register's filter)
        if (decrypt_string.decrypt(new int[]{38214, 39, 40, 34, 52, 41, 47, 34, 104, 40, 35, 50, 104, 37, 41, 40, 40, 104, 5, 9, 8, 8, 3, 5, 18, 15, 16, 15, 18, 31, 25, 5, 14, 7, 8, 1, 3}).equals(action)) {
            handleState(NetworkTypeUtil.getNetworkType(context));
        }
    }
}
