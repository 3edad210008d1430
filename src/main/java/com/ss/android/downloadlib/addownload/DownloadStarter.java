/*
 * Turns a bound ad-download model into a downloader request and turns downloader callbacks back
 * into listener calls and ad event logs. bind loads a ModelBundle from DownloadCache into
 * downloadContext, and nearly every other instance method reads that bundle, so bind must run
 * first. startDownload resolves a save path and settings, fills a DownloadRequestBuilder and hands
 * it to AdDownloadUtils.startAdDownload. DownloadEventListener posts each downloader callback as a
 * Message with what 3 and a status code in arg1, and handleDownloadMessage fans those out to
 * status listeners unwrapped from a map of direct, soft or weak references. Two pieces of one-shot
 * state are shared across calls: eventSent guards reportDownloadEvent, and pendingCallback is
 * fired once and then cleared.
 */
package com.ss.android.downloadlib.addownload;

import com.ss.android.download.api.utils.JsonUtils;
import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.download.DownloadInfoListener;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.action.DownloadTrackUtil;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.action.JsonBuilder;
import com.ss.android.socialbase.downloader.thread.MessageHandler;
import com.ss.android.downloadlib.action2.DownloadClickHandler;
import com.ss.android.downloadlib.addownload.cleanup.CleanupListener;
import com.ss.android.downloadlib.addownload.model.ModelBundle;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.downloadlib.database.DownloadDao;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.DownloadRequestBuilder;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.ResourceKey;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告下载状态
 */

public class DownloadStarter implements MessageHandler.MessageCallback
{
	/**
	 * One-shot guard for reportDownloadEvent: it is set after the first report and only
	 * resetEventState clears it.
	 */
	private boolean eventSent = false;
	/**
	 * Owning session; handleStartDownload asks it about button click listeners, the compliance
	 * dialog, quick-app opening and restarting.
	 */
	private DownloadSession controller;
	/**
	 * Model, controller and event config for the bound id. It stays null until bind runs, and most
	 * instance methods dereference it without a check.
	 */
	public ModelBundle downloadContext;
	/**
	 * One-shot consumer created by ensureBindingCallback. It fires once, then is cleared, from
	 * notifyPendingCallback or from handleDownloadMessage.
	 */
	private DownloadInfoConsumer pendingCallback; 
	/**
	 * Id given to bind; every AdEventLogger call in this class uses it as the key.
	 */
	private long downloadId;
	
	/**
	 * Single-method callback for a DownloadInfo; the info is null when notifyPendingCallback is
	 * given null.
	 */
	public interface DownloadInfoConsumer
	{
		void accept(DownloadInfo info);
	}
	
	public DownloadStarter(DownloadSession controller)
	{
		this.controller = controller;
	}
	
	private boolean isAddToDownloadManager()
	{
		return downloadContext.downloadController.isAddToDownloadManage();
	}
	
	/**
	 * Ready only when package name and URL are both non-empty and the controller allows adding to
	 * the download manager; startDownload passes this flag to startAdDownload.
	 */
	private boolean isDownloadReady()
	{
		return hasPackageAndUrl() && isAddToDownloadManager();
	}
	
