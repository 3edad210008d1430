/*
 * Routes download requests for plain and ad models to a shared DownloadManagerHolder, choosing an
 * event config and a controller for each request. Dialog requests pass through
 * ExecutionGuard.execute into showDownloadDialog. That method either restarts a task already in
 * DownloadCache, binds a new task at once, or builds a confirmation dialog whose buttons bind the
 * task and log events. startDownload rebuilds the config and controller from DownloadCache and
 * swaps out Default placeholders. handleUriIntent caches the model, config and controller for a
 * download-scheme URI, then hands it to DownloadClickHandler or AppOpener and reports the outcome
 * through AdEventLogger.
 */
package com.ss.android.downloadlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DefaultDownloadController;
import com.ss.android.download.api.download.DefaultDownloadEventConfig;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.dialog.DialogActionListener;
import com.ss.android.download.api.model.dialog.DialogBuilder;
import com.ss.android.download.api.utils.UriUtils;
import com.ss.android.downloadad.api.DownloadManager;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.downloadlib.action.AppOpener;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.action2.DownloadClickHandler;
import com.ss.android.downloadlib.addownload.AdDownloadUtils;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.compliance.AdDownloadHandler;
import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.ModelBundle;
import com.ss.android.downloadlib.addownload.model.DownloadResult;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.downloadlib.log.ExecutionGuard;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import org.json.JSONObject;

public class DownloadManagerImpl implements DownloadManager {


    /**
     * Tag for Logger2. The dialog methods take a parameter also named logTag that hides this
     * field, so showDownloadDialog must qualify it as DownloadManagerImpl.logTag to reach it.
     */
    private static String logTag = "yp";

    /**
     * volatile so the double-checked locking in getInstance never gives another thread a partly
     * built instance.
     */
    private static volatile DownloadManagerImpl instance = null;
    /**
     * Set up when the singleton is constructed, so DownloadGlobals.getContext() must already be
     * available the first time getInstance is called.
     */
    private DownloadManagerHolder downloadHandler = DownloadManagerHolder.getInstance(DownloadGlobals.getContext());

    private DownloadManagerImpl() {

    }

    /**
     * Builds a new config on every call, so callers can change it (for example setDownloadScene)
     * without touching the others. The same decoded tag is used as both the button tag and the
     * item tag. Scene is 1, the click event and the V3 event are off, and the no-charge click
     * event is on. Callers use it as the fallback when they pass no config.
     */
    public static DownloadEventConfig createDefaultEventConfig() {
        String extraTag = decrypt_string.decrypt(new int[]{41789, 81, 92, 83, 89, 84, 83, 90, 98, 85, 8, 98, 89, 82, 74, 83, 81, 82, 92, 89, 98, 92, 89, 98, 95, 72, 73, 73, 82, 83});
        return new AdDownloadEventConfig.Builder()
                .setClickButtonTag(extraTag)
                .setClickItemTag(extraTag)
                .setClickStartLabel(decrypt_string.decrypt(new int[]{16085, 182, 185, 188, 182, 190, 138, 166, 161, 180, 167, 161, 138, 177, 176, 161, 180, 188, 185}))
                .setClickPauseLabel(decrypt_string.decrypt(new int[]{54889, 10, 5, 0, 10, 2, 54, 25, 8, 28, 26, 12, 54, 13, 12, 29, 8, 0, 5}))
                .setClickContinueLabel(decrypt_string.decrypt(new int[]{36391, 68, 75, 78, 68, 76, 120, 68, 72, 73, 83, 78, 73, 82, 66, 120, 67, 66, 83, 70, 78, 75}))
                .setClickInstallLabel(decrypt_string.decrypt(new int[]{50340, 199, 200, 205, 199, 207, 251, 205, 202, 215, 208, 197, 200, 200, 251, 192, 193, 208, 197, 205, 200}))
                .setClickOpenLabel(decrypt_string.decrypt(new int[]{21165, 206, 193, 196, 206, 198, 242, 194, 221, 200, 195, 242, 201, 200, 217, 204, 196, 193}))
                .setStorageDenyLabel(decrypt_string.decrypt(new int[]{21982, 173, 170, 177, 172, 191, 185, 187, 129, 186, 187, 176, 167, 129, 186, 187, 170, 191, 183, 178}))
                .setDownloadScene(1)
                .setIsEnableClickEvent(false)
                .setIsEnableNoChargeClickEvent(true)
                .setIsEnableV3Event(false)
                .build();


    }

