/*
 * Routes a pay request either to an information dialog or to a loaded PayProvider plugin.
 * handlePayRequest records the parameters and logs each field. It then asks RhSdkManager whether a
 * given pay method is supported. If not, it shows the order in an AlertDialog whose two buttons
 * report status codes 10 and 11 to the logger. If so, it starts an OrderTask on the shared
 * executor with this object registered as its callback, and onOrderReady hands the parameters to
 * the provider's pay method. initChannel must be called before the channel path, supportsMethod or
 * buildPayInfo can reach a provider.
 */
package com.valtevio.rhsdk.session;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.valtevio.netsdk.PayProvider;
import com.valtevio.netsdk.PluginLoader;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.netsdk.SdkLogger;
import com.valtevio.netsdk.YDPayParams;
import com.valtevio.rhsdk.pay.OrderTask;
import com.valtevio.rhsdk.util.PayDialogHelper;
import com.valtevio.rhsdk.util.ResourceHelper;
import com.valtevio.ydtxcore.thread.ThreadManager;

public class PayManager implements OrderTask.OrderCallback {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static PayManager instance;
    /**
     * Provider plugin set by initChannel; it stays null until then, which sends handlePayRequest's
     * channel branch into an early return and makes supportsMethod answer false.
     */
    private PayProvider channel;
    /**
     * Static task slot: getInstance seeds it, and startAsyncPay overwrites it with a new task for
     * every payment, so only the most recent task is held.
     */
    private static OrderTask payTask;

    private PayManager() {
    }