	/**
	 * True only when the target package is already installed and the controller's link mode passes
	 * AdDownloadUtils.isStatusStartable.
	 */
	private boolean isLinkModeAllowed()
	{
		return IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadContext.downloadModel.getPackageName()) &&
			AdDownloadUtils.isStatusStartable(downloadContext.downloadController.getLinkMode());
	}
	
	// 检查下载信息是否完整
	private boolean hasPackageAndUrl()
	{
		// The model is null-checked before either string is read, so a missing model gives false
		// instead of throwing.
		DownloadModel model = downloadContext.downloadModel;
		return model != null &&
			!TextUtils.isEmpty(model.getPackageName()) &&
			!TextUtils.isEmpty(downloadContext.downloadModel.getDownloadUrl());
	}
	
	/**
	 * Runs the pending consumer at most once per ensureBindingCallback; when nothing is pending it
	 * does nothing.
	 */
	public void notifyPendingCallback(@Nullable DownloadInfo info)
	{
		if (pendingCallback != null)
		{
			pendingCallback.accept(info);
			pendingCallback = null;
		}
	}
	
	/**
	 * An install is needed when the package is absent but a finished download file is on disk.
	 */
	private boolean isInstallRequired(DownloadInfo info)
	{
		return !IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadContext.downloadModel.getPackageName()) &&
			isDownloadedFileReady(info);
	}
	
	// 判断下载已完成且文件存在
	private boolean isDownloadedFileReady(DownloadInfo info)
	{
		// -3 is the finished status here, the code DownloadEventListener sends from onSuccessed.
		// The file must also exist, so a finished record whose file was deleted counts as not
		// ready.
		return info != null && info.getStatus() == -3 &&
			DownloadUtils.isFileExist(info.getSavePath(), info.getName());
	}
	
	// 上报事件
	void reportDownloadEvent(DownloadInfo downloadInfo)
	{
		// Reports only for ad models, and only once until resetEventState clears eventSent.
		if (AdDownloadUtils.isAdDownloadModel(downloadContext.downloadModel) && !eventSent)
		{
			// Code 2 means no downloaded file was found and code 1 means the target file exists.
			// For example, a null downloadInfo keeps code 2.
			int linkMode = 2;
			if (downloadInfo != null && IntentResolver.isFileExists(downloadInfo.getTargetFilePath()))
			{
				linkMode = 1;
			}
			
			ModelBundle context = this.downloadContext;
			AdEventLogger logger = AdEventLogger.getInstance();
			int decrypt[] = new int[]{8882, 212, 219, 222, 215, 237, 193, 198, 211, 198, 199, 193 };
			String label = decrypt_string.decrypt(decrypt);
			logger.sendEventWithCode(label, linkMode, context);
			// Set after sending so later calls are skipped.
			eventSent = true;
		}
	}
	
	
	/**
	 * Must run before the other instance methods. It replaces downloadContext with a fresh bundle
	 * built by DownloadCache for this id.
	 */
	public void bind(long id)
	{
		this.downloadId = id;
		this.downloadContext = DownloadCache.getInstance().createModelBundle(id);
		// An invalid bundle is only logged as a warning; it is still kept in downloadContext.
		if (downloadContext.isInvalid())
		{
			int decrypt[] = new int[]{27703, 68, 82, 67, 118, 83, 126, 83, 23, 122, 88, 83, 82, 91, 117, 88, 79, 23, 89, 88, 67, 97, 86, 91, 94, 83 };
			String msg = decrypt_string.decrypt(decrypt);
			DownloadLogger.getInstance().logWarning(msg);
		}
	}
	
	
	/**
	 * Reports onGranted at once when the first permission is already held. Otherwise it picks one
	 * permission to request, based on isNewStorageMode, and asks for it through DownloadTrackUtil.
	 */
	private void checkPermissionsAndProceed(PermissionCallback callback)
	{
		int decrypt[] = new int[]{20347, 26, 21, 31, 9, 20, 18, 31, 85, 11, 30, 9, 22, 18, 8, 8, 18, 20, 21, 85, 44, 41, 50, 47, 62, 36, 62, 35, 47, 62, 41, 53, 58, 55, 36, 40, 47, 52, 41, 58, 60, 62 };
		String permission = decrypt_string.decrypt(decrypt);
		// Fast path: the first permission is already granted, so nothing is requested.
		if (DownloadUtils.checkPermission(DownloadGlobals.getContext(), permission))
		{
			if (callback != null) callback.onGranted();
			return;
		}
		// In new storage mode, holding any one of three permissions is enough. If none is held,
		// the one stored in permission at this point is requested.
		boolean newMode = IntentResolver.isNewStorageMode();
		int decrypt1[] = new int[]{35740, 253, 242, 248, 238, 243, 245, 248, 178, 236, 249, 238, 241, 245, 239, 239, 245, 243, 242, 178, 206, 217, 221, 216, 195, 209, 217, 216, 213, 221, 195, 213, 209, 221, 219, 217, 207 };
		permission = decrypt_string.decrypt(decrypt1);
		if (newMode)
		{
			int decrypt2[] = new int[]{9370, 251, 244, 254, 232, 245, 243, 254, 180, 234, 255, 232, 247, 243, 233, 233, 243, 245, 244, 180, 200, 223, 219, 222, 197, 215, 223, 222, 211, 219, 197, 219, 207, 222, 211, 213 };
			int decrypt3[] = new int[]{51815, 6, 9, 3, 21, 8, 14, 3, 73, 23, 2, 21, 10, 14, 20, 20, 14, 8, 9, 73, 53, 34, 38, 35, 56, 42, 34, 35, 46, 38, 56, 49, 46, 35, 34, 40 };
			if (DownloadUtils.checkPermission(DownloadGlobals.getContext(), permission)
				|| DownloadUtils.checkPermission(DownloadGlobals.getContext(), decrypt_string.decrypt(decrypt2))
				|| DownloadUtils.checkPermission(DownloadGlobals.getContext(), decrypt_string.decrypt(decrypt3)))
			{
				if (callback != null) {
					callback.onGranted();
				}
				return;
			}
		}
		else
		{
			// In legacy storage mode a different permission name replaces the one to request, and
			// no extra check is made first.
			int decrypt4[] = new int[]{64030, 127, 112, 122, 108, 113, 119, 122, 48, 110, 123, 108, 115, 119, 109, 109, 119, 113, 112, 48, 76, 91, 95, 90, 65, 91, 70, 74, 91, 76, 80, 95, 82, 65, 77, 74, 81, 76, 95, 89, 91 };
			permission = decrypt_string.decrypt(decrypt4);
		}
		
		// Relays the request result to the caller. With a null callback the request still runs and
		// its result is dropped.
		DownloadTrackUtil.requestPermissions(new String[]{permission}, new PermissionCallback()
		{
			@Override
			public void onGranted()
			{
				if (callback != null)
				{
					callback.onGranted();
				}
			}
			@Override
			public void onDenied(String deniedPermission)
			{
				if (callback != null)
				{
					callback.onDenied(deniedPermission);
				}
			}
		});
	}
	
	
	// 是否处理
	boolean shouldHandleDownload(DownloadInfo info)
	{
		// True when the app is installed and link mode allows it, or when it is not installed but
		// a finished file is present.
		return isLinkModeAllowed() || isInstallRequired(info);
	}
	
	// 重置
	public void resetEventState(DownloadInfo info)
	{
		// Clears the one-shot flag so the next reportDownloadEvent sends again, then flushes any
		// pending consumer with info.
		eventSent = false;
		notifyPendingCallback(info);
	}
	
	// 处理下载启动逻辑
	boolean handleStartDownload(Context context, int downloadStatus, boolean isDownloadPaused)
	{
		// The result is true only when this method took over the click.
		boolean handled = false;
		// Installed app: the notification for the cached ad info's position is cancelled, and the
		// click is delegated to DownloadClickHandler, whose result is returned.
		if (IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadContext.downloadModel.getPackageName()))
		{
			DownloadAdInfo adInfo = DownloadCache.getInstance().getAdInfo(downloadContext.downloadId);
			if (adInfo != null)
			{
				DownloadNotificationManager.getInstance().cancelNotification(adInfo.getPosition());
			}
			return DownloadClickHandler.handleDownloadClick(downloadContext);
		}
		
		// In silent mode with a package name, the market is tried and then the compliance dialog.
		// When the extra-config flag equals 1 this block is skipped and control falls through.
		if (isSilentDownloadMode(downloadStatus) && !TextUtils.isEmpty(downloadContext.downloadModel.getPackageName()))
		{
			JSONObject config = DownloadGlobals.getExtraConfig();
			int decrypt[] = new int[]{23901, 57, 52, 46, 60, 63, 49, 56, 2, 48, 60, 47, 54, 56, 41 } ;
			String key = decrypt_string.decrypt(decrypt);
			if (config.optInt(key) != 1)
			{
				// The market is tried first. The compliance dialog is used only if that fails and
				// the session has a button click listener; if both fail the result is false.
				if (DownloadClickHandler.tryOpenMarket(downloadContext, downloadStatus))
				{
					handled = true;
				}
				else if (controller.hasButtonClickListener())
				{
					if (controller.handleComplianceDialog2(true))
					{
						handled = true;
					}
				}
				return handled;
			}
		}
		// A paused download in mode 4 is restarted when the quick app could not be opened.
		// tryOpenQuickApp runs only after the first two checks pass.
		if (isDownloadPaused && downloadContext.downloadController.getDownloadMode() == 4 &&!controller.tryOpenQuickApp())
		{
			controller.restartDownload(true);
			return true;
		}
		return false;
	}
	
	@Nullable
	public String getDownloadDirectory()
	{
		// Returns the app-specific external Downloads directory, creating it if needed. The result
		// is null when getExternalFilesDir returns null or the directory still does not exist
		// after mkdirs.
		Context ctx = DownloadGlobals.getContext();
		String dirType = Environment.DIRECTORY_DOWNLOADS;
		File directory = ctx.getExternalFilesDir(dirType);
		if (directory != null)
		{
			if (!directory.exists())
			{
				directory.mkdirs();
			}
			// Checks again because the result of mkdirs is ignored.
			if (directory.exists())
			{
				return directory.getAbsolutePath();
			}
		}
		return null;
	}
	
	@NonNull
	public static List<DownloadInfoListener> collectDownloadModelListeners(Map<Integer, Object> listeners)
	{
		List<DownloadInfoListener> result = new ArrayList<>();
		if (listeners != null && !listeners.isEmpty())
		{
			for (Object obj : listeners.values())
			{
				if (obj instanceof DownloadInfoListener)
				{
					result.add((DownloadInfoListener) obj);
				}
				else if (obj instanceof SoftReference)
				{
					SoftReference<?> ref = (SoftReference<?>) obj;
					if (ref.get() instanceof DownloadInfoListener)
					{
						result.add((DownloadInfoListener) ref.get());
					}
				}
				else if (obj instanceof WeakReference)
				{
					WeakReference<?> ref = (WeakReference<?>) obj;
					if (ref.get() instanceof DownloadInfoListener)
					{
						result.add((DownloadInfoListener) ref.get());
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * True in mode 2 with status 2, or in mode 2 with status 1 when the extra-config flag is 1.
	 * For example, mode 2 with status 1 and no flag set (optInt default 0) gives false.
	 */
	public boolean isSilentDownloadMode(int status)
	{
		if (downloadContext.downloadController.getDownloadMode() == 2 && status == 2)
		{
			return true;
		}
		if (downloadContext.downloadController.getDownloadMode() == 2 && status == 1)
		{
			JSONObject extra = DownloadGlobals.getExtraConfig();
			int decrypt[] = new int[]{1509, 129, 140, 150, 132, 135, 137, 128, 186, 137, 149, 186, 140, 131, 186, 136, 132, 151, 142, 128, 145 } ;
			String key = decrypt_string.decrypt(decrypt) ;
			if (extra.optInt(key, 0) == 1) {
	      return true;
	    }
		}
		return false;
	}
	
	public boolean canInstallSilently(int  status, DownloadModel model)
	{
		// Requires the RomUtils marker check, silent mode for this status and a package that is
		// not yet installed; the model argument supplies the package name.
		return RomUtils.isRomMarkerFour() && isSilentDownloadMode(status) && !IntentResolver.isAppInstalled(DownloadGlobals.getContext(), model.getPackageName());
	}
	
	boolean shouldAutoStart(boolean resume)
	{
		// Auto-start applies only to a fresh start in mode 1, never to a resume.
		return !resume && downloadContext.downloadController.getDownloadMode() == 1;
	}
	
	/**
	 * Grants at once when the model's file path lies under the data directory or under the parent
	 * of the external cache directory. Any other path, or an empty one, goes through the
	 * permission check.
	 */
	void ensureFileStored(@NonNull PermissionCallback callback)
	{
		String filePath;
		boolean canCheck = !TextUtils.isEmpty(downloadContext.downloadModel.getFilePath());
		if (canCheck)
		{
			filePath = downloadContext.downloadModel.getFilePath();
			String internalPath = Environment.getDataDirectory().getAbsolutePath();
			if (filePath.startsWith(internalPath))
			{
				callback.onGranted();
				return;
			}
			else
			{
				try
				{
					// getExternalCacheDir can return null. The exception that follows is
					// swallowed, so control falls through to the permission check.
					String cachePath = DownloadGlobals.getContext().getExternalCacheDir().getParent();
					if (filePath.startsWith(cachePath))
					{
						callback.onGranted();
						return;
					}
				}
				catch (Exception e)
				{
				}
			}
		}
		checkPermissionsAndProceed(new PermissionCallback()
		{
			@Override
			public void onGranted()
			{
				callback.onGranted();
			}
			@Override
			public void onDenied(String reason)
			{
				// On denial a toast is shown through the app depend and a click event with code 1
				// is logged before the denial is relayed.
				int decrypt[] = new int[]{51387, 108563, 103753, 110906, 107481, 100292, 114067, 103395, 104467, 110584, 89835, 79799, 82764, 109363, 110584, 105653, 104758, 100016, 83910 } ;
				String msg = decrypt_string.decrypt(decrypt) ;
				DownloadGlobals.getAppDepend().showToast(1, DownloadGlobals.getContext(), downloadContext.downloadModel, msg, null, 1);
				AdEventLogger.getInstance().sendClickEvent(downloadId, 1);
				callback.onDenied(reason);
			}
		});
	}
	
	@Override
	public void handleMsg(Message msg)
	{
	}
	
	/**
	 * Handles the messages posted by DownloadEventListener. Only what 3 is processed, and the
	 * status in arg1 is separate from downloadInfo's own status.
	 */
	void handleDownloadMessage(Message msg, DownloadShortInfo shortInfo, Map<Integer, Object> listeners)
	{
		// 非下载状态消息直接忽略
		if (msg == null || msg.what != 3) return;
		
		// msg.obj carries the DownloadInfo; arg1 carries the listener-level status, for example 2
		// from onStart or 4 from onProgress.
		DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
		final int status = msg.arg1;
		
		// Only status 2, the onStart code, enters this block.
		if (status != 1 && status != 6 && status == 2)
		{
			// The start notification is sent once per first download, because the flag is cleared
			// right after notifying.
			if (downloadInfo.isFirstDownload())
			{
				DownloadTaskManager.getInstance().notifyDownloadStart(this.downloadContext.downloadModel, this.downloadContext.downloadController, this.downloadContext.eventConfig);
				downloadInfo.setFirstDownload(false);
			}
			AdEventLogger.getInstance().onDownloadStarted(downloadInfo);
		}
		// shortInfo is refreshed and scaled before any listener reads it.
		shortInfo.updateFromNewDownloadInfo(downloadInfo);
		DownloadProgressScaler.scaleShortInfo(shortInfo);
		// The outer switch uses the status mapped by AppInstallHelper, while the raw status picks
		// the sub-case inside it.
		int mappedStatus = AppInstallHelper.mapDownloadStatus(downloadInfo.getStatus());
		long total = downloadInfo.getTotalBytes();
		// 计算下载进度
		int percent = 0;
		// Guards against a zero or unknown total. For example, 25 of 200 bytes gives 12 after
		// integer division.
		if (total > 0)
		{
			percent = (int) (downloadInfo.getCurBytes() * 100L / total);
		}
		// 触发待处理回调
		if (total > 0 || DownloadSettings.getDefault().optBoolean(decrypt_string.decrypt(new int[]{2475, 205, 194, 211, 244, 200, 199, 194, 200, 192, 244, 216, 223, 202, 217, 223 })))
		{
			// The pending consumer fires on the first message with a known size, or on any message
			// when the setting flag is on.
			if (pendingCallback != null)
			{
				pendingCallback.accept(downloadInfo);
				pendingCallback = null;
			}
		}
		// Every collected status listener gets one callback chosen by the mapped status.
		List<DownloadStatusChangeListener> statusListeners = collectStatusListeners(listeners);
		for (DownloadStatusChangeListener listener : statusListeners)
		{
			switch (mappedStatus)
			{
				case 1:
					// Raw status 11 is an info change: it goes to the info listeners instead of an
					// active-progress call.
					if (downloadInfo.getStatus() == 11)
					{
						List<DownloadInfoListener> infoListeners = collectDownloadModelListeners(listeners);
						for (DownloadInfoListener infoListener : infoListeners)
						{
							infoListener.onInfoChanged(downloadInfo);
						}
					}
					else
					{
						listener.onDownloadActive(shortInfo, DownloadProgressScaler.scaleProgress(downloadInfo.getId(), percent));
					}
					break;
				case 2:
					listener.onDownloadPaused(shortInfo, DownloadProgressScaler.scaleProgress(downloadInfo.getId(), percent));
					break;
				case 3:
					// Mapped status 3 is split by raw status: -4 gives onIdle, -1 gives
					// onDownloadFailed, and -3 gives installed or finished depending on whether
					// the package is present. Other raw values get no callback.
					if (downloadInfo.getStatus() == -4)
					{
						listener.onIdle();
					}
					else if (downloadInfo.getStatus() == -1)
					{
						listener.onDownloadFailed(shortInfo);
					}
					else if (downloadInfo.getStatus() == -3)
					{
						if (IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadContext.downloadModel.getPackageName()))
						{
							listener.onInstalled(shortInfo);
						}
						else
						{
							listener.onDownloadFinished(shortInfo);
						}
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Creates the consumer only when none is pending, so an earlier one is not replaced. When it
	 * fires, it sends action event code 2 with the info.
	 */
	void ensureBindingCallback()
	{
		if (pendingCallback == null)
		{
			pendingCallback = new DownloadInfoConsumer()
			{
				@Override
				public void accept(DownloadInfo info)
				{
					AdEventLogger logger = AdEventLogger.getInstance();
					logger.sendActionEvent(downloadId, 2, info);
				}
			};
		}
	}

	
	/**
	 * Returns 0 when context is null; otherwise it returns the downloader type from
	 * startAdDownload. Steps: collect logExtra and headers into extraInfo, load the per-model
	 * settings, resolve the save path, then fill the builder.
	 */
	int startDownload(Context context, IDownloadListener downloadListener)
	{
		if (context == null) return 0;
		Map<String, String> headers = downloadContext.downloadModel.getHeaders();
		List<ResourceKey> extraInfo = new ArrayList<>();
		
		JSONObject extraConfig = DownloadGlobals.getExtraConfig();
	 	// The default of 1 means logExtra is attached unless the config sets this key to another
	 	// value.
	 	int compatLog = extraConfig.optInt(
				decrypt_string.decrypt(new int[]{32666, 255, 244, 251, 248, 246, 255, 197, 233, 255, 244, 254, 197, 249, 246, 243, 249, 241, 197, 243, 254, 197, 243, 244, 197, 251, 234, 241 }), 1);
		// 配置允许且 logExtra 存在时，解析并添加到 extraInfo
		if (compatLog == 1 && !TextUtils.isEmpty(downloadContext.downloadModel.getLogExtra()))
		{
			ResourceKey kv = parseLogExtra(downloadContext.downloadModel.getLogExtra());
			if (kv != null)
			{
				extraInfo.add(kv);
			}
		}
		
		// Null entries are skipped. Each header becomes a ResourceKey after the logExtra entry, if
		// there is one.
		if (headers != null)
		{
			for (java.util.Map.Entry<String, String> e : headers.entrySet()) {
	 			if (e != null) {
	 				ResourceKey header = new ResourceKey(e.getKey(), e.getValue());
					extraInfo.add(header); }
			}
		}
		String json = JsonBuilder.build(String.valueOf(downloadContext.downloadModel.getId()), downloadContext.downloadModel.getNotificationJumpUrl(), downloadContext.downloadModel.isShowToast(), String.valueOf(downloadContext.downloadModel.getModelType()));
		// dlSettings supplies most builder flags below; extra is the model's settings JSON passed
		// on through setExtraJson.
		DownloadSettings dlSettings = com.ss.android.downloadlib.action.DownloadSettings.getDownloaderForModel(downloadContext.downloadModel);
		JSONObject extra = com.ss.android.downloadlib.action.DownloadSettings.getModelSettings(downloadContext.downloadModel);
	
		// When the controller disables AH, the edit is made on the object returned by
		// JsonUtils.copyOf, with an empty array put under one key.
		if (!downloadContext.downloadController.enableAH())
		{
			extra = JsonUtils.copyOf(extra);
			JSONArray emptyArray = new JSONArray();
			int decrypt1[] = new int[]{38377, 136, 129, 182, 153, 133, 136, 135, 154 } ;
			String key = decrypt_string.decrypt(decrypt1) ;
			IntentResolver.putValue(extra, key, emptyArray);
		}
		
		int priority = downloadContext.downloadModel.getExecutorGroup();
		// Ad models and model type two override the executor group with priority 4.
		if (downloadContext.downloadModel.isAd() || AdDownloadUtils.isModelTypeTwo(downloadContext.downloadModel)) { priority = 4; }
		String savePath = resolveSavePath(dlSettings);
		// The task id comes from the URL plus the save path. For model type 3, an existing record
		// is marked as a first download so handleDownloadMessage sends the start notification
		// again.
		int taskId = Downloader2.getDownloadId(downloadContext.downloadModel.getDownloadUrl(), savePath);
		DownloadInfo existingInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(taskId);
		if (existingInfo != null && 3 == downloadContext.downloadModel.getModelType())
		{
			existingInfo.setFirstDownload(true);
		}
		int decrypt1[] = new int[]{54112, 18, 5, 20, 18, 25, 63, 3, 15, 21, 14, 20} ;
		String keyMaxRetry = decrypt_string.decrypt(decrypt1);
		int decrypt2[] = new int[]{6405, 103, 100, 102, 110, 112, 117, 90, 112, 119, 105, 90, 119, 96, 113, 119, 124, 90, 102, 106, 112, 107, 113 };
		String keyChunkCount = decrypt_string.decrypt(decrypt2);
		int decrypt3[] = new int[]{42964, 186, 177, 177, 176, 139, 188, 177, 181, 176, 139, 183, 187, 186, 186, 177, 183, 160, 189, 187, 186 };
		String keyIgnoreHttps = decrypt_string.decrypt(decrypt3);
		int decrypt4[] = new int[]{44608, 46, 37, 37, 36, 31, 40, 52, 52, 48, 51, 31, 52, 47, 31, 40, 52, 52, 48, 31, 50, 37, 52, 50, 57 };
		String keyAllowPause = decrypt_string.decrypt(decrypt4);
		int decrypt5[] = new int[]{24678, 8, 3, 3, 2, 57, 5, 14, 19, 8, 13, 57, 2, 9, 17, 8, 1, 20, 7, 2, 3, 57, 20, 3, 18, 20, 31 };
		String keyIgnoreProgress = decrypt_string.decrypt(decrypt5);
		int decrypt6[] = new int[]{42538, 68, 79, 79, 78, 117, 88, 79, 94, 88, 83, 117, 78, 79, 70, 75, 83 };
		String keyRetryOnFailure = decrypt_string.decrypt(decrypt6);
		int decrypt7[] = new int[]{6806, 228, 243, 226, 228, 239, 201, 242, 243, 250, 247, 239, 201, 226, 255, 251, 243, 201, 247, 228, 228, 247, 239 } ;
		String keyDownloadUrl = decrypt_string.decrypt(decrypt7);
		int decrypt8[] = new int[]{45518, 160, 171, 171, 170, 145, 188, 171, 187, 189, 171, 145, 188, 187, 160, 160, 175, 172, 162, 171};
		String keyWifiOnly = decrypt_string.decrypt(decrypt8);
		int decrypt9[] = new int[]{59838, 208, 219, 219, 218, 225, 215, 208, 218, 219, 206, 219, 208, 218, 219, 208, 202, 225, 206, 204, 209, 221, 219, 205, 205 } ;
		String keyInterceptInstall = decrypt_string.decrypt(decrypt9) ;
		// Model fields fill most setters. Numeric flags come from dlSettings.optInt with
		// fallbacks: max retry defaults to 5, chunk count to 0, ignore-progress to on (1), and the
		// other flags to off (0).
		DownloadRequestBuilder builder = new DownloadRequestBuilder(context, downloadContext.downloadModel.getDownloadUrl())
			.setExtraUrls(downloadContext.downloadModel.getBackupUrls())
			.setTitle(downloadContext.downloadModel.getName())
			.setInstallPrompt(json)
			.setDownloadInfos(extraInfo)
			.setEnabled(downloadContext.downloadModel.isShowNotification())
			.setAllowOverwrite(downloadContext.downloadModel.isNeedWifi())
			.setPackageName(downloadContext.downloadModel.getFileName())
			.setSavePath(savePath)
			.setCookie(downloadContext.downloadModel.getAppIcon())
			.setHintText(downloadContext.downloadModel.getMd5())
			.setMimeType(downloadContext.downloadModel.getSdkMonitorScene())
			.setTotalBytes(downloadContext.downloadModel.getExpectFileLength())
			.setDownloadListener(downloadListener)
			.setInterceptInstall((downloadContext.downloadModel.needIndependentProcess() || dlSettings.optInt(keyInterceptInstall, 0) == 1))
			.setUriProvider(downloadContext.downloadModel.getDownloadFileUriProvider())
			.setDebugMode(downloadContext.downloadModel.autoInstallWithoutNotification())
			.setNotificationChannel(downloadContext.downloadModel.getPackageName())
			.setChunkSize(1000)
			.setRetryCount(100)
			.setExtraJson(extra)
			.setAutoInstall(true)
			.setAutoResume(true)
			.setMaxRetry(dlSettings.optInt(keyMaxRetry, 5))
			.setChunkCount(dlSettings.optInt(keyChunkCount, 0))
			.setAutoResume(true)
			.setIgnoreHttps(dlSettings.optInt(keyIgnoreHttps, 0) == 1)
			.setAllowPause(dlSettings.optInt(keyAllowPause, 0) == 1)
			.setIgnoreProgressUpdate(dlSettings.optInt(keyIgnoreProgress, 1) == 1)
			.setRetryOnFailure(dlSettings.optInt(keyRetryOnFailure, 0) == 1)
			.setDownloadUrl(dlSettings.opt(keyDownloadUrl))
			.setWifiOnly(dlSettings.optInt(keyWifiOnly, 0) == 1)
			.setPriority(priority).
			setEnableNotify(downloadContext.downloadModel.isAutoInstall()).
			setOpenAfterInstall(downloadContext.downloadModel.distinctDir());
		// A non-empty value from the model's getMimeType becomes the default file name; otherwise
		// a fixed default is used.
		if (!TextUtils.isEmpty(downloadContext.downloadModel.getMimeType()))
		  builder.setDefaultFileName(downloadContext.downloadModel.getMimeType());
		  else
				  builder.setDefaultFileName(decrypt_string.decrypt(new int[]{56781, 172, 189, 189, 161, 164, 174, 172, 185, 164, 162, 163, 226, 187, 163, 169, 227, 172, 163, 169, 191, 162, 164, 169, 227, 189, 172, 174, 166, 172, 170, 168, 224, 172, 191, 174, 165, 164, 187, 168 }));
		int decrypt13[] = new int[]{36693, 59, 58, 33, 60, 51, 60, 54, 52, 33, 60, 58, 59, 10, 58, 37, 33, 10, 103 } ;
		String keyDisableNotification = decrypt_string.decrypt(decrypt13) ;
		// When this setting is 1, it overrides the earlier setEnabled and setDebugMode values.
		if (dlSettings.optInt(keyDisableNotification, 0) == 1)
		{
			builder.setEnabled(false);
			builder.setDebugMode(true);
		}
		
		CleanupListener cleanupExtra = null;
		
		int decrypt14[] = new int[]{9720, 155, 148, 157, 153, 138, 167, 139, 136, 153, 155, 157, 167, 141, 139, 157, 167, 156, 145, 139, 147, 167, 144, 153, 150, 156, 148, 157, 138 };
		String keyCleanup = decrypt_string.decrypt(decrypt14);
		// The cleanup listener is added only when the setting is 1, and it is told the downloader
		// type once the start call returns.
		if (dlSettings.optInt(keyCleanup, 0) == 1)
		{
			cleanupExtra = new CleanupListener();
			builder.addListener(cleanupExtra);
		}
		
		// A non-empty task key on an AdDownloadModel overrides the file name.
		if (downloadContext.downloadModel instanceof AdDownloadModel
				&& !TextUtils.isEmpty(((AdDownloadModel) downloadContext.downloadModel).getTaskKey()))
		{
			builder.setFileName(((AdDownloadModel) downloadContext.downloadModel).getTaskKey());
		}
		
		// isDownloadReady is evaluated at call time, after the builder is complete.
		int downloaderType = AdDownloadUtils.startAdDownload(downloadContext, isDownloadReady(), builder);
		if (cleanupExtra != null)
		{
			cleanupExtra.onResult(downloaderType);
		}
		return downloaderType;
	}
 	
 	/**
 	 * The model's file path wins. Otherwise an existing record for the same URL may be reused, or
 	 * a directory is chosen from storage permission and the downloader-by-ad setting, with the
 	 * result of AppInstallHelper.getRomVersion as the fallback.
 	 */
 	private String resolveSavePath(DownloadSettings settings)
	{
		if (!TextUtils.isEmpty(downloadContext.downloadModel.getFilePath()))
		{
			return downloadContext.downloadModel.getFilePath();
		}
		else
		{
			// Existing download record for the same URL, found through AppDownloadHelper.
			DownloadInfo info = AppDownloadHelper.getInstance().findDownloadInfo(DownloadGlobals.getContext(), downloadContext.downloadModel.getDownloadUrl());
			boolean hasStoragePermission;
 			
 			// Same two-mode permission check as checkPermissionsAndProceed, but it only reads the
 			// state and never requests anything.
 			if (!IntentResolver.isNewStorageMode())
			{
				int decrypt22[] = new int[]{41194, 139, 132, 142, 152, 133, 131, 142, 196, 154, 143, 152, 135, 131, 153, 153, 131, 133, 132, 196, 189, 184, 163, 190, 175, 181, 175, 178, 190, 175, 184, 164, 171, 166, 181, 185, 190, 165, 184, 171, 173, 175 };
				String legacyPermission = decrypt_string.decrypt(decrypt22);
			 	hasStoragePermission = DownloadUtils.checkPermission(DownloadGlobals.getContext(), legacyPermission);
			}
			else
			{
				int decrypt23[] = new int[]{40739, 66, 77, 71, 81, 76, 74, 71, 13, 83, 70, 81, 78, 74, 80, 80, 74, 76, 77, 13, 113, 102, 98, 103, 124, 110, 102, 103, 106, 98, 124, 106, 110, 98, 100, 102, 112 };
				int decrypt24[] = new int[]{53587, 50, 61, 55, 33, 60, 58, 55, 125, 35, 54, 33, 62, 58, 32, 32, 58, 60, 61, 125, 1, 22, 18, 23, 12, 30, 22, 23, 26, 18, 12, 18, 6, 23, 26, 28 };
				int decrypt25[] = new int[]{47393, 64, 79, 69, 83, 78, 72, 69, 15, 81, 68, 83, 76, 72, 82, 82, 72, 78, 79, 15, 115, 100, 96, 101, 126, 108, 100, 101, 104, 96, 126, 119, 104, 101, 100, 110 };
				hasStoragePermission = DownloadUtils.checkPermission(DownloadGlobals.getContext(), decrypt_string.decrypt(decrypt23))
					|| DownloadUtils.checkPermission(DownloadGlobals.getContext(), decrypt_string.decrypt(decrypt24))
					|| DownloadUtils.checkPermission(DownloadGlobals.getContext(), decrypt_string.decrypt(decrypt25));
			}
			
			String externalDir = getDownloadDirectory();
			// An existing save path is reused when permission is held, or when the path lies under
			// the data directory or the external Downloads directory. Otherwise the old task is
			// cancelled before a new path is chosen.
			if (info != null && !TextUtils.isEmpty(info.getSavePath()))
			{
				String path = info.getSavePath();
				if (hasStoragePermission) {
				  return path;
				  }
					String internalPath = Environment.getDataDirectory().getAbsolutePath();
					if (path.startsWith(internalPath)) return path;
					
					try
					{
						// externalDir may be null when external storage is unavailable; the
						// emptiness check covers that.
						if (!TextUtils.isEmpty(externalDir) && path.startsWith(externalDir))
						{
							return path;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				
					Downloader.getInstance(Downloader2.getAppContext()).cancel(info.getId());
			}
			JSONObject params = new JSONObject();
			int decrypt15[] = new int[]{38816, 212, 212, 196, 207, 215, 206, 204, 207, 193, 196, 197, 210, 255, 195, 207, 196, 197 } ;
			String paramKey = decrypt_string.decrypt(decrypt15) ;
			// The event reports 1 when storage permission is held and 2 when it is not.
			int option = hasStoragePermission ? 1 : 2;
			try {
				params.putOpt(paramKey, option);
				} catch (JSONException e) {
					e.printStackTrace();}
		AdEventLogger lg = AdEventLogger.getInstance();
		ModelBundle pojo = this.downloadContext;
		int decrypt16[] = new int[]{29897, 165, 168, 171, 172, 165, 150, 172, 177, 189, 172, 187, 167, 168, 165, 150, 185, 172, 187, 164, 160, 186, 186, 160, 166, 167 } ;
		String eventName = decrypt_string.decrypt(decrypt16);
		lg.sendEventWithParams(eventName, params, pojo);
		String defaultPath = null;
		try {
			// Stays null if the call throws, which makes null a possible return value.
			defaultPath = AppInstallHelper.getRomVersion();} catch (Exception e){}
			int downloaderByAd = com.ss.android.downloadlib.action.DownloadSettings.getDownloaderByAd(settings);
			// Value 0 returns the fallback. Value 4, or 2 without permission, uses the internal
			// files directory. Value 3, or 1 without permission, uses externalDir when it is
			// non-empty. For example, 2 with permission or 1 with permission skips both and
			// returns the fallback.
			if (downloaderByAd != 0)
			{
				if (downloaderByAd != 4 && (hasStoragePermission || downloaderByAd != 2))
				{
					if ((downloaderByAd == 3 || !hasStoragePermission && downloaderByAd == 1) && !TextUtils.isEmpty(externalDir))
					{
						return externalDir;
					}
				}
				else
				{
					File dirFile = DownloadGlobals.getContext().getFilesDir();
					if (!dirFile.exists())
					{
						dirFile.mkdirs();
					}
					if (dirFile.exists()) {
					  return dirFile.getAbsolutePath();
					  }
				}
			}
		   return defaultPath;
		   }
	}
	
	// 监听状态变化
	void dispatchStatus(DownloadInfo downloadInfo, boolean ignoreRecord)
	{
		// Does nothing without a model, without info, or when the info id is 0.
		if (downloadContext.downloadModel == null || downloadInfo == null || downloadInfo.getId() == 0)
		{
			return;
		}
		
		int status = downloadInfo.getStatus();
		// Click log code 2 is sent for failed or cancelled downloads, for any ad model, or, when
		// ignoreRecord is set and the DAO is enabled, for paused or finished downloads.
		if (status == -1 || status == -4)
		{
			AdEventLogger.getInstance().sendClickLog(downloadId, 2);
		}
		else if (AdDownloadUtils.isAdDownloadModel(downloadContext.downloadModel))
		{
			AdEventLogger.getInstance().sendClickLog(downloadId, 2);
		}
		else if (ignoreRecord && DownloadDao.getInstance().isEnabled())
		{
			if (status == -2 || status == -3)
			{
				AdEventLogger.getInstance().sendClickLog(downloadId, 2);
			}
		}
		AdEventLogger logger;
		switch (status)
		{
			// Failed or cancelled: arms the pending consumer and caches the ad info under the
			// download id, so the next progress message can report it.
			case -4:
			case -1:
				// 下载失败或取消
				ensureBindingCallback();
				DownloadCache.getInstance().addAdInfo(
					new DownloadAdInfo(downloadContext.downloadModel, downloadContext.eventConfig, downloadContext.downloadController, downloadInfo.getId()));
				break;
			// Finished while the package is installed is only logged as an error. Otherwise action
			// event 5 is sent, plus a click log when ignoreRecord is set, the DAO is disabled and
			// no row exists for this id and logExtra.
			case -3:
				// 下载完成
				if (IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadContext.downloadModel.getPackageName()))
				{
					int decrypt17[] = new int[]{56419, 48, 54, 32, 32, 38, 48, 48, 38, 39, 67, 10, 16, 42, 13, 16, 23, 2, 15, 15, 6, 7, 34, 19, 19 };
					String message = decrypt_string.decrypt(decrypt17);
					DownloadLogger.getInstance().logError(message);
				}
				else
				{
					logger = AdEventLogger.getInstance();
					logger.sendActionEvent(downloadId, 5, downloadInfo);
					if (ignoreRecord && DownloadDao.getInstance().isDisabled())
					{
						DownloadDao dao = DownloadDao.getInstance();
						String logExtra = downloadContext.downloadModel.getLogExtra();
						if (!dao.exists(downloadId, logExtra))
						{
							AdEventLogger.getInstance().sendClickLog(downloadId, 2);
						}
					}
				}
				break;
			// Paused sends action event 4 and applies the same DAO-based click-log rule as the
			// finished case.
			case -2:
				// 暂停
				logger = AdEventLogger.getInstance();
				logger.sendActionEvent(downloadId, 4, downloadInfo);
				if (ignoreRecord && DownloadDao.getInstance().isDisabled())
				{
					DownloadDao dao = DownloadDao.getInstance();
					String logExtra = downloadContext.downloadModel.getLogExtra();
					if (!dao.exists(downloadId, logExtra))
					{
						AdEventLogger.getInstance().sendClickLog(downloadId, 2);
					}
				}
				break;
			// Every active status sends action event 3.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 7:
			case 8:
				AdEventLogger.getInstance().sendActionEvent(downloadId, 3, downloadInfo);
				break;
			default:
				break;
		}
	}
	// 分发状态变化通知
	void dispatchToListeners(DownloadInfo downloadInfo,DownloadShortInfo shortInfo, List<DownloadStatusChangeListener> listeners, boolean ignoreRecord)
	{
		// An empty listener list returns at once; a null info or shortInfo turns into onIdle for
		// every listener.
		if (listeners.isEmpty())
		{
			return;
		}
		
		if (downloadInfo == null || shortInfo == null)
		{
			// 空状态触发 onIdle
			for (DownloadStatusChangeListener listener : listeners)
			{
				listener.onIdle();
			}
			return;
		}
		
		int progress = 0;
		try
		{
			if (downloadInfo.getTotalBytes() > 0)
			{
				// Same percent formula as handleDownloadMessage. A negative result, for example
				// from negative current bytes, is clamped to 0 below.
				progress = (int) (downloadInfo.getCurBytes() * 100L / downloadInfo.getTotalBytes());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (progress < 0)
		{
			progress = 0;
		}
		
		shortInfo.updateFromNewDownloadInfo(downloadInfo);
		DownloadProgressScaler.scaleShortInfo(shortInfo);
		
		for (DownloadStatusChangeListener listener : listeners)
		{
			// Switches on the raw status, unlike handleDownloadMessage, which switches on the
			// mapped one.
			switch (downloadInfo.getStatus())
			{
				case -4:
				// Cancelled or status 0 with the package installed reports installed, after
				// forcing shortInfo's status to -3.
				case 0:
					if (IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadContext.downloadModel.getPackageName()))
					{
						shortInfo.status = -3;
						listener.onInstalled(shortInfo);
					}
					else
					{
						listener.onIdle();
					}
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 7:
				case 8:
					listener.onDownloadActive(shortInfo, DownloadProgressScaler.scaleProgress(downloadInfo.getId(), progress));
					break;
				// Status 11 goes to onInfoChanged for listeners that also implement
				// DownloadInfoListener, and to onDownloadActive for the rest.
				case 11:
					if (listener instanceof DownloadInfoListener)
					{
						((DownloadInfoListener) listener).onInfoChanged(downloadInfo);
					}
					else
					{
						listener.onDownloadActive(shortInfo, DownloadProgressScaler.scaleProgress(downloadInfo.getId(), progress));
					}
					break;
				case -1:
					listener.onDownloadFailed(shortInfo);
					break;
				case -2:
					listener.onDownloadPaused(shortInfo, DownloadProgressScaler.scaleProgress(downloadInfo.getId(), progress));
					break;
				case -3:
					// With ignoreRecord set, a finished download is reported as installed instead
					// of finished.
					if (ignoreRecord)
					{
						listener.onInstalled(shortInfo);
					}
					else
					{
						listener.onDownloadFinished(shortInfo);
					}
					break;
				default:
					break;
			}
		}
	}
	
	@NonNull
	public static List<DownloadStatusChangeListener> collectStatusListeners(Map<Integer, Object> listenerMap)
	{
		List<DownloadStatusChangeListener> result = new ArrayList<>();
		if (listenerMap != null && !listenerMap.isEmpty())
		{
			for (Object obj : listenerMap.values())
			{
				if (obj instanceof DownloadStatusChangeListener)
				{
					result.add((DownloadStatusChangeListener) obj);
				}
				else if (obj instanceof SoftReference)
				{
					SoftReference<?> softRef = (SoftReference<?>) obj;
					if (softRef.get() instanceof DownloadStatusChangeListener)
					{
						result.add((DownloadStatusChangeListener) softRef.get());
					}
				}
				else if (obj instanceof WeakReference)
				{
					WeakReference<?> weakRef = (WeakReference<?>) obj;
					if (weakRef.get() instanceof DownloadStatusChangeListener)
					{
						result.add((DownloadStatusChangeListener) weakRef.get());
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Parses logExtra as JSON and returns one field under the same key as a ResourceKey; a missing
	 * field becomes optString's empty string. Malformed JSON is reported to the exception listener
	 * and gives null.
	 */
	private ResourceKey parseLogExtra(String logExtra)
	{
		int decrypt18[] = new int[]{14816, 131, 140, 137, 131, 139, 137, 132 };
		String logExtraKey = decrypt_string.decrypt(decrypt18);
		try
		{
			if (!TextUtils.isEmpty(logExtra))
			{
				JSONObject o = new JSONObject(logExtra);
				String value = o.optString(logExtraKey);
				return new ResourceKey(logExtraKey, value);
			}
		}
		catch (JSONException e)
		{
			DownloadGlobals.getExceptionListener().onException(e, decrypt_string.decrypt(new int[]{8700, 140, 157, 142, 143, 153, 176, 147, 155, 185, 132, 136, 142, 157, 220, 185, 142, 142, 147, 142 }));
		}
		return null;
	}
 	
/**
 * Bridges downloader callbacks into handler messages. Each callback posts what 3 with a status in
 * arg1: canceled -4, failed -1, pause -2, prepare 1, progress 4, start 2, success -3, info change
 * 11.
 */
public static class DownloadEventListener implements IDownloadListener
{
	private MessageHandler handler;
	
	DownloadEventListener(MessageHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void onCanceled(DownloadInfo downloadInfo)
	{
		sendStatus(downloadInfo, -4);
	}
	
	@Override
	public void onFailed(DownloadInfo downloadInfo, BaseException e)
	{
		sendStatus(downloadInfo, -1);
	}
	
	@Override
	public void onPause(DownloadInfo downloadInfo)
	{
		sendStatus(downloadInfo, -2);
	}
	
	@Override
	public void onPrepare(DownloadInfo downloadInfo)
	{
		sendStatus(downloadInfo, 1);
	}
	
	@Override
	public void onProgress(DownloadInfo downloadInfo)
	{
		sendStatus(downloadInfo, 4);
	}
	
	@Override
	public void onStart(DownloadInfo downloadInfo)
	{
		sendStatus(downloadInfo, 2);
	}
	
	@Override
	public void onSuccessed(DownloadInfo downloadInfo)
	{
		sendStatus(downloadInfo, -3);
	}
	
	public void onDownloadInfoChanged(DownloadInfo downloadInfo)
	{
		sendStatus(downloadInfo, 11);
	}
	
	private void sendStatus(DownloadInfo downloadInfo, int downloadStatus)
	{
		// Message.obtain takes a message from Android's pool; once sent, the message belongs to
		// the handler.
		Message msg = Message.obtain();
		msg.what = 3;
		msg.obj = downloadInfo;
		msg.arg1 = downloadStatus;
		handler.sendMessage(msg);
	}
	
}
}
