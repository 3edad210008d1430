/*
 * Drives installation of finished downloads and supplies the helpers around it: size formatting,
 * file naming, version checks and status mapping. An install request enters at startInstall, which
 * may pass through a registered interceptor before installWithStatus either queues a jump through
 * UnknownSourceJumpManager or calls installDownloadedApk. That method runs installOrLaunchApk on
 * the IO executor and later reports its result as a monitor event. installOrLaunchApk parses the
 * archive, compares it with the installed package, and then launches the installed app, starts a
 * vendor install service or fires an install intent. Parsed package info is cached on the
 * DownloadInfo by loadPackageInfo, so later version checks reuse it instead of parsing again.
 */
package com.ss.android.socialbase.appdownloader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.AppInfoProvider;
import com.ss.android.socialbase.appdownloader.depend.DownloadConfig;
import com.ss.android.socialbase.appdownloader.depend.DownloadInterceptor;
import com.ss.android.socialbase.appdownloader.depend.DownloadStatusReporter;
import com.ss.android.socialbase.appdownloader.depend.ExtendedDownloadConfig;
import com.ss.android.socialbase.appdownloader.depend.InterceptorCallback;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.appdownloader.rom.parser.ComplianceInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.cache.ServiceUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInstallHelper {

	/**
	 * Shared by every download: startInstall sets it to 1 before an interceptor runs, and the
	 * interceptor callback replaces it with installWithStatus's result.
	 */
	private static int installState;
	/**
	 * Created once by ensureNotificationChannel and then reused; a non-null value makes later
	 * calls return the id without touching NotificationManager.
	 */
	private static NotificationChannel notificationChannel;

	/**
	 * Two per-download settings steer this. When the first equals 1, the download's notification
	 * is cancelled. When the second equals 1 (default 0), the install is queued through
	 * UnknownSourceJumpManager instead of going straight to installDownloadedApk. Whatever
	 * activity the jump manager still holds is finished before either route is taken.
	 */
	private static int installWithStatus(Context context, int downloadId, boolean needsPermissionCheck) {
		if (DownloadSettings.obtain(downloadId).optInt(decrypt_string.decrypt(new int[]{24662, 56, 57, 34, 63, 48, 63, 53, 55, 34, 63, 57, 56, 9, 57, 38, 34, 9, 100}))
				== 1) {
			DownloadNotificationManager.getInstance().cancelNotification(downloadId);
		}
		finishQuietly(UnknownSourceJumpManager.getInstance().takeActivity());
		if (DownloadSettings.obtain(downloadId)
				.optInt(decrypt_string.decrypt(new int[]{14880, 73, 78, 83, 84, 65, 76, 76, 127, 81, 85, 69, 85, 69, 127, 69, 78, 65, 66, 76, 69}), 0)
				== 1) {
			return UnknownSourceJumpManager.getInstance().enqueueJump(context, downloadId, needsPermissionCheck);
		}
		return installDownloadedApk(context, downloadId, needsPermissionCheck);
	}

	/**
	 * Returns null instead of throwing for empty text or text that is not valid JSON;
	 * enqueueDownload passes that null straight to the request builder.
	 */
	private static JSONObject parseJson(String jsonStr) {
		JSONObject json = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				json = new JSONObject(jsonStr);
			} catch (Throwable throwable) {
				// do nothing
			}
		}
		return json;
	}

	/**
	 * Returns 1 as soon as the work is queued on the IO executor, not when installation ends; the
	 * real outcome is only reported later by the runnable. Returns 2 and reports 2 at once when
	 * the id is unknown, the MIME type differs from the encoded type isApkMimeType checks, save
	 * path or name is empty, or the file does not exist.
	 */
	public static int installDownloadedApk(Context context, int downloadId, boolean needsPermissionCheck) {
		final DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
		if (downloadInfo != null) {
			String mimeType = downloadInfo.getMimeType();
			if (decrypt_string.decrypt(new int[]{15071, 190, 175, 175, 179, 182, 188, 190, 171, 182, 176, 177, 240, 169, 177, 187, 241, 190, 177, 187, 173, 176, 182, 187, 241, 175, 190, 188, 180, 190, 184, 186, 242, 190, 173, 188, 183, 182, 169, 186})
					.equals(mimeType)
					&& !TextUtils.isEmpty(downloadInfo.getSavePath())
					&& !TextUtils.isEmpty(downloadInfo.getName())) {
				final File downloadedPackageFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
				if (downloadedPackageFile.exists()) {
					Downloader2.runOnIoExecutor(new Runnable() {
						@Override
						public void run() {
							// The dynamic receiver is registered on every attempt, before the
							// install or launch is started.
							AppDownloadHelper.getInstance().registerDynamicReceiver();
							int result = installOrLaunchApk(context, downloadId, needsPermissionCheck, downloadInfo, downloadedPackageFile);
							// Only a result of 1 tells the status listener that installation
							// started; 0 and 2 go straight to reporting.
							if (result == 1) {
								if (AppDownloadHelper.getInstance().getDownloadStatusListener() != null)
									AppDownloadHelper.getInstance().getDownloadStatusListener().onInstallStarted(downloadInfo, null);
							}
							reportInstallResult(downloadInfo, needsPermissionCheck, result);
						}
					});
					return 1;
				}
			}
		}

		// With a null downloadInfo the report is skipped inside reportInstallResult, but 2 is
		// still returned to the caller.
		reportInstallResult(downloadInfo, needsPermissionCheck, 2);
		return 2;
	}

	/**
	 * The permission flag is encoded as 1 for true and 2 for false. A JSON error is only printed,
	 * and the partly filled object is still sent as the event for this download's id.
	 */
	private static void reportInstallResult(DownloadInfo info, boolean needsPermissionCheck, int result) {
		if (info == null) {
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put(decrypt_string.decrypt(new int[]{34878, 92, 71, 97, 75, 77, 91, 76}), needsPermissionCheck ? 1 : 2);
			json.put(decrypt_string.decrypt(new int[]{11505, 135, 152, 148, 134, 174, 131, 148, 130, 132, 157, 133}), result);
			json.put(decrypt_string.decrypt(new int[]{45995, 217, 206, 202, 199, 244, 219, 202, 200, 192, 202, 204, 206, 244, 197, 202, 198, 206}), info.getFilePackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Downloader2.getDownloadMonitorListener().onDownloadEvent(info.getId(),
				decrypt_string.decrypt(new int[]{42097, 24, 31, 2, 5, 16, 29, 29, 46, 7, 24, 20, 6, 46, 3, 20, 2, 4, 29, 5}), json);
	}

	/**
	 * The channel id is fixed, so the cached field lets repeated calls skip creation; on any
	 * failure the same id is still returned.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	public static String ensureNotificationChannel(@NonNull Context context) {
		final String NOTIFICATION_CHANNEL_ID = decrypt_string.decrypt(new int[]{7058, 163, 163, 163, 163, 163, 163});
		try {
			if (notificationChannel != null) {
				return NOTIFICATION_CHANNEL_ID;
			}
			String NOTIFICATION_CHANNEL_NAME = decrypt_string.decrypt(new int[]{62513, 82, 89, 80, 95, 95, 84, 93, 110, 80, 65, 65, 85, 94, 70, 95, 93, 94, 80, 85, 84, 67});
			notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
			// Sound and badge are set before createNotificationChannel because Android ignores an
			// app's later changes to these on an existing channel.
			notificationChannel.setSound(null, null);
			notificationChannel.setShowBadge(false);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(decrypt_string.decrypt(new int[]{14010, 212, 213, 206, 211, 220, 211, 217, 219, 206, 211, 213, 212}));
			notificationManager.createNotificationChannel(notificationChannel);
			return NOTIFICATION_CHANNEL_ID;
		} catch (Throwable t) {
			t.printStackTrace();
			return NOTIFICATION_CHANNEL_ID;
		}
	}

	/**
	 * Walks units from TB down to B and formats with the first one size reaches; for example 1536
	 * fails TB, GB and MB, matches KB, and formatSizeShort gets 1536/1024 = 1.5. Sizes below 1,
	 * including negatives, take a fixed encoded prefix plus the byte symbol. Since the last unit
	 * is 1, any size of 1 or more matches some entry, so resultStr is never left null.
	 */
	public static String formatFileSize(long size) {

		// The L suffix makes this product long; 1024 to the fourth power would overflow int.
		long TB = 1024L * 1024 * 1024 * 1024;//定义TB的计算常量
		// Computed in int but still fits: 1,073,741,824 is below the int maximum of 2,147,483,647.
		long GB = 1024 * 1024 * 1024;//定义GB的计算常量
		long MB = 1024 * 1024;//定义MB的计算常量
		long KB = 1024;//定义KB的计算常量
		long B = 1;//定义B的计算常量
		String resultStr = null;//格式化以后的结果
		String symbol[] = new String[]{decrypt_string.decrypt(new int[]{14965, 33, 55}), decrypt_string.decrypt(new int[]{32582, 1, 4}), decrypt_string.decrypt(new int[]{59806, 211, 220}), decrypt_string.decrypt(new int[]{40561, 58, 51}), decrypt_string.decrypt(new int[]{64726, 148})};//计算常量的对应单位
		long size_array[] = new long[]{TB, GB, MB, KB, B};//计算常量
		if (size < B) {//如果小于1B
			resultStr = decrypt_string.decrypt(new int[]{14103, 39, 55}) + symbol[4];
		} else {
			for (int i = 0; i < size_array.length; i++) {//从计算常量数组中循环计算
				if (size >= size_array[i]) {//如果符合计算常量
					resultStr = formatSizeShort(size, size_array[i], symbol[i]);//返回结果
					break;//跳出循环
				}
			}

		}
		return resultStr;//返回结果
	}

	/**
	 * Divides by unit as doubles, so 1536 bytes in KB gives 1.5; with unit 1 the raw byte count is
	 * kept. Rough mode, or either of two encoded unit symbols, chooses the first DecimalFormat
	 * pattern; every other unit uses the second. The value, an encoded separator and the symbol
	 * are joined in that order.
	 */
	private static String formatSizeValue(long size, long unit, String symbol, boolean isRough) {
		double result = size;//定义结果
		if (unit > 1) {//如果常量大于1
			result = (double) size / (double) unit;
		}
		String separator = decrypt_string.decrypt(new int[]{58014, 190});
		//返回数值
		String resultStr;
		if (isRough || decrypt_string.decrypt(new int[]{4744, 207, 202}).equals(symbol) ||
				decrypt_string.decrypt(new int[]{30992, 68, 82}).equals(symbol)) {
			resultStr = new DecimalFormat(decrypt_string.decrypt(new int[]{19965, 222, 211, 222, 222})).format(result) + separator + symbol;
		} else {
			resultStr = new DecimalFormat(decrypt_string.decrypt(new int[]{33133, 78})).format(result) + separator + symbol;
		}
		return resultStr;
	}

	/**
	 * Same division as formatSizeValue but with no separator and no rough mode; only one encoded
	 * symbol gets its own pattern.
	 */
	private static String formatSizeShort(long size, long unit, String symbol) {
		double result = size;//定义结果
		if (unit > 1) {//如果常量大于1
			result = (double) size / (double) unit;
		}
		//返回数值
		String resultStr;
		if (decrypt_string.decrypt(new int[]{45411, 46, 33}).equals(symbol)) {
			resultStr = new DecimalFormat(decrypt_string.decrypt(new int[]{63905, 130})).format(result) + symbol;
		} else {
			resultStr = new DecimalFormat(decrypt_string.decrypt(new int[]{14858, 41, 36, 41, 41})).format(result) + symbol;
		}
		return resultStr;
	}

	/**
	 * Builds a new two-element list on each call, so callers may modify it; the first entry is the
	 * same encoded type that isApkMimeType compares against.
	 */
	public static List<String> getDefaultTypes() {
		List<String> types = new ArrayList<>(2);
		types.add(decrypt_string.decrypt(new int[]{15071, 190, 175, 175, 179, 182, 188, 190, 171, 182, 176, 177, 240, 169, 177, 187, 241, 190, 177, 187, 173, 176, 182, 187, 241, 175, 190, 188, 180, 190, 184, 186, 242, 190, 173, 188, 183, 182, 169, 186}));
		types.add(decrypt_string.decrypt(new int[]{5187, 34, 51, 51, 47, 42, 32, 34, 55, 42, 44, 45, 108, 55, 55, 51, 34, 55, 32, 43}));
		return types;
	}

	/**
	 * Without an interceptor the install result is returned directly. With one, the return value
	 * is installState as it stands when intercept returns: 1 if proceed has not run yet, or
	 * installWithStatus's result if proceed ran synchronously. A proceed that runs later still
	 * installs, but the caller has already received 1.
	 */
	public static int startInstall(Context context, int downloadId, boolean needsPermissionCheck) {
		DownloadInterceptor interceptor = AppDownloadHelper.getInstance().getDownloadInterceptor();
		if (interceptor == null) {
			return installWithStatus(context, downloadId, needsPermissionCheck);
		} else {
			// Looked up by id and handed to the interceptor as is, even when no info exists for
			// this id.
			DownloadInfo info = Downloader.getInstance(context)
					.getDownloadInfo(downloadId);
			installState = 1;
			interceptor.intercept(info, new InterceptorCallback() {
				@Override
				public void proceed() {
					installState = installWithStatus(context, downloadId, needsPermissionCheck);
				}
			});
			return installState;
		}
	}

	/**
	 * A registered download-info provider gets the first chance, and a true answer counts as
	 * launched. An exception there falls through to startActivity, and a failing startActivity
	 * yields 0.
	 */
	public static int launchIntent(Context context, Intent intent) {
		try {
			if (AppDownloadHelper.getInstance().getDownloadInfoProvider() != null && AppDownloadHelper.getInstance().getDownloadInfoProvider().handleIntent(intent)) {
				return 1;
			}
		} catch (Throwable ignored) {
		}
		try {
			context.startActivity(intent);
			return 1;
		} catch (Throwable ignored) {
		}
		return 0;
	}

	/**
	 * Delegates with needsVersionDowngrade false. True means the archive's version code is not
	 * above the installed one (strictly below when the downgrade setting is on);
	 * installOrLaunchApk takes that as a reason to launch the installed app instead of installing.
	 */
	public static boolean shouldInstallPackage(Context context, DownloadInfo info, PackageInfo localPackageInfo) {
		return isVersionUpgrade(context, info, localPackageInfo, false);
	}

	/**
	 * Returns 2 when a package-name mismatch is blocked or an install hook closed the installer
	 * path. Returns 1 when a vendor service, a configured installer, a provider or startActivity
	 * accepted the work. Returns 0 when no intent could be built or launched.
	 */
	public static int installOrLaunchApk(Context context, int downloadId, boolean needsPermissionCheck, DownloadInfo info, File downloadedPackageFile) {
		// Archives under the device data directory first get an external command run on them. The
		// command is an encoded prefix split on whitespace plus the file's absolute path. The call
		// blocks until the process exits, and failures are only printed.
		if (downloadedPackageFile.getPath().startsWith(Environment.getDataDirectory().getAbsolutePath())) {
			Process process = null;
			try {
				List<String> commandArgs = new ArrayList<>();
				StringTokenizer tokenizer = new StringTokenizer(decrypt_string.decrypt(new int[]{26053, 166, 173, 168, 170, 161, 229, 240, 240, 240, 229}));
				while (tokenizer.hasMoreTokens()) {
					commandArgs.add(tokenizer.nextToken());
				}
				commandArgs.add(downloadedPackageFile.getAbsolutePath());
				// An argument array is passed to exec without a shell, so a path containing spaces
				// stays a single argument.
				process = Runtime.getRuntime().exec(commandArgs.toArray(new String[0]));
				process.waitFor();//等待cmd指令结果
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			} finally {
				if (process != null) {
					// destroy runs in finally, so the process is released even when waitFor
					// throws.
					process.destroy();
				}
			}
		}

		// Parsing goes through loadPackageInfo, which caches the result on info. The failure
		// listener then gets error 2001 with the parse cause when nothing was parsed, or code 11
		// with no exception when parsing succeeded.
		PackageInfo localPackageInfo = null;
		Throwable throwable = null;
		try {
			localPackageInfo = loadPackageInfo(info, downloadedPackageFile);
			if (localPackageInfo != null) {
				info.setFilePackageName(localPackageInfo.packageName);
			}
		} catch (Throwable throwable1) {
			throwable = throwable1;
		}
		if (AppDownloadHelper.getInstance().getDownloadFailureListener() != null) {
			if (localPackageInfo == null) {
				BaseException packageInfoException = new BaseException(2001, throwable);//解析包信息异常
				AppDownloadHelper.getInstance().getDownloadFailureListener().onInstallResult(info,
						packageInfoException, packageInfoException.getErrorCode());
			} else {
				AppDownloadHelper.getInstance().getDownloadFailureListener().onInstallResult(info, null, 11);
			}
		}

		// Only a parsed package whose name differs from the expected one can stop the flow here; a
		// null parse result passes through.
		if (handlePackageNameMismatch(context, info, localPackageInfo)) {
			return 2;
		}

		// When this boolean setting is on, the parsed name and version code are stored under the
		// same encoded temp-cache keys that isDownloadedPackageValid reads, so that check still
		// works after the file is deleted.
		if (localPackageInfo != null && DownloadSettings.obtain(info.getId())
				.optBoolean(decrypt_string.decrypt(new int[]{25084, 149, 146, 143, 136, 157, 144, 144, 163, 159, 157, 144, 144, 158, 157, 159, 151, 163, 153, 142, 142, 147, 142}))) {
			info.getTempCacheData().put(decrypt_string.decrypt(new int[]{54445, 200, 213, 217, 223, 204, 242, 204, 221, 198, 242, 221, 204, 206, 198, 204, 202, 200, 242, 195, 204, 192, 200}), localPackageInfo.packageName);
			info.getTempCacheData().put(decrypt_string.decrypt(new int[]{8178, 151, 138, 134, 128, 147, 173, 147, 130, 153, 173, 132, 151, 128, 129, 155, 157, 156, 173, 145, 157, 150, 151}), localPackageInfo.versionCode);
		}
		Intent intent = null;
		// One-element array used as an out parameter: buildInstallIntent writes 1 into it when a
		// hook closed the installer path.
		int[] jumpToHomeMode = new int[1];
		// A true result means the same or a newer version is already installed, so the installed
		// app's launch intent is used. localPackageInfo cannot be null here, because
		// isVersionUpgrade returns false for null.
		if (shouldInstallPackage(context, info, localPackageInfo)) {
			String packageName = localPackageInfo.packageName;
			PackageManager packageManager = context.getPackageManager();
			intent = packageManager.getLaunchIntentForPackage(packageName);
		} else {
			// The vendor service is tried only when no permission check is needed. On success the
			// temp cache is flagged and 1 is returned without any intent.
			if (!needsPermissionCheck && startInstallService(context, downloadId, downloadedPackageFile)) {
				info.getTempCacheData().put(decrypt_string.decrypt(new int[]{64267, 110, 115, 127, 121, 106, 84, 120, 98, 103, 110, 101, 127, 84, 98, 101, 120, 127, 106, 103, 103, 84, 120, 126, 104, 104, 110, 110, 111}), Boolean.TRUE);
				return 1;
			}
			intent = buildInstallIntent(context, info, downloadedPackageFile, needsPermissionCheck, jumpToHomeMode);//初始化安装intent
		}
		if (intent == null) {
			// A null intent comes from a missing launch intent, a missing file URI or a hook; only
			// the hook case sets mode 1 and gives 2, the others give 0.
			return jumpToHomeMode[0] == 1 ? 2 : 0;
		} else {
			// NEW_TASK is required because context may be an application or service context rather
			// than an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Only downloads with a positive link mode and this setting equal to 1 get the extra
			// boolean flag on the intent.
			if (info.getLinkMode() > 0 && DownloadSettings.obtain(info.getId())
					.optInt(decrypt_string.decrypt(new int[]{49802, 235, 250, 250, 213, 227, 228, 249, 254, 235, 230, 230, 213, 248, 239, 254, 255, 248, 228, 213, 248, 239, 249, 255, 230, 254}), 0) == 1) {
				intent.putExtra(decrypt_string.decrypt(new int[]{42966, 183, 184, 178, 164, 185, 191, 178, 248, 191, 184, 162, 179, 184, 162, 248, 179, 174, 162, 164, 183, 248, 132, 147, 130, 131, 132, 152, 137, 132, 147, 133, 131, 154, 130}), true);
			}

			// AppInstallUtils.installFromConfigList gets the first try; when it declines,
			// launchIntent tries the provider and then startActivity.
			if (jumpToHomeMode[0] == 0 && AppInstallUtils.installFromConfigList(context, info, intent, needsPermissionCheck)) {
				return 1;
			} else {
				return launchIntent(context, intent);
			}
		}
	}

	/**
	 * 获取下载安装包的版本号
	 */
	public static int getApkVersionCode(Context context, DownloadInfo downloadInfo) {
		// A version code already stored on the info wins. Otherwise the archive is parsed and its
		// code is written back, so later calls skip parsing. Missing context, info, path or name,
		// or a failed parse, all give 0.
		int versionCode = 0;
		if (context == null || downloadInfo == null || TextUtils.isEmpty(downloadInfo.getSavePath())
				|| TextUtils.isEmpty(downloadInfo.getName())) {
			return versionCode;
		}
		versionCode = downloadInfo.getAppVersionCode();
		if (versionCode > 0)
			return versionCode;
		try {
			PackageInfo info = parseDownloadedApk(context, downloadInfo, downloadInfo.getSavePath(), downloadInfo.getName());
			if (info != null) {
				versionCode = info.versionCode;
				downloadInfo.setAppVersionCode(versionCode);
				return versionCode;
			}
		} catch (Throwable ignored) {
		}
		return 0;

	}

	public static String getRomVersion() {
		return DownloadUtils.getRomVersion();
	}

	/**
	 * Always rough, so every unit uses the rough pattern regardless of symbol.
	 */
	public static String formatFileSizeDefault(long size) {
		return formatFileSizeUnit(size, true);
	}

	/**
	 * Same unit walk as formatFileSize, with its own encoded symbols, but formatting goes through
	 * formatSizeValue, which inserts a separator and honours isRough. For example 3,145,728 fails
	 * TB and GB and matches MB at index 2 with value 3.0.
	 */
	public static String formatFileSizeUnit(long size, boolean isRough) {

		long TB = 1024L * 1024 * 1024 * 1024;//定义TB的计算常量
		long GB = 1024 * 1024 * 1024;//定义GB的计算常量
		long MB = 1024 * 1024;//定义MB的计算常量
		long KB = 1024;//定义KB的计算常量
		long B = 1;//定义B的计算常量
		String resultStr = null;//格式化以后的结果
		String symbol[] = new String[]{decrypt_string.decrypt(new int[]{20960, 180, 162}), decrypt_string.decrypt(new int[]{23581, 90, 95}), decrypt_string.decrypt(new int[]{53911, 218, 213}), decrypt_string.decrypt(new int[]{27756, 39, 46}), decrypt_string.decrypt(new int[]{22152, 202})};//计算常量的对应单位
		long size_array[] = new long[]{TB, GB, MB, KB, B};//计算常量
		if (size < B) {//如果小于1B
			resultStr = decrypt_string.decrypt(new int[]{15830, 230, 246}) + symbol[4];
		} else {
			for (int i = 0; i < size_array.length; i++) {//从计算常量数组中循环计算
				if (size >= size_array[i]) {//如果符合计算常量
					resultStr = formatSizeValue(size, size_array[i], symbol[i], isRough);//返回结果
					break;//跳出循环
				}
			}

		}
		return resultStr;//返回结果
	}

	/**
	 * True tells the caller to stop. Only a non-null parse whose name differs from
	 * info.getPackageName() counts; a null expected name also counts as different. The global
	 * reporter hears event 8 first and may intercept. The per-download listener is told next, and
	 * only an ExtendedDownloadConfig can then block. Without either hook, a mismatch is ignored
	 * and false is returned.
	 */
	public static boolean handlePackageNameMismatch(Context context, DownloadInfo info, PackageInfo localPackageInfo) {
		if (localPackageInfo != null && !localPackageInfo.packageName.equals(info.getPackageName())) {
			DownloadStatusReporter downloadEventReporter = AppDownloadHelper.getInstance().getEventCallback();
			if (downloadEventReporter != null) {
				downloadEventReporter.reportEvent(info.getId(), 8, info.getPackageName(), localPackageInfo.packageName, decrypt_string.decrypt(new int[]{2279}));
				if (downloadEventReporter.shouldIntercept()) {
					return true;
				}
			}
			DownloadNotificationListener downloadEventNotificator = Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());
			if (downloadEventNotificator != null) {
				downloadEventNotificator.onStatusChanged(8, info, localPackageInfo.packageName, decrypt_string.decrypt(new int[]{2929}));
				DownloadConfig downloadConfig = AppDownloadHelper.getInstance().getDownloadConfig();
				if (downloadConfig instanceof ExtendedDownloadConfig &&
						((ExtendedDownloadConfig) downloadConfig).shouldBlockInstall()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns false at once unless the setting, which defaults to 1, is set to another value, and
	 * unless RomUtils reports one of two ROM types. The service is then started only if
	 * ServiceUtils finds the encoded component. True means startService did not throw, not that
	 * installation succeeded.
	 */
	public static boolean startInstallService(Context context, int downloadId, File downloadedPackageFile) {
		if (DownloadSettings.obtain(downloadId)
				.optInt(decrypt_string.decrypt(new int[]{30872, 250, 249, 251, 243, 199, 245, 241, 237, 241, 199, 235, 241, 244, 253, 246, 236, 199, 241, 246, 235, 236, 249, 244, 244}), 1) == 1) {
			return false;
		}
		if (!RomUtils.isRomTypeThree() && !RomUtils.isRomTypeOne()) {
			return false;
		}
		String packageName = decrypt_string.decrypt(new int[]{56793, 186, 182, 180, 247, 180, 176, 172, 176, 247, 170, 188, 186, 172, 171, 176, 173, 160, 186, 182, 171, 188});
		String serviceName = decrypt_string.decrypt(new int[]{17523, 16, 28, 30, 93, 30, 26, 6, 26, 93, 22, 29, 7, 22, 1, 3, 1, 26, 0, 22, 93, 0, 22, 1, 5, 26, 16, 22, 93, 54, 29, 7, 58, 29, 0, 7, 18, 31, 31, 32, 22, 1, 5, 26, 16, 22});

		Intent intent = null;
		if (ServiceUtils.hasService(context, packageName,
				serviceName)) {
			intent = new Intent();
			intent.setComponent(new ComponentName(packageName, serviceName));
			Bundle extras = new Bundle();
			extras.putInt(decrypt_string.decrypt(new int[]{57640, 93, 91, 77, 90, 97, 76}), 0);
			extras.putInt(decrypt_string.decrypt(new int[]{50517, 51, 57, 52, 50}), 256);
			String downloadedPackagePath = downloadedPackageFile.getPath();
			extras.putString(decrypt_string.decrypt(new int[]{43117, 12, 29, 6, 61, 12, 25, 5}), downloadedPackagePath);
			extras.putString(decrypt_string.decrypt(new int[]{26651, 114, 117, 104, 111, 122, 119, 119, 126, 105, 75, 112, 124}), packageName);
			// The archive path and the encoded package name travel as string extras next to two
			// fixed integer extras.
			intent.putExtras(extras);
			try {
				context.startService(intent);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		return false;
	}

	/**
	 * Returns 16384 when downloads are enabled and 0 otherwise. Every installed-package lookup and
	 * archive parse in this class uses it, so both sides are read with the same flags.
	 */
	public static int getPackageInfoFlags() {
		return (AppDownloadHelper.getInstance().isDownloadEnabled() ? 16384 : 0);
	}

	/**
	 * Resolution order: the per-download provider if one is given; otherwise the app-wide
	 * AppInfoProvider. Exceptions from either are swallowed. A null from either falls back to
	 * FileProvider on Android N and above when the authority is non-empty, and to a plain file URI
	 * otherwise. A per-download provider that returns null skips AppInfoProvider entirely. If the
	 * fallback throws, for example when FileProvider rejects a path outside its configured roots,
	 * null is returned.
	 */
	public static Uri getFileUri(int downloadId, IDownloadFileUriProvider downloadFileUriProvider, Context context, String authority, File file) {
		Uri downloadedFileUri = null;
		if (downloadFileUriProvider != null) {
			try {
				downloadedFileUri = downloadFileUriProvider.getUriForFile(authority, file.getAbsolutePath());
			} catch (Throwable throwable) {
			}
		} else {
			AppInfoProvider appInfoProvider = AppDownloadHelper.getInstance().getAppInfoProvider();
			if (appInfoProvider != null) {
				try {
					downloadedFileUri = appInfoProvider.getUriForFile(downloadId, authority, file.getAbsolutePath());
				} catch (Throwable throwable) {
				}
			}
		}
		if (downloadedFileUri == null) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(authority)) {
					downloadedFileUri = FileProvider.getUriForFile(context, authority, file);
				} else {
					downloadedFileUri = Uri.fromFile(file);
				}
			} catch (Throwable throwable1) {
				throwable1.printStackTrace();
			}
		}
		return downloadedFileUri;
	}


	private static Intent buildInstallIntent(Context context, DownloadInfo info, @NonNull File downloadedPackageFile,
											 boolean needsPermissionCheck, int[] jumpToHomeMode) {
		// The intent uses an encoded action, the archive URI and the encoded type that
		// isApkMimeType checks.
		Intent installIntent = new Intent(decrypt_string.decrypt(new int[]{14650, 91, 84, 94, 72, 85, 83, 94, 20, 83, 84, 78, 95, 84, 78, 20, 91, 89, 78, 83, 85, 84, 20, 108, 115, 127, 109}));
		IDownloadFileUriProvider downloadFileUriProvider = Downloader.getInstance(context)
				.getDownloadFileUriProvider(info.getId());
		String authority = AppDownloadHelper.getInstance().getDownloadName();
		Uri downloadedFileUri = getFileUri(info.getId(), downloadFileUriProvider, context, authority, downloadedPackageFile);

		// A missing URI returns null with jumpToHomeMode left at 0, so installOrLaunchApk reports
		// 0 rather than 2.
		if (downloadedFileUri == null) {
			return null;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android N the URI is usually a content URI, and the receiving installer needs
			// read permission to open it.
			installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		installIntent.setDataAndType(downloadedFileUri,
				decrypt_string.decrypt(new int[]{44983, 214, 199, 199, 219, 222, 212, 214, 195, 222, 216, 217, 152, 193, 217, 211, 153, 214, 217, 211, 197, 216, 222, 211, 153, 199, 214, 212, 220, 214, 208, 210, 154, 214, 197, 212, 223, 222, 193, 210}));

		boolean hasCloseThirdPartyInstaller = false;

		DownloadStatusReporter downloadEventReporter = AppDownloadHelper.getInstance().getEventCallback();
		// The global reporter is asked first; its interceptInstall call still runs even when a
		// per-download listener exists.
		if (downloadEventReporter != null) {
			hasCloseThirdPartyInstaller = downloadEventReporter.interceptInstall(info.getId(), needsPermissionCheck);
		}

		// 单个下载任务的监听器优先
		DownloadNotificationListener downloadEventNotificator = Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());
		if (downloadEventNotificator != null) {
			hasCloseThirdPartyInstaller = downloadEventNotificator.interceptInstall(needsPermissionCheck);
		}

		// A true answer gives mode 1 and a null intent, which installOrLaunchApk turns into result
		// 2.
		jumpToHomeMode[0] = hasCloseThirdPartyInstaller ? 1 : 0;
		return (hasCloseThirdPartyInstaller) ? null : installIntent;
	}

	//版本是否升级
	public static boolean isVersionUpgrade(Context context, DownloadInfo downloadInfo, PackageInfo localPackageInfo, boolean needsVersionDowngrade) {
		// Writes the archive's version code onto downloadInfo as a side effect. Returns false when
		// the archive was not parsed or the package is not installed.
		if (localPackageInfo == null) {
			return false;
		}

		String localPackageName = localPackageInfo.packageName;
		int localPackageVersionCode = localPackageInfo.versionCode;
		if (downloadInfo != null) {
			downloadInfo.setAppVersionCode(localPackageVersionCode);
		}

		PackageInfo onDevicePackageInfo = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			onDevicePackageInfo = packageManager.getPackageInfo(localPackageName, getPackageInfoFlags());
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (onDevicePackageInfo == null) {
			return false;
		}

		int devicePackageVersionCode = onDevicePackageInfo.versionCode;

		// Example with archive 100 and installed 100: the default branch returns true, while the
		// downgrade flag or the setting equal to 1 returns false. With archive 99 and installed
		// 100, every branch returns true.
		if (needsVersionDowngrade) {
			//降级更新
			return localPackageVersionCode < devicePackageVersionCode;
		} else if (downloadInfo != null && DownloadSettings.obtain(downloadInfo.getId())
				.optInt(decrypt_string.decrypt(new int[]{15974, 15, 8, 21, 18, 7, 10, 10, 57, 17, 15, 18, 14, 57, 21, 7, 11, 3, 57, 16, 3, 20, 21, 15, 9, 8, 57, 5, 9, 2, 3}), 0)
				== 1) {
			//降级更新
			return localPackageVersionCode < devicePackageVersionCode;
		} else {
			//升级更新
			return localPackageVersionCode <= devicePackageVersionCode;
		}
	}

	/**
	 * Passes true, so a download with no stored version code falls back to parsing its archive
	 * through tryInstallDownload.
	 */
	public static boolean canInstallDownload(Context context, DownloadInfo info) {
		return isInstalledVersionOlder(context, info, true);
	}

	/**
	 * Compares the stored version code with the installed app's. With stored 5 and installed 5,
	 * the result is true unless the setting equals 1. A non-positive stored code with the flag
	 * false is compared as is, so stored 0 against any installed code of 0 or more gives true. A
	 * package that is not installed gives false.
	 */
	public static boolean isInstalledVersionOlder(Context context, DownloadInfo info, boolean needs3rdPartyInstaller) {
		if (info == null) {
			return false;
		}
		String packageName = info.getPackageName();
		int appVersionCode = info.getAppVersionCode();
		if (appVersionCode <= 0 && needs3rdPartyInstaller) {
			return tryInstallDownload(context, info);
		}
		PackageInfo onDevicePackageInfo = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			onDevicePackageInfo = packageManager.getPackageInfo(packageName, getPackageInfoFlags());
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		if (onDevicePackageInfo == null) {
			return false;
		}
		if (DownloadSettings.obtain(info.getId())
				.optInt(decrypt_string.decrypt(new int[]{43481, 176, 183, 170, 173, 184, 181, 181, 134, 174, 176, 173, 177, 134, 170, 184, 180, 188, 134, 175, 188, 171, 170, 176, 182, 183, 134, 186, 182, 189, 188}), 0) == 1) {
			return appVersionCode < onDevicePackageInfo.versionCode;
		} else {
			return appVersionCode <= onDevicePackageInfo.versionCode;
		}
	}

	/**
	 * info must not be null. An empty packageName gives false. An exact match with the expected
	 * name gives true without touching the file. Otherwise a download with a file name is checked
	 * through isDownloadedPackageValid using the app context.
	 */
	public static boolean matchesPackageName(DownloadInfo info, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		if (!TextUtils.isEmpty(info.getPackageName()) && packageName.equals(info.getPackageName())) {
			return true;
		}
		if (!TextUtils.isEmpty(info.getName())) {
			Context appContext = Downloader2.getAppContext();
			return isDownloadedPackageValid(appContext, info, packageName);
		}
		return false;
	}

	/**
	 * True only when the package is installed with exactly the expected version code, for example
	 * cached 42 against installed 42, but not against 43. A deleted file relies on the name and
	 * code cached by installOrLaunchApk, and only when the setting is on. A present file is parsed
	 * instead. Any exception gives false.
	 */
	public static boolean isDownloadedPackageValid(Context context, DownloadInfo info, String packageName) {
		if (context == null) {
			return false;
		}
		try {
			File file = new File(info.getSavePath(), info.getName());
			if (!file.exists()) {
				if (DownloadSettings.obtain(info.getId())
						.optBoolean(decrypt_string.decrypt(new int[]{26036, 221, 218, 199, 192, 213, 216, 216, 235, 215, 213, 216, 216, 214, 213, 215, 223, 235, 209, 198, 198, 219, 198}))) {
					String savedPackageName = DownloadUtils.optString(info.getTempCacheData().get(decrypt_string.decrypt(new int[]{22474, 175, 178, 190, 184, 171, 149, 171, 186, 161, 149, 186, 171, 169, 161, 171, 173, 175, 149, 164, 171, 167, 175})), null);
					int savedVersionCode = DownloadUtils.optInt(info.getTempCacheData().get(decrypt_string.decrypt(new int[]{10504, 109, 112, 124, 122, 105, 87, 105, 120, 99, 87, 126, 109, 122, 123, 97, 103, 102, 87, 107, 103, 108, 109})), 0);

					if (savedPackageName != null && !TextUtils.isEmpty(savedPackageName)) {
						if (savedPackageName.equals(packageName)) {
							PackageInfo onDevicePackageInfo = null;
							try {
								onDevicePackageInfo = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
							} catch (PackageManager.NameNotFoundException e) {
							}

							return onDevicePackageInfo != null && savedVersionCode == onDevicePackageInfo.versionCode;
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
			// Diagnostic log of the file name, its size in bytes and the download URL before
			// parsing.
			Log.e(decrypt_string.decrypt(new int[]{30982, 71, 118, 118, 66, 105, 113, 104, 106, 105, 103, 98, 83, 114, 111, 106, 117}), decrypt_string.decrypt(new int[]{23683, 234, 240, 211, 226, 224, 232, 226, 228, 230, 205, 226, 238, 230, 198, 242, 246, 226, 239, 240, 212, 234, 247, 235, 194, 243, 232, 163, 229, 234, 239, 230, 205, 226, 238, 230, 185}) + info.getName() +
					decrypt_string.decrypt(new int[]{54104, 120, 57, 40, 51, 30, 49, 52, 61, 11, 49, 34, 61, 76866}) + file.length() + decrypt_string.decrypt(new int[]{54691, 131, 197, 202, 207, 198, 246, 209, 207, 76473}) + info.getUrl());
			PackageInfo localPackageInfo = loadPackageInfo(info, file);
			if (localPackageInfo == null) {
				return false;
			}
			// A parsed archive for a different package fails at once, without looking at installed
			// versions.
			if (!localPackageInfo.packageName.equals(packageName)) {
				return false;
			}

			int localPackageVersionCode = localPackageInfo.versionCode;
			PackageInfo onDevicePackageInfo = null;
			try {
				onDevicePackageInfo = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
			} catch (PackageManager.NameNotFoundException e) {
			}

			return onDevicePackageInfo != null && localPackageVersionCode == onDevicePackageInfo.versionCode;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

		/**
	 * The app's label from the package info of an APK archive at apkPath (the name a finished
	 * download is renamed to); null without package info.
	 */
	public static String resolveFileName(Context context, PackageInfo packageInfo, String apkPath) {
		if (context == null || packageInfo == null || packageInfo.applicationInfo == null)
			return null;
		// Pointing both source paths at the archive lets loadLabel read the label from an archive
		// that is not installed. This changes the PackageInfo passed in.
		packageInfo.applicationInfo.sourceDir = apkPath;
		packageInfo.applicationInfo.publicSourceDir = apkPath;
		CharSequence label = packageInfo.applicationInfo.loadLabel(context.getPackageManager());
		return label == null ? null : label.toString();
	}

	/**
	 * An empty URL returns an encoded constant at once, with no suffix check. Compliance downloads
	 * prefer remoteFileName, then the URL's last path segment, then the default name. Other
	 * downloads try the segment first and fall back to remoteFileName, then the default. A segment
	 * containing the encoded illegal sequence is rejected in both modes.
	 */
	public static String resolveFileName(String url, String remoteFileName, String contentType, boolean isComplianceDownload) {
		if (TextUtils.isEmpty(url))
			return decrypt_string.decrypt(new int[]{27334});
		String resolvedFileName = null;
		Uri uri = Uri.parse(url);
		String DEFAULT_FILE_NAME = decrypt_string.decrypt(new int[]{40750, 74, 75, 72, 79, 91, 66, 90, 0, 79, 94, 69});
		String ILLEGAL_CHARACTER = decrypt_string.decrypt(new int[]{53188, 234, 234});

		if (isComplianceDownload) {
			if (TextUtils.isEmpty(remoteFileName)) {
				if (TextUtils.isEmpty(uri.getLastPathSegment()) || uri.getLastPathSegment().contains(ILLEGAL_CHARACTER)) {
					resolvedFileName = DEFAULT_FILE_NAME;
				} else {
					resolvedFileName = uri.getLastPathSegment();
				}
			} else {
				resolvedFileName = remoteFileName;
			}
		} else {
			if (TextUtils.isEmpty(uri.getLastPathSegment()) || uri.getLastPathSegment().contains(ILLEGAL_CHARACTER)) {
				resolvedFileName = decrypt_string.decrypt(new int[]{27334});
			} else {
				resolvedFileName = uri.getLastPathSegment();
			}
			if (TextUtils.isEmpty(resolvedFileName)) {
				if (TextUtils.isEmpty(remoteFileName)) {
					resolvedFileName = DEFAULT_FILE_NAME;
				} else {
					resolvedFileName = remoteFileName;
				}
			}
		}

		// The suffix is added only once: a name that already ends with it is left unchanged.
		if (isApkMimeType(contentType)) {
			String APK_FILE_NAME_SUFFIX = decrypt_string.decrypt(new int[]{17040, 190, 241, 224, 251});
			if (!resolvedFileName.endsWith(APK_FILE_NAME_SUFFIX)) {
				resolvedFileName += APK_FILE_NAME_SUFFIX;
			}
		}
		return resolvedFileName;
	}

	public static boolean isApkMimeType(String mimeType) {
		return !TextUtils.isEmpty(mimeType) && mimeType.equals(decrypt_string.decrypt(new int[]{15071, 190, 175, 175, 179, 182, 188, 190, 171, 182, 176, 177, 240, 169, 177, 187, 241, 190, 177, 187, 173, 176, 182, 187, 241, 175, 190, 188, 180, 190, 184, 186, 242, 190, 173, 188, 183, 182, 169, 186}));
	}

	/**
	 * Starts from an encoded default. When the settings hold the encoded JSON object, the field it
	 * reads replaces that default, and a missing field yields an empty string. One matching
	 * leading character is stripped. A name without the format placeholder gets remoteFileName
	 * appended; otherwise String.format fills it in. Over-long names keep their last 255
	 * characters, so a 300-character name becomes substring(45).
	 */
	public static String buildFileNameFromExtra(String remoteFileName, DownloadSettings downloadSettings) {
		String fileName = decrypt_string.decrypt(new int[]{50735});
		if (downloadSettings != null) {
			JSONObject nameConfig = downloadSettings.optJSONObject(decrypt_string.decrypt(new int[]{29251, 39, 44, 52, 45, 47, 44, 34, 39, 28, 39, 42, 49}));
			if (nameConfig != null) {
				fileName = nameConfig.optString(decrypt_string.decrypt(new int[]{18405, 129, 140, 151, 186, 139, 132, 136, 128}));
				if (!TextUtils.isEmpty(fileName) && fileName.startsWith(decrypt_string.decrypt(new int[]{37584, 255}))) {
					fileName = fileName.substring(1);
				}
				if (!TextUtils.isEmpty(fileName)) {
					if (!fileName.contains(decrypt_string.decrypt(new int[]{12593, 20, 66}))) {
						fileName = fileName + remoteFileName;
					} else {
						try {
							fileName = String.format(fileName, remoteFileName);
						} catch (Throwable throwable) {
							// 格式化失败时保留配置中的原值
						}
					}
					if (fileName.length() > 255) {
						fileName = fileName.substring(fileName.length() - 255);
					}
				}
			}
		}
		return fileName;
	}

	/**
	 * Invalid or empty JSON, or a missing key, gives false.
	 */
	public static boolean parseBooleanFlag(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return false;
		}
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return json.optBoolean(decrypt_string.decrypt(new int[]{33477, 167, 172, 171, 161, 154, 164, 181, 181}), false);
	}

	/**
	 * The first flag being true allows at once. Otherwise the second key defaults to true, so {}
	 * gives false; only an explicit false for it gives true.
	 */
	public static boolean isInstallAllowed(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return false;
		}
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		if (json.optBoolean(decrypt_string.decrypt(new int[]{46628, 70, 77, 74, 64, 123, 69, 84, 84}), false)) {
			return true;
		}
		if (json.optBoolean(decrypt_string.decrypt(new int[]{38056, 201, 221, 220, 199, 247, 193, 198, 219, 220, 201, 196, 196, 247, 223, 193, 220, 192, 247, 198, 199, 220, 193, 206, 193, 203, 201, 220, 193, 199, 198}), true)) {
			return false;
		}
		return true;
	}

	/**
	 * The explicit checks come first, so 0, -2 and 1 never reach the DownloadStatus helpers. 0
	 * maps to 0, -2 to 2 and 1 to 4. Any downloading state, or 11, maps to 1, and finished states
	 * map to 3. Everything else maps to 0.
	 */
	public static int mapDownloadStatus(int appDownloadStatus) {
		if (appDownloadStatus == 0) {
			return 0;
		}
		if (appDownloadStatus == -2) {
			return 2;
		}
		if (appDownloadStatus == 1) {
			return 4;
		}
		if (DownloadStatus.isDownloading(appDownloadStatus) || appDownloadStatus == 11) {
			return 1;
		} else if (DownloadStatus.isDownloadOver(appDownloadStatus)) {
			return 3;
		} else {
			return 0;
		}
	}

	/**
	 * Runs only above KITKAT_WATCH and with a context. True when a color resource equals the first
	 * attribute color read from the styled attributes. Any exception gives false, and the
	 * TypedArray is recycled in finally.
	 */
	public static boolean isDefaultTheme(Context context) {
		boolean defaultTheme = false;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && context != null) {
			TypedArray typedArray = null;
			try {
				int primaryColorPrimary = context.getResources().getColor(ResourceIds.getIdTwenty());
				typedArray = context.obtainStyledAttributes(ResourceIds.getIdThree(),
						new int[]{ResourceIds.getIdSix(), ResourceIds.getIdEighteen()});
				int color = typedArray.getColor(0, 0);
				if (primaryColorPrimary == color) {
					return true;
				}
			} catch (Throwable throwable) {

			} finally {
				if (typedArray != null) {
					try {
						typedArray.recycle();
					} catch (Throwable throwable) {
					}
				}
			}
		}
		return defaultTheme;
	}

	/**
	 * Rebuilds a request from an existing DownloadInfo and hands it to
	 * AppDownloadHelper.startDownload. isRetry drives setForceDownload, and overwrite is allowed
	 * for Wi-Fi-only downloads or user clicks. Every other setter takes the DownloadInfo getter
	 * paired with it here, and the system downloader is always requested.
	 */
	public static void enqueueDownload(DownloadInfo info, boolean isRetry, boolean fromUserClick) {
		DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder(Downloader2.getAppContext(),
				info.getUrl()).setTitle(info.getTitle())
				.setPackageName(info.getName())
				.setSavePath(info.getSavePath())
				.setEnabled(info.isShowNotification())
				.setDebugMode(info.isAutoInstallWithoutNotification())
				.setAllowOverwrite(info.isOnlyWifi() || fromUserClick)
				.setInstallPrompt(info.getExtra())
				.setMimeType(info.getMimeType())
				.setDownloadInfos(info.getExtraHeaders())
				.setUseSystemDownloader(true)
				.setMaxRetry(info.getRetryCount())
				.setChunkCount(info.getBackUpUrlRetryCount())
				.setExtraUrls(info.getBackUpUrls())
				.setChunkSize(info.getMinProgressTimeMsInterval())
				.setRetryCount(info.getMaxProgressCount())
				.setForceDownload(isRetry)
				.setAllowPause(info.isNeedHttpsToHttpRetry())
				.setNotificationChannel(info.getPackageName())
				.setHintText(info.getMd5())
				.setTotalBytes(info.getExpectFileLength())
				.setAutoInstall(info.isNeedDefaultHttpServiceBackUp())
				.setAutoResume(info.isNeedReuseFirstConnection())
				.setInterceptInstall(info.isNeedIndependentProcess())
				.setEnqueueType(info.getEnqueueType())
				.setNotifyOnComplete(info.isForce())
				.setIgnoreHttps(info.isHeadConnectionAvailable())
				.setRetryOnFailure(info.isNeedRetryDelay())
				.setDownloadUrl(info.getRetryDelayTimeArray())
				.setExtraJson(parseJson(info.getDownloadSettingString()))
				.setCookie(info.getIconUrl())
				.setPriority(info.getExecutorGroup())
				.setEnableNotify(info.isAutoInstall());

		AppDownloadHelper.getInstance().startDownload(requestBuilder);
	}

	/**
	 * Accepts null, skips activities that are already finishing, and prints any exception instead
	 * of passing it on.
	 */
	public static void finishQuietly(Activity activity) {
		try {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * With a DownloadInfo the archive is parsed only while no info is cached, and the result is
	 * stored, so a null parse is retried next time. Without a DownloadInfo it parses on every call
	 * using the app context.
	 */
	public static PackageInfo loadPackageInfo(DownloadInfo info, File file) {
		if (info == null) {
			return ComplianceInfo.parsePackageInfo(Downloader2.getAppContext(), file, getPackageInfoFlags());
		} else {
			PackageInfo packageInfo = info.getPackageInfo();
			if (packageInfo == null) {
				packageInfo = ComplianceInfo.parsePackageInfo(
						Downloader2.getAppContext(), file, getPackageInfoFlags());
				info.setPackageInfo(packageInfo);
			}
			return packageInfo;
		}
	}

	/**
	 * True when the archive exists, parses, and an installed package has the same or a newer
	 * version code. It also writes the archive's version code into downloadInfo through
	 * isVersionUpgrade.
	 */
	public static boolean tryInstallDownload(Context context, DownloadInfo downloadInfo) {
		boolean isApkDownloadValid = false;
		if (context == null || downloadInfo == null || TextUtils.isEmpty(downloadInfo.getSavePath())
				|| TextUtils.isEmpty(downloadInfo.getName())) {
			return false;
		}
		PackageInfo localPackageInfo = parseDownloadedApk(context, downloadInfo, downloadInfo.getSavePath(), downloadInfo.getName());
		isApkDownloadValid = shouldInstallPackage(context, downloadInfo, localPackageInfo);
		return isApkDownloadValid;
	}

	public static int dpToPx(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest before truncation: 10 dp at density 2.75 gives 27.5 + 0.5 =
		// 28 px.
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * Empty path or name, or a missing file, gives null. Otherwise the path and size are logged
	 * and parsing goes through loadPackageInfo, so a cached result on downloadInfo is reused.
	 */
	public static PackageInfo parseDownloadedApk(Context context, DownloadInfo downloadInfo, String savePath, String name) {
		if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name)) {
			return null;
		}
		File downloadedFile = new File(savePath, name);
		if (!downloadedFile.exists()) {
			return null;
		}
		Log.e(decrypt_string.decrypt(new int[]{301, 108, 93, 93, 105, 66, 90, 67, 65, 66, 76, 73, 120, 89, 68, 65, 94}), decrypt_string.decrypt(new int[]{51538, 59, 33, 19, 34, 57, 27, 60, 33, 38, 51, 62, 62, 55, 54, 114, 51, 34, 57, 20, 59, 62, 55, 1, 59, 40, 55, 79432, 52, 59, 62, 55, 28, 51, 63, 55, 104}) + downloadedFile.getPath()
				+ decrypt_string.decrypt(new int[]{58969, 121, 56, 41, 50, 31, 48, 53, 60, 10, 48, 35, 60}) + downloadedFile.length());
		return loadPackageInfo(downloadInfo, downloadedFile);
	}

}