    /**
     * Called from handlePayRequest's channel branch; it runs startAsyncPay with the same
     * parameters.
     */
    private void startPayment(YDPayParams payParams) {
        startAsyncPay(payParams);
    }

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
            // Created together with the instance, so payTask is non-null once getInstance has run,
            // though startAsyncPay replaces it before use.
            payTask = new OrderTask();
        }
        return instance;
    }

    public void handlePayRequest(YDPayParams params) {

        // Stores the parameters with PayDialogHelper before anything else, so they are in place
        // whichever branch follows.
        PayDialogHelper.setPayParams(params);

        // Overwrites the CP order ID with the order ID, so both fields carry the same value from
        // here on.
        params.setCpOrderId(params.getOrderID());

        // Debug trace of the request: an opening line, then one line per parameter made of a fixed
        // prefix plus the getter's value, then a closing line.
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{1867 , 59 , 42 , 50 , 90866 , 93086 , 102368 , 8 , 27 , 101192 , 94819 , 103 , 101564 , 94091 , 90286 , 84075 , 87598 , 87177 , 90683 , 90468 , 86893 , 90178 , 101540}));
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{42245 , 47 , 47 , 47 , 47 , 92 , 65 , 85 , 100 , 124 , 85 , 100 , 119 , 100 , 104 , 118 , 37 , 85 , 119 , 108 , 107 , 113 , 37 , 71 , 96 , 98 , 108 , 107 , 47 , 47 , 47 , 47}));
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{18464 , 80 , 82 , 79 , 68 , 85 , 67 , 84 , 105 , 68 , 29}) + params.getProductId());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{49793 , 241 , 243 , 238 , 229 , 244 , 226 , 245 , 207 , 224 , 236 , 228 , 188}) + params.getProductName());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{37211 , 43 , 41 , 52 , 63 , 46 , 56 , 47 , 31 , 62 , 40 , 56 , 102}) + params.getProductDesc());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{1306 , 106 , 104 , 115 , 121 , 127 , 39}) + params.getPrice());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{303 , 93 , 78 , 91 , 70 , 64 , 18}) + params.getRatio());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{11023 , 109 , 122 , 118 , 65 , 122 , 98 , 50}) + params.getBuyNum());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{52902 , 197 , 201 , 207 , 200 , 232 , 211 , 203 , 155}) + params.getCoinNum());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{49781 , 6 , 16 , 7 , 3 , 16 , 7 , 60 , 17 , 72}) + params.getServerId());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{11756 , 159 , 137 , 158 , 154 , 137 , 158 , 162 , 141 , 129 , 137 , 209}) + params.getServerName());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{42894 , 252 , 225 , 226 , 235 , 199 , 234 , 179}) + params.getRoleId());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{17419 , 121 , 100 , 103 , 110 , 69 , 106 , 102 , 110 , 54}) + params.getRoleName());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{2628 , 54 , 43 , 40 , 33 , 8 , 33 , 50 , 33 , 40 , 121}) + params.getRoleLevel());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{6356 , 187 , 166 , 176 , 177 , 166 , 157 , 144 , 233}) + params.getOrderID());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{19305 , 31 , 0 , 25 , 84}) + params.getVip());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{52148 , 209 , 204 , 192 , 209 , 218 , 199 , 221 , 219 , 218 , 137}) + params.getExtension());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{430 , 222 , 207 , 215 , 250 , 215 , 222 , 203 , 147}) + params.getPayType());
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{19624 , 130 , 130 , 130 , 130 , 241 , 236 , 248 , 201 , 209 , 248 , 201 , 218 , 201 , 197 , 219 , 136 , 248 , 218 , 193 , 198 , 220 , 136 , 237 , 198 , 204 , 130 , 130 , 130 , 130}));


        // The branch choice rests only on RhSdkManager's answer for this method name, not on
        // whether this object's own channel has been loaded.
        boolean isChanelPay = RhSdkManager.getInstance().isMethodSupported(decrypt_string.decrypt(new int[]{33283 , 115 , 98 , 122}));
        if (!isChanelPay) {
            // Without channel payment the order details are shown in a dialog instead
            try {
                SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{63450 , 247 , 247 , 247 , 247 , 247 , 247 , 247 , 247 , 247 , 247 , 247 , 105979 , 103685 , 175 , 169 , 191 , 168 , 250 , 170 , 187 , 163 , 242 , 243 , 247 , 247 , 247 , 247 , 247 , 247 , 247 , 247 , 247 , 247 , 247}));
                // The dialog is built on the activity RhSdkManager holds; any failure while
                // building or showing it is caught below and only printed.
                AlertDialog.Builder infoDialog = new AlertDialog.Builder(RhSdkManager.getInstance().getActivityInstance());
                infoDialog.setTitle(decrypt_string.decrypt(new int[]{34026 , 125345 , 69439 , 123333 , 117298}));
                // params.info() supplies the whole message text.
                infoDialog.setMessage(params.info());
                infoDialog.setCancelable(true);
                // Positive button: reports status 10 to the logger, shows a toast on the same
                // activity, then closes the dialog.
                infoDialog.setPositiveButton(decrypt_string.decrypt(new int[]{46004 , 117722 , 124974 , 120475 , 130412}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RhSdkManager.getInstance().sendStatusToLogger(10, decrypt_string.decrypt(new int[]{35722 , 126629 , 116050 , 125338 , 121109}));
                        ResourceHelper.showToast(RhSdkManager.getInstance().getActivityInstance(), decrypt_string.decrypt(new int[]{55587 , 85539 , 86178 , 104367 , 111106 , 113520 , 100902 , 98343 , 109861 , 101677 , 113518 , 88542 , 111720 , 86774 , 113676 , 104443 , 114444 , 101637 , 111168 , 100123 , 101139 , 87045 , 101308 , 88542}));
                        dialog.dismiss();
                    }
                });

                // Neutral button: reports status 11 and closes the dialog without a toast.
                infoDialog.setNeutralButton(decrypt_string.decrypt(new int[]{7902 , 85256 , 95062 , 97265 , 86022}), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RhSdkManager.getInstance().sendStatusToLogger(11, decrypt_string.decrypt(new int[]{61019 , 101236 , 106627 , 112490 , 91006 , 119 , 114061 , 99283 , 101236 , 106627}));
                        dialog.dismiss();
                    }

                });
                infoDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The channel branch needs initChannel to have run; with no provider it logs and
            // returns without starting any task.
            if (channel == null) {
                SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{52586 , 71 , 71 , 71 , 71 , 71 , 71 , 71 , 71 , 71 , 71 , 71 , 30 , 2 , 3 , 25 , 68 , 26 , 11 , 19 , 58 , 6 , 31 , 13 , 3 , 4 , 74 , 87 , 87 , 74 , 4 , 31 , 6 , 6 , 74 , 71 , 71 , 71 , 71 , 71 , 71 , 71 , 71 , 71 , 71 , 71}));
                return;
            }

            SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{18207 , 34 , 34 , 34 , 34 , 34 , 34 , 34 , 34 , 34 , 34 , 34 , 71711 , 73428 , 115880 , 70857 , 117949 , 70730 , 34 , 34 , 34 , 34 , 34 , 34 , 34 , 34 , 34 , 34 , 34}));
            // Exceptions thrown while starting the payment are logged with their message instead
            // of reaching the caller.
            try {
                startPayment(params);
            } catch (Exception e) {
                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{36928 , 37 , 50 , 50 , 47 , 50 , 122 , 96}) + e.getMessage());
            }
        }
    }

    public void initChannel() {
        // Replaces any earlier provider with what the loader returns; the cast throws
        // ClassCastException if that object is not a PayProvider.
        channel = (PayProvider) PluginLoader.getInstance().createPlugin(2);
    }

    public void startAsyncPay(YDPayParams params) {
        // A new OrderTask per call, so each payment gets its own task object.
        payTask = new OrderTask();
        try {
            // Registers this manager as the task's OrderCallback before execution starts, then
            // runs the task with params as its single argument on ThreadManager's default
            // executor.
            payTask.setCallback(this);
            payTask.executeOnExecutor(ThreadManager.getProvider().getDefaultExecutor(), params);
        } catch (Exception ex) {
            // Failures in setup or submission are logged with the exception message and not
            // rethrown.
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{14769 , 146 , 145}) + ex.getMessage());
        }
    }

    public boolean supportsMethod(String method) {

        // False until initChannel has loaded a provider; after that the provider decides.
        if (channel == null) {
            return false;
        }

        return channel.isSupportMethod(method);
    }

    /**
     * OrderCallback entry point: passes the parameters it receives straight to the provider's pay
     * method, so channel must already be set.
     */
    @Override
    public void onOrderReady(YDPayParams payParams) {
        channel.pay(payParams);
    }

    public String buildPayInfo(YDPayParams params) {
        // Delegates order-string building to the provider; initChannel needs to have run first.
        return channel.buildOrder(params);
    }
}