    /**
     * Returns a Dialog only when a confirmation dialog is built; every other path returns null.
     * downloadModel must be non-null because its id is read before any other check. The
     * cached-task check comes before the null-context check, so a task that already exists is
     * restarted even when context is null.
     */
    public Dialog showDownloadDialog(final Context context, final String logTag, boolean forAutoOpen, final DownloadModel downloadModel,
            DownloadEventConfig eventConfig, DownloadController downloadController, final DownloadStatusChangeListener listener,
            final int listenerHashcode, boolean isAd, final IDownloadButtonClickListener buttonClickListener) {
        // A known id is restarted instead of being registered again. Ad requests keep the caller's
        // config and controller through startDownloadWithConfig, and non-ad requests fall back to
        // the cached or default ones.
        if (hasDownloadTask(downloadModel.getId())) {
            if (isAd) {
                startDownloadWithConfig(downloadModel.getId(), eventConfig, downloadController);
            } else {
                startDownload(downloadModel.getId());
            }
            return null;
        }
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(downloadModel.getDownloadUrl())) {
            return null;
        }

        // Registers the status listener before deciding whether to show a dialog, so the listener
        // stays attached on both the immediate-start path and the dialog path.
        downloadHandler.startDownload(context, listenerHashcode, listener, downloadModel);
        // Takes the caller's config when it is non-null, otherwise a new default. The default is
        // built on every call even when it is not used.
        final DownloadEventConfig finalEvnetConfig = IntentResolver.firstNonNull(new DownloadEventConfig[]{eventConfig, createDefaultEventConfig()});
        final DownloadController finalDownloadController = IntentResolver.firstNonNull(new DownloadController[]{downloadController, createDefaultDownloadController()});
        // Changes the caller's own config object when one was supplied, not a copy.
        finalEvnetConfig.setDownloadScene(1);
        // The flag counts only when its value is exactly 1. A missing key gives the default 0 and
        // leaves the dialog enabled.
        boolean extraConfigEnabled = DownloadGlobals.getExtraConfig()
                .optInt(decrypt_string.decrypt(new int[]{56731, 255, 242, 232, 250, 249, 247, 254, 196, 247, 235, 196, 255, 242, 250, 247, 244, 252}), 0) == 1;
        // Both operands are already computed booleans, so the non-short-circuit | gives the same
        // result as ||.
        boolean startWithoutDialog = forAutoOpen | extraConfigEnabled;
        // Compliance-enabled controllers skip this dialog when the model is an ad web link, so the
        // start moves into bindTaskConfig.
        if (finalDownloadController.enableShowComplianceDialog() && AdDownloadHandler.getInstance().isAdWebLink(downloadModel)) {
            startWithoutDialog = true;
        }
        if (startWithoutDialog) {
            // Binds with mode 2 and passes buttonClickListener. The dialog's positive path uses
            // the five-argument overload and does not pass the listener.
            downloadHandler.bindTaskConfig(downloadModel.getDownloadUrl(), downloadModel.getId(), 2, finalEvnetConfig, finalDownloadController, buttonClickListener);
            return null;
        }
        // Logs the download URL just before the dialog is built.
        Logger2.log(DownloadManagerImpl.logTag, decrypt_string.decrypt(new int[]{58991, 27, 29, 22, 60, 27, 14, 29, 27, 43, 0, 24, 1, 3, 0, 14, 11, 79, 28, 7, 0, 24, 79, 11, 6, 14, 3, 0, 8, 79, 14, 31, 31, 33, 14, 2, 10, 85}) + downloadModel.getDownloadUrl(), null);
        Dialog dialog = DownloadGlobals.getAppDepend().createDialog(new DialogBuilder(context)
                .setTitle(downloadModel.getName())
                .setMessage(decrypt_string.decrypt(new int[]{18822, 78312, 115234, 114695, 67469, 116475, 74466, 71442, 81070, 73105, 112281}))
                .setPositiveText(decrypt_string.decrypt(new int[]{8395, 88229, 109423}))
                .setNegativeText(decrypt_string.decrypt(new int[]{15726, 93880, 86246}))
                .setListener(new DialogActionListener() {
                    // Cancelling only logs an event. No task is bound, so the download does not
                    // start.
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        AdEventLogger.getInstance().sendEventForModel(
                                decrypt_string.decrypt(new int[]{30336, 236, 225, 238, 228, 233, 238, 231, 223, 228, 239, 247, 238, 236, 239, 225, 228, 223, 228, 233, 225, 236, 239, 231, 223, 227, 225, 238, 227, 229, 236}), downloadModel, finalEvnetConfig, finalDownloadController);

                    }

                    @Override
                    public void onPositiveClick(DialogInterface dialog) {

                        // The task is bound first, then the event is logged, then the dialog is
                        // dismissed. Binding happens only on this button.
                        downloadHandler.bindTaskConfig(downloadModel.getDownloadUrl(), downloadModel.getId(), 2, finalEvnetConfig, finalDownloadController);
                        AdEventLogger.getInstance().sendEventForModel(
                                decrypt_string.decrypt(new int[]{37354, 134, 139, 132, 142, 131, 132, 141, 181, 142, 133, 157, 132, 134, 133, 139, 142, 181, 142, 131, 139, 134, 133, 141, 181, 137, 133, 132, 140, 131, 152, 135}), downloadModel, finalEvnetConfig, finalDownloadController);
                        dialog.dismiss();

                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        // Declining logs its own event and dismisses the dialog without binding a
                        // task.
                        AdEventLogger.getInstance().sendEventForModel(
                                decrypt_string.decrypt(new int[]{44035, 111, 98, 109, 103, 106, 109, 100, 92, 103, 108, 116, 109, 111, 108, 98, 103, 92, 103, 106, 98, 111, 108, 100, 92, 96, 98, 109, 96, 102, 111}), downloadModel, finalEvnetConfig, finalDownloadController);
                        dialog.dismiss();

                    }
                }).setType(0));
        // The show event is logged once for each dialog built, whatever button is pressed later.
        AdEventLogger.getInstance().sendEventForModel(
                decrypt_string.decrypt(new int[]{13037, 129, 140, 131, 137, 132, 131, 138, 178, 137, 130, 154, 131, 129, 130, 140, 137, 178, 137, 132, 140, 129, 130, 138, 178, 158, 133, 130, 154}), downloadModel, finalEvnetConfig, finalDownloadController);

        return dialog;

    }


    /**
     * Double-checked lock: the second null check inside the synchronized block stops two threads
     * that both saw null from creating two instances.
     */
    public static DownloadManagerImpl getInstance() {
        if (instance == null) {
            synchronized (DownloadManagerImpl.class) {
                if (instance == null) {
                    instance = new DownloadManagerImpl();
                }
            }
        }

        return instance;
    }


    /**
     * Non-ad entry point without a button listener. It forwards with isAd false.
     */
    @Override
    public Dialog showDownloadDialogDefault(final Context context, final String logTag, final boolean forAutoOpen, @NonNull final DownloadModel downloadModel,
            final DownloadEventConfig eventConfig, final DownloadController downloadController,
            final DownloadStatusChangeListener listener, final int listenerHashcode) {
        return showDownloadDialogWithMode(context, logTag, forAutoOpen,
                downloadModel, eventConfig, downloadController, listener, listenerHashcode, false);
    }

    /**
     * Same as the default entry point but passes buttonClickListener through, still with isAd
     * false.
     */
    @Override
    public Dialog showDownloadDialogWithListener(final Context context, final String logTag,
            final boolean forAutoOpen, @NonNull final DownloadModel downloadModel,
            final DownloadEventConfig eventConfig, final DownloadController downloadController,
            final DownloadStatusChangeListener listener, final int listenerHashcode, final IDownloadButtonClickListener buttonClickListener) {
        return showDownloadDialogAsync(context, logTag, forAutoOpen, downloadModel, eventConfig, downloadController, listener, listenerHashcode, false, buttonClickListener);
    }

    /**
     * Lets the caller choose isAd. No button listener is passed, so immediate binds carry null.
     */
    public Dialog showDownloadDialogWithMode(final Context context, final String logTag, boolean forAutoOpen, @NonNull final DownloadModel downloadModel,
            final DownloadEventConfig eventConfig, final DownloadController downloadController,
            final DownloadStatusChangeListener listener, final int listenerHashcode, boolean isAd) {
        return showDownloadDialogAsync(context, logTag, forAutoOpen, downloadModel, eventConfig, downloadController, listener, listenerHashcode, isAd, null);
    }

    /**
     * Runs showDownloadDialog as an ExecutionGuard task and returns whatever
     * ExecutionGuard.execute returns for it.
     */
    public Dialog showDownloadDialogAsync(final Context context, final String logTag, final boolean forAutoOpen, @NonNull final DownloadModel downloadModel,
            final DownloadEventConfig eventConfig, final DownloadController downloadController,
            final DownloadStatusChangeListener listener, final int listenerHashcode, final boolean isAd, final IDownloadButtonClickListener buttonClickListener) {
        return ExecutionGuard.execute(new ExecutionGuard.Task<Dialog>() {
            @Override
            public Dialog compute() {

                return showDownloadDialog(context, logTag, forAutoOpen, downloadModel, eventConfig, downloadController, listener, listenerHashcode, isAd, buttonClickListener);
            }
        });
    }


    /**
     * Ad info is checked before the plain model, so an id found in both caches starts with the
     * model built from the ad info. Returns false, and registers nothing, when neither cache knows
     * the id.
     */
    @Override
    public boolean handleDownloadClick(Context context, long downloadId, String packageName, DownloadStatusChangeListener listener, int listenerHashcode) {
        DownloadAdInfo downloadInfo = DownloadCache.getInstance().getAdInfo(downloadId);
        if (downloadInfo != null) {
            downloadHandler.startDownload(context, listenerHashcode, listener, downloadInfo.createAdDownloadModel());
            return true;
        }
        DownloadModel downloadModel = DownloadCache.getInstance().getModel(downloadId);
        if (downloadModel != null) {
            downloadHandler.startDownload(context, listenerHashcode, listener, downloadModel);
            return true;
        }
        return false;

    }

    /**
     * The caller's append value is passed in the same position where the other methods pass mode
     * 2, with null config and controller. Returns false when no plain model is cached for the id,
     * even if ad info exists.
     */
    @Override
    public boolean openDownloadedFile(long downloadId, int append) {
        DownloadModel downloadModel = DownloadCache.getInstance().getModel(downloadId);
        if (downloadModel != null) {
            downloadHandler.bindTaskConfig(downloadModel.getDownloadUrl(), downloadId, append, null, null);
            return true;
        }
        return false;
    }

    /**
     * Uses the caller's config and controller only when both are real, non-Default objects.
     * Example: controller is a DefaultDownloadController, so the call falls back to
     * startDownload(id), which rebuilds both from the cache.
     */
    public void startDownloadWithConfig(final long downloadId,  DownloadEventConfig config,  DownloadController controller) {
        DownloadModel downloadModel = DownloadCache.getInstance().getModel(downloadId);
        DownloadAdInfo downloadInfo = DownloadCache.getInstance().getAdInfo(downloadId);
        // A model built from ad info is used only when no plain model is cached for the id.
        if (downloadModel == null && downloadInfo != null) {
            downloadModel = downloadInfo.createAdDownloadModel();
        }
        if (downloadModel == null) {
            return;
        }
        if (config == null || controller == null ||
                config instanceof DefaultDownloadEventConfig
                ||  controller instanceof DefaultDownloadController) {
            startDownload(downloadId);
            return;
        }
        config.setDownloadScene(1);
        downloadHandler.bindTaskConfig(downloadModel.getDownloadUrl(), downloadId, 2, config, controller);
    }

    /**
     * Does nothing if the id has neither a cached model nor ad info. The config and controller
     * come from the cache; Default placeholders count as missing and are rebuilt below.
     */
    public void startDownload(final long downloadId) {
        DownloadModel downloadModel = DownloadCache.getInstance().getModel(downloadId);
        DownloadAdInfo downloadInfo = DownloadCache.getInstance().getAdInfo(downloadId);
        if (downloadModel == null && downloadInfo != null) {
            downloadModel = downloadInfo.createAdDownloadModel();
        }
        if (downloadModel == null) {
            return;
        }
        DownloadEventConfig config = DownloadCache.getInstance().getEventConfig(downloadId);
        DownloadController controller = DownloadCache.getInstance().getController(downloadId);
        if (config instanceof DefaultDownloadEventConfig) {
            config = null;
        }
        if (controller instanceof DefaultDownloadController) {
            controller = null;
        }

        // Without ad info, missing pieces fall back to the same defaults showDownloadDialog uses.
        if (downloadInfo == null) {
            if (config == null) {
                config = createDefaultEventConfig();
            }
            if (controller == null) {
                controller = createDefaultDownloadController();
            }

        } else {
            // The ad-specific config takes its button tag, refer and V3 flag from the ad info.
            // Unlike createDefaultEventConfig, it sets no item tag and no open label.
            if (config == null) {
                config = new AdDownloadEventConfig.Builder().setClickButtonTag(downloadInfo.getClickButtonTag())
                        .setRefer(downloadInfo.getRefer())
                        .setIsEnableV3Event(downloadInfo.isEnableV3Event())
                        .setIsEnableClickEvent(false)
                        .setClickStartLabel(decrypt_string.decrypt(new int[]{49442, 65, 78, 75, 65, 73, 125, 81, 86, 67, 80, 86, 125, 70, 71, 86, 67, 75, 78}))
                        .setClickPauseLabel(decrypt_string.decrypt(new int[]{39623, 164, 171, 174, 164, 172, 152, 183, 166, 178, 180, 162, 152, 163, 162, 179, 166, 174, 171}))
                        .setClickContinueLabel(decrypt_string.decrypt(new int[]{2596, 71, 72, 77, 71, 79, 123, 71, 75, 74, 80, 77, 74, 81, 65, 123, 64, 65, 80, 69, 77, 72}))
                        .setClickInstallLabel(decrypt_string.decrypt(new int[]{28701, 126, 113, 116, 126, 118, 66, 116, 115, 110, 105, 124, 113, 113, 66, 121, 120, 105, 124, 116, 113}))
                        .setStorageDenyLabel(decrypt_string.decrypt(new int[]{15946, 57, 62, 37, 56, 43, 45, 47, 21, 46, 47, 36, 51, 21, 46, 47, 62, 43, 35, 38}))
                        .build();
            }
            // The controller comes from the ad info instead of the generic default.
            if (controller == null) {
                controller = downloadInfo.createAdDownloadController();
            }
        }
        // config is non-null on every path that reaches this line, so the scene can be forced to 1
        // before binding with mode 2.
        config.setDownloadScene(1);
        downloadHandler.bindTaskConfig(downloadModel.getDownloadUrl(), downloadId, 2, config, controller);

    }

    /**
     * True if either the plain-model cache or the ad-info cache has the id. showDownloadDialog
     * uses this to decide whether to restart instead of register.
     */
    @Override
    public boolean hasDownloadTask(long downloadId) {
        return DownloadCache.getInstance().getModel(downloadId) != null ||
                DownloadCache.getInstance().getAdInfo(downloadId) != null;
    }

    /**
     * Same as handleUriOpenWithListener with no button listener.
     */
    @Override
    public boolean handleUriOpen(final Context context, Uri uri, final DownloadModel downloadModel, final DownloadEventConfig eventConfig, final DownloadController downloadController) {
        return handleUriOpenWithListener(context, uri, downloadModel, eventConfig, downloadController, null);
    }

    /**
     * Runs handleUriIntent as an ExecutionGuard task and returns whatever ExecutionGuard.execute
     * returns for it.
     */
    @Override
    public boolean handleUriOpenWithListener(final Context context, final Uri uri, final DownloadModel downloadModel, final DownloadEventConfig eventConfig, final DownloadController downloadController, final IDownloadButtonClickListener buttonClickListener) {
        return ExecutionGuard.execute(new ExecutionGuard.Task<Boolean>() {
            @Override
            public Boolean compute() {
                return handleUriIntent(context, uri, downloadModel, eventConfig, downloadController, buttonClickListener);
            }
        });
    }

    /**
     * Every controller built here has link mode 0, the back dialog on, multiple download off and
     * the old web view. Only the download mode changes: 2 when isAuto is true, otherwise 0.
     */
    public static DownloadController createAdDownloadController(boolean isAuto) {
        AdDownloadController.Builder downloadController = new AdDownloadController.Builder()
                .setLinkMode(0)
                .setIsEnableBackDialog(true)
                .setIsEnableMultipleDownload(false)
                .setShouldUseNewWebView(false)
        ;

        if (isAuto) {
            downloadController.setDownloadMode(2);

        } else {
            downloadController.setDownloadMode(0);
        }
        return downloadController.build();
    }

    /**
     * Returns false when the URI is not handled and true when it was opened, installed or passed
     * on. The model, config and controller are cached before any opening is tried.
     */
    private boolean handleUriIntent(Context context,  Uri uri,  DownloadModel model,
            DownloadEventConfig eventConfig, DownloadController downloadController,
            IDownloadButtonClickListener buttonClickListener) {
        if (!UriUtils.isDownloadScheme(uri)) {
            return false;
        }
        JSONObject extraConfig = DownloadGlobals.getExtraConfig();
        // optInt without a default gives 0 for a missing key, so only an explicit 1 turns off URI
        // handling.
        if(extraConfig.optInt(decrypt_string.decrypt(new int[]{50840, 252, 241, 235, 249, 250, 244, 253, 199, 245, 249, 234, 243, 253, 236})) == 1){
            return false;
        }

        // Falls back to the global context so AppOpener always gets a non-null Context.
        Context finalContext = context == null ? DownloadGlobals.getContext() : context;

        // This parameter is used below both as the ad model's package name and as the target given
        // to AppOpener.
        String uriDownloadUrl = UriUtils.getDownloadParam(uri);
        // With no model nothing is cached or logged. Only a result of type 5 counts as handled.
        if (model == null) {
            DownloadResult result = AppOpener.queryResult(finalContext, uriDownloadUrl);
            if (result.getType() == 5) {
                return true;
            } else {
                return false;
            }
        }

        // An empty parameter leaves the ad model's existing package name unchanged.
        if (!TextUtils.isEmpty(uriDownloadUrl) && model instanceof AdDownloadModel) {
            ((AdDownloadModel) model).setPackageName(uriDownloadUrl);
        }


        // A caller-supplied controller is changed to mode 2 in place. Without one, a controller is
        // picked below.
        if (downloadController != null) {
            downloadController.setDownloadMode(2);
        } else {
            // An ad model with no download URL takes the URI string as its URL and gets an auto
            // (mode 2) controller.
            if (model instanceof AdDownloadModel && TextUtils.isEmpty(model.getDownloadUrl())) {
                ((AdDownloadModel) model).setDownloadUrl(uri.toString());
                downloadController = createAdDownloadController(true);
            } else {
                // Any other model gets an auto controller when its URL starts with the decoded
                // prefix, otherwise the mode 0 default.
                if (model.getDownloadUrl().startsWith(decrypt_string.decrypt(new int[]{58470, 11, 7, 20, 13, 3, 18}))) {
                    downloadController = createAdDownloadController(true);
                } else {
                    downloadController = createDefaultDownloadController();
                }
            }
        }
        // Bundles the id, model, config (caller's or default) and controller so the cache,
        // handlers and logger all share the same objects.
        final ModelBundle adDownloadModel = new ModelBundle(model.getId(), model, IntentResolver.firstNonNull(new DownloadEventConfig[]{eventConfig, createDefaultEventConfig()}), downloadController);
        // Caching all three lets later hasDownloadTask and startDownload calls find this model
        // with this config and controller.
        DownloadCache.getInstance().addModel(adDownloadModel.downloadModel);
        DownloadCache.getInstance().putController(adDownloadModel.downloadId, adDownloadModel.downloadController);
        DownloadCache.getInstance().putEventConfig(adDownloadModel.downloadId, adDownloadModel.eventConfig);
        // For ad models, when the settings value is 1, DownloadClickHandler gets the first try. A
        // false result falls through to the normal open path.
        if (AdDownloadUtils.isAdDownloadModel(model) && DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{42174, 223, 206, 206, 225, 210, 215, 208, 213, 225, 209, 206, 202})) == 1) {
            boolean result = DownloadClickHandler.handleDownloadClick(adDownloadModel);
            if (result) {
                return true;
            }
        }
        // The same extra object goes into the start event and, on failure, the failure event,
        // where the error code is added to it.
        JSONObject extra = new JSONObject();
        IntentResolver.putValue(extra, decrypt_string.decrypt(new int[]{29903, 162, 174, 189, 164, 170, 187, 144, 186, 189, 163}), uri.toString());
        IntentResolver.putValue(extra, decrypt_string.decrypt(new int[]{34103, 83, 88, 64, 89, 91, 88, 86, 83, 104, 68, 84, 82, 89, 82}), 1);
        AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{914, 255, 243, 224, 249, 247, 230, 205, 241, 254, 251, 241, 249, 205, 253, 226, 247, 252}), extra, adDownloadModel);
        DownloadResult result = AppOpener.openWithModel(finalContext, adDownloadModel, uriDownloadUrl);
        // Uses the result's target as the package name, or the decoded fallback when the target is
        // null.
        String packageName = IntentResolver.firstNonNull(new String[]{result.getTarget(), decrypt_string.decrypt(new int[]{47194, 53, 42, 63, 52, 5, 55, 59, 40, 49, 63, 46})});
        // Type 5 counts as handled: the package is launched or installed, and the method returns
        // true.
        if (result.getType() == 5) {
            DownloadClickHandler.launchOrInstall(packageName, extra, adDownloadModel, true);
            return true;
        } else if (result.getType() == 6) {
            Integer errorCode = result.getCode();
            IntentResolver.putValue(extra, decrypt_string.decrypt(new int[]{29050, 31, 8, 8, 21, 8, 37, 25, 21, 30, 31}), errorCode);
            AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{59571, 222, 210, 193, 216, 214, 199, 236, 220, 195, 214, 221, 236, 213, 210, 218, 223, 214, 215}), extra, adDownloadModel);
            if (AdDownloadUtils.isAdWithClickListener(model, buttonClickListener)) {
                buttonClickListener.handleMarketFailedComplianceDialog();
            }
            return false;
        }

        // Every result type other than 5 or 6 is still reported as handled.
        return true;
    }

    /**
     * The default controller is the non-auto ad controller, so its download mode is 0.
     */
    public static DownloadController createDefaultDownloadController() {
        return createAdDownloadController(false);
    }


}
