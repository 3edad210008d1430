/*
 * Runs one order request off the main thread and hands the filled-in pay parameters to an
 * OrderCallback. onPreExecute shows a loading dialog. doInBackground either skips the request for
 * channels that use the special flow or calls OrderClient.requestOrder. onPostExecute dismisses
 * the dialog and passes any non-null result to handleResult, which copies the returned values into
 * the pay parameters on the main thread and then notifies the callback. setCallback must be called
 * before execute, because both the special path and the success path dereference the callback.
 */
package com.valtevio.rhsdk.pay;

import android.os.AsyncTask;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.netsdk.SdkLogger;
import com.valtevio.netsdk.YDPayParams;
import com.valtevio.rhsdk.config.ReportParams;
import com.valtevio.rhsdk.dialog.LoadingDialog;
import com.valtevio.rhsdk.util.OrderClient;
import com.valtevio.rhsdk.util.PayDialogHelper;
import com.valtevio.rhsdk.util.ResourceHelper;

public class OrderTask extends AsyncTask<YDPayParams, String, ReportParams> {
    /**
     * Static, so it is shared by every OrderTask instance rather than kept per task; handleResult
     * increments it and resets it to 1 after a successful result.
     */
    private static int retryCount = 1;

    private OrderCallback callback;
    private LoadingDialog loadingDialog = new LoadingDialog();
    private YDPayParams params;

    /**
     * Posts the work to the main thread so the callback runs there. payParams is the object saved
     * in doInBackground, and it is changed in place before being handed on.
     */
    private void handleResult(final YDPayParams payParams, final ReportParams result) {
        retryCount++;
        try {
            RhSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(result == null) {
                        if(retryCount < 3) {
                            new OrderTask().execute(payParams);
                        } else {
                            ResourceHelper.showToast(RhSdkManager.getInstance().getActivityInstance(), decrypt_string.decrypt(new int[]{20322, 76418, 74679, 115553, 80458, 76365, 65978, 80430, 120832, 110702, 115861, 118582, 78745, 77282, 75853, 66008, 72506}));
                        }
                    } else {
                        // The first data field of the response becomes the order ID and the second
                        // becomes the remark, in the order OrderClient.parseResponse passes them
                        // to ReportParams.
                        payParams.setOrderID(result.getAppId());
                        payParams.setRemark(result.getChannel());
                        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{27197, 125322, 80363, 123295, 80232, 80330, 67629, 80034, 16, 16, 16, 16, 16, 16, 16, 3}) + result.getAppId());
                        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{13838, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 112057, 91608, 114092, 91483, 91641, 84189, 86353, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 51}));
                        // Reset so that the next order starts counting from 1 again.
                        retryCount = 1;

                        callback.onOrderReady(payParams);
                    }
                }
            });
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{3638, 27, 27, 27, 27, 27}) + e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(ReportParams result) {
        // The dialog is dismissed on both outcomes, including the special-channel path that
        // returns null.
        loadingDialog.cancelProgress(RhSdkManager.getInstance().getActivityInstance());
        if(result != null) {
            handleResult(params, result);
        } else {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{43471, 226, 226, 226, 226, 117984, 124695, 129549, 117951, 80002, 120481, 81110, 74272, 226, 226, 226, 226}));
        }
    }


    @Override
    protected ReportParams doInBackground(YDPayParams... strings) {
        ReportParams result = null;
        // Only the first argument is used. It is saved in a field because onPostExecute receives
        // only the result.
        params = strings[0];

        if(PayDialogHelper.isFeatureEnabled(RhSdkManager.getInstance().getChannelSubType())) {
            //当前渠道接入特殊订购逻辑
            SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{7685, 86024, 103285, 106079, 84493, 97066, 86237, 85022, 82175, 103847, 85328, 101950, 102804}));
            // The callback runs here on the background thread, not the main thread. Returning null
            // sends onPostExecute down its error-logging branch.
            callback.onOrderReady(params);
            return null;
        }
        try {
            // requestOrder catches its own exceptions and returns null, so a null here covers
            // missing user info, a non-zero status, and network or parse failures.
            result =  OrderClient.requestOrder(params);
        } catch (Exception e){
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{61839, 162, 162, 162, 162, 162}) + e.getMessage());
        }

        return result;
    }

    public void setCallback(OrderCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        loadingDialog.showProgress(RhSdkManager.getInstance().getActivityInstance(), decrypt_string.decrypt(new int[]{59070, 101853, 110998, 91401, 111976, 93468, 112107, 111945, 72114, 93513, 105651, 111280, 144, 144, 144}));
    }

    /**
     * The caller implements this to continue payment once the order ID and remark are set, or
     * straight away for special channels.
     */
    public interface OrderCallback{
        void onOrderReady(YDPayParams payParams);
    }
}
