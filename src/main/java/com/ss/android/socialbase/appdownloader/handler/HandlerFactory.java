/*
 * Maps a short type code to one IntentProvider subclass, in two ways. createHandler builds a
 * provider for a real download, giving it the save path, the target path or a file URI. It returns
 * null when an input is missing or no code matches. canHandle builds a provider that uses the ROM
 * version string in place of a path, and it reports whether that provider can handle its intent.
 * Each branch in canHandle is also gated by a RomUtils ROM check.
 */
package com.ss.android.socialbase.appdownloader.handler;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.io.File;

import org.json.JSONObject;

public class HandlerFactory {
    public static IntentProvider createHandler(Context context, String str, JSONObject jSONObject, DownloadInfo downloadInfo) {
        IntentProvider intentProvider = null;
        // A null download, context or JSON object makes the method return null instead of
        // throwing.
        if (downloadInfo != null && context != null && jSONObject != null) {
            String savePath = downloadInfo.getSavePath();
            // An empty save path or an empty type code also gives null. The codes are tested in
            // order, and the first equal one picks the provider.
            if (!TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(str)) {
                File file = new File(savePath);
                DownloadSettings settings = DownloadSettings.obtain(downloadInfo);
                // This branch alone passes DownloadInfo's target file path; the other path-based
                // branches use the absolute form of the save path.
                if (str.equals(decrypt_string.decrypt(new int[]{56523, 189, 250}))) {
                    intentProvider = new FlaggedIntent(context, settings, downloadInfo.getTargetFilePath());
                } else if (str.equals(decrypt_string.decrypt(new int[]{52420, 178, 246}))) {
                    intentProvider = new InstallPromptHandler(context, settings, file.getAbsolutePath());
                } else if (str.equals(decrypt_string.decrypt(new int[]{62009, 79, 10}))) {
                    intentProvider = new ActionIntent(context, settings, file.getAbsolutePath());
                } else if (str.equals(decrypt_string.decrypt(new int[]{35127, 88, 6}))) {
                    intentProvider = new AppLaunchIntent(context, settings, file.getAbsolutePath());
                } else if (str.equals(decrypt_string.decrypt(new int[]{22403, 236, 177}))) {
                    intentProvider = new DirectoryHandler(context, settings, file.getAbsolutePath());
                } else if (str.equals(decrypt_string.decrypt(new int[]{26749, 18, 78}))) {
                    // This type needs a string stored in the download's DB JSON under a fixed key.
                    // If that string is empty, no provider is built and the method returns null.
                    String dBJsonString = downloadInfo.getDBJsonString(decrypt_string.decrypt(new int[]{37786, 252, 243, 246, 255, 197, 249, 245, 244, 238, 255, 244, 238, 197, 239, 232, 243}));
                    if (!TextUtils.isEmpty(dBJsonString)) {
                        intentProvider = new SplitExtraIntent(context, settings, file.getAbsolutePath(), dBJsonString, downloadInfo.getName());
                    }
                } else if (str.equals(decrypt_string.decrypt(new int[]{7851, 200, 222, 216, 223, 196, 198}))) {
                    // Only this branch hands the caller's JSON object to the provider.
                    intentProvider = new JsonIntentBuilder(context, settings, file.getAbsolutePath(), jSONObject);
                } else if (str.equals(decrypt_string.decrypt(new int[]{40500, 66, 86, 93}))) {
                    IDownloadFileUriProvider downloadFileUriProvider = Downloader.getInstance(context).getDownloadFileUriProvider(downloadInfo.getId());
                    // Here the provider receives a URI string, not a path.
                    // AppInstallHelper.getFileUri builds it from the download id, the download's
                    // file URI provider, the download name and the file at savePath + separator +
                    // name.
                    intentProvider = new UrlParamIntent(context, settings, AppInstallHelper.getFileUri(downloadInfo.getId(), downloadFileUriProvider, context, AppDownloadHelper.getInstance().getDownloadName(), new File(downloadInfo.getSavePath() + File.separator + downloadInfo.getName())).toString());
                }
            }
        }
        return intentProvider;
    }

    /**
     * Checks support without a download. Every branch needs both a RomUtils check to pass and the
     * type code to match, and the ROM version string stands in for each path argument.
     */
    public static boolean canHandle(Context context, String str, JSONObject jSONObject, DownloadSettings downloadSettings) {
        IntentProvider intentProvider = null;
        if (context != null && str != null) {
            String romVersion = AppInstallHelper.getRomVersion();
            // An empty ROM version returns false at once, since every provider here would be built
            // around it.
            if (!TextUtils.isEmpty(romVersion) && !TextUtils.isEmpty(str)) {
                if (RomUtils.isRomMarkerThree() && str.equals(decrypt_string.decrypt(new int[]{38709, 67, 4}))) {
                    intentProvider = new FlaggedIntent(context, downloadSettings, romVersion);
                } else if (RomUtils.isRomMarkerThree() && str.equals(decrypt_string.decrypt(new int[]{24977, 231, 163}))) {
                    intentProvider = new InstallPromptHandler(context, downloadSettings, romVersion);
                } else if (RomUtils.isRomMarkerThree() && str.equals(decrypt_string.decrypt(new int[]{3159, 33, 100}))) {
                    intentProvider = new ActionIntent(context, downloadSettings, romVersion);
                } else if (RomUtils.isHostPackageMatched() && str.equals(decrypt_string.decrypt(new int[]{38888, 135, 217}))) {
                    intentProvider = new AppLaunchIntent(context, downloadSettings, romVersion);
                } else if (RomUtils.isHostPackageMatched() && str.equals(decrypt_string.decrypt(new int[]{47100, 147, 206}))) {
                    intentProvider = new DirectoryHandler(context, downloadSettings, romVersion);
                } else if (RomUtils.isHostPackageMatched() && str.equals(decrypt_string.decrypt(new int[]{31719, 136, 212}))) {
                    // All three string arguments receive the ROM version, because no download name
                    // or stored JSON string exists at this point.
                    intentProvider = new SplitExtraIntent(context, downloadSettings, romVersion, romVersion, romVersion);
                } else if (RomUtils.isRomMarkerThree() && str.equals(decrypt_string.decrypt(new int[]{1539, 96, 118, 112, 119, 108, 110}))) {
                    intentProvider = new JsonIntentBuilder(context, downloadSettings, romVersion, jSONObject);
                } else if (RomUtils.isRomMarkerThree() && str.equals(decrypt_string.decrypt(new int[]{21883, 13, 25, 18}))) {
                    intentProvider = new UrlParamIntent(context, downloadSettings, romVersion);
                }
                // When no branch matched, the provider stays null and the result is false;
                // otherwise the provider's own canHandle decides.
                return intentProvider != null && intentProvider.canHandle();
            }
        }
        return false;
    }
}
