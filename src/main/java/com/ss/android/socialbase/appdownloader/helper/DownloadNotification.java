/*
 * Builds and posts the Android notification for one download, turning the record's status, byte
 * counts and per-download DownloadSettings flags into a NotificationCompat builder plus a custom
 * RemoteViews layout. updateDownloadInfo refreshes the cached fields from a DownloadInfo, and
 * updateNotification rebuilds the notification through buildNotification and hands it to the
 * parent record's showNotification. buildNotification first maps the raw status with
 * AppInstallHelper.mapDownloadStatus, then chooses intents, icons, texts and view visibilities
 * branch by branch. The helpers createBuilder, createRemoteViews, getIconResource, getActionViewId
 * and createPendingIntent supply those pieces. Every settings lookup is keyed by the same download
 * id that the record's getId returns.
 */
package com.ss.android.socialbase.appdownloader.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.ResourceIds;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationRecord;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

public class DownloadNotification extends NotificationRecord {
   private final Context context;
   /**
    * Read by buildNotification through AppInstallHelper.parseBooleanFlag; a true result hides the
    * getIdTwo view in notification statuses 1, 2 and 4.
    */
   private String extra;
   private String fileName;
   private final Resources resources;
   private String savePath;

   /**
    * The fourth, fifth and sixth arguments are stored as savePath, fileName and extra, in that
    * order, whatever their parameter names say. The id and actionName go to the parent record, and
    * getId later supplies the download id.
    */
   public DownloadNotification(Context context, int id, String actionName, String downloadingRemainTimeStr, String downloadingRemain, String title) {
      super(id, actionName);
      this.savePath = downloadingRemainTimeStr;
      this.fileName = downloadingRemain;
      this.extra = title;
      // Only the application context is kept, so the record does not pin a shorter-lived context.
      // Resources are taken from that same context.
      this.context = context.getApplicationContext();
      this.resources = this.context.getResources();
   }

   /**
    * On Android O and above, the channel id starts as the value of getDefaultSavePath. When that
    * value is empty, ensureNotificationChannel supplies one. A registered notification provider
    * builds the builder if one exists; otherwise the two-argument constructor does. A
    * NoSuchMethodError from either path falls back to the channel-less constructor. Below O, that
    * constructor is always used. The method never returns null.
    */
   private NotificationCompat.Builder createBuilder() {
      NotificationCompat.Builder builder = null;
      String appName = AppDownloadHelper.getInstance().getDefaultSavePath();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         if (TextUtils.isEmpty(appName)) {
            appName = AppInstallHelper.ensureNotificationChannel(this.context);
         }

         try {
            if (AppDownloadHelper.getInstance().getNotificationProvider() != null) {
               builder = AppDownloadHelper.getInstance().getNotificationProvider().createNotificationBuilder(this.context, appName);
            } else {
               builder = new NotificationCompat.Builder(this.context, appName);
            }
         } catch (NoSuchMethodError e) {
            builder = new NotificationCompat.Builder(this.context);
         }
      } else {
         builder = new NotificationCompat.Builder(this.context);
      }

      return builder;
   }

   /**
    * Inflates layout getIdTwelve for this package. On API 21 and above, with the default theme, a
    * color from getIdTwentyTwo is applied to view getIdOne through setInt, using a method name
    * produced by decrypt_string.decrypt.
    */
   private RemoteViews createRemoteViews() {
      RemoteViews remoteViews;
      remoteViews = new RemoteViews(this.context.getPackageName(), ResourceIds.getIdTwelve());

      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
         try {
            if (AppInstallHelper.isDefaultTheme(this.context)) {
               int viewId = ResourceIds.getIdOne();
               int colorId = ResourceIds.getIdTwentyTwo();
               String methodName = decrypt_string.decrypt(new int[]{43749, 150, 128, 145, 167, 132, 134, 142, 130, 151, 138, 144, 139, 129, 166, 138, 137, 138, 151});
               remoteViews.setInt(viewId, methodName, this.context.getResources().getColor(colorId));
            }
         } catch (Throwable ignored) {
            // The background tint is optional; keep the plain layout if it cannot be applied
         }
      }

      return remoteViews;
   }

   /**
    * Returns null when mapDownloadStatus yields 0, and updateNotification then stores and shows
    * that null. Otherwise the mapped notificationStatus (1, 2, 3 or 4) picks the branch, and the
    * raw status (-1, -3, -4 or 11) refines it. isNewTaskId only controls whether the progress bar
    * is indeterminate.
    */
   private Notification buildNotification(BaseException errorInfo, boolean isNewTaskId) {
      int status = this.getStatus();
      int notificationStatus = AppInstallHelper.mapDownloadStatus(status);
      if (notificationStatus == 0) {
         return null;
      } else {
         NotificationCompat.Builder builder = this.createBuilder();
         builder.setWhen(this.getWhen());
         int downloadId = this.getId();
         DownloadSettings downloadSettings = DownloadSettings.getInstance(downloadId);
         // Grouping is applied only on Android N and above, and only when this download's setting
         // equals 1. Group summary is false, so each notification joins the fixed group as a
         // child.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && downloadSettings.getInt(decrypt_string.decrypt(new int[]{44931, 240, 230, 247, 220, 237, 236, 247, 234, 229, 234, 224, 226, 247, 234, 236, 237, 220, 228, 241, 236, 246, 243}), 0) == 1) {
            builder.setGroup(decrypt_string.decrypt(new int[]{20449, 130, 142, 140, 207, 146, 146, 207, 128, 143, 133, 147, 142, 136, 133, 207, 146, 142, 130, 136, 128, 141, 131, 128, 146, 132, 207, 160, 177, 177, 190, 165, 174, 182, 175, 173, 174, 160, 165, 164, 179}));
            builder.setGroupSummary(false);
         }

         // getIdSeven is preferred as the small icon. Only when it is 0 is the status-based icon
         // from getIconResource used, and only if that is non-zero too.
         boolean useCustomIcon = false;
         int smallIconId = ResourceIds.getIdSeven();
         if (smallIconId != 0) {
            builder.setSmallIcon(smallIconId);
         } else {
            useCustomIcon = true;
         }

         NotificationCompat.DecoratedCustomViewStyle decoratedCustomViewStyle = new NotificationCompat.DecoratedCustomViewStyle();
         builder.setStyle(decoratedCustomViewStyle);
         // Computed even when the getIdSeven icon is used, because the same id is also placed into
         // image view getIdFive further down.
         int defaultSmallIconId = this.getIconResource(notificationStatus, downloadId);
         if (useCustomIcon && defaultSmallIconId != 0) {
            builder.setSmallIcon(defaultSmallIconId);
         }

         // This default action is kept for statuses 1, 2 and 4, and for status 3 when the raw
         // status is -1 or -4. Any other status-3 case replaces it.
         String clickAction = decrypt_string.decrypt(new int[]{62798, 47, 32, 42, 60, 33, 39, 42, 96, 61, 61, 96, 39, 32, 58, 43, 32, 58, 96, 47, 45, 58, 39, 33, 32, 96, 10, 1, 25, 0, 2, 1, 15, 10, 17, 13, 2, 7, 13, 5, 17, 13, 1, 0, 26, 11, 0, 26});
         // Statuses 1, 2 and 4 get a content intent and stay on screen after a tap. Status 3
         // auto-cancels and also gets a delete intent. Any other mapped status gets no intent at
         // all.
         if (notificationStatus != 1 && notificationStatus != 4 && notificationStatus != 2) {
            if (notificationStatus == 3) {
               builder.setAutoCancel(true);
               if (status != -1 && status != -4) {
                  // For raw status -3, a setting that defaults to 1 decides auto-cancel. When it
                  // is stored as 0, the notification is not dismissed by a tap.
                  if (status == -3) {
                     boolean autoInstall = downloadSettings.getInt(decrypt_string.decrypt(new int[]{60837, 203, 202, 209, 204, 195, 204, 198, 196, 209, 204, 202, 203, 250, 198, 201, 204, 198, 206, 250, 204, 203, 214, 209, 196, 201, 201, 250, 196, 208, 209, 202, 250, 198, 196, 203, 198, 192, 201}), 1) != 0;
                     if (!autoInstall) {
                        builder.setAutoCancel(false);
                     }
                  }

                  clickAction = decrypt_string.decrypt(new int[]{4733, 28, 19, 25, 15, 18, 20, 25, 83, 14, 14, 83, 20, 19, 9, 24, 19, 9, 83, 28, 30, 9, 20, 18, 19, 83, 57, 50, 42, 51, 49, 50, 60, 57, 34, 50, 45, 56, 51});
               }
               // Both intents share the download id as request code. They differ only by action,
               // which PendingIntent matching compares, so they stay two distinct intents.
               builder.setContentIntent(this.createPendingIntent(clickAction, notificationStatus, downloadId));
               builder.setDeleteIntent(this.createPendingIntent(decrypt_string.decrypt(new int[]{35744, 193, 206, 196, 210, 207, 201, 196, 142, 211, 211, 142, 201, 206, 212, 197, 206, 212, 142, 193, 195, 212, 201, 207, 206, 142, 228, 239, 247, 238, 236, 239, 225, 228, 255, 232, 233, 228, 229}), notificationStatus, downloadId));
            }
         } else {
            builder.setContentIntent(this.createPendingIntent(clickAction, notificationStatus, downloadId));
            builder.setAutoCancel(false);
         }

         // The product is taken in long before dividing, so large byte counts do not overflow.
         // Integer division truncates: 3,500,000 of 10,000,000 bytes gives 350,000,000 /
         // 10,000,000 = 35. A total of 0 or below leaves percent at 0.
         long currentBytes = this.getProgressBytes();
         long totalBytes = this.getTotalBytes();

         int percent = 0;
         if (totalBytes > 0) {
            int calculatedPercent = (int) (currentBytes * 100L / totalBytes);
            percent = calculatedPercent;
         }
         String title = this.getTitle();
         // An empty or null title falls back to a string resource looked up by name through
         // ResourceLookup.
         if (TextUtils.isEmpty(title)) {
            int titleResId = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{58175, 75, 75, 96, 94, 79, 79, 91, 80, 72, 81, 83, 80, 94, 91, 90, 77, 96, 91, 80, 72, 81, 83, 80, 94, 91, 96, 74, 81, 84, 81, 80, 72, 81, 96, 75, 86, 75, 83, 90}));
            title = this.resources.getString(titleResId);
         }

         RemoteViews remoteViews = this.createRemoteViews();
         int actionViewId = ResourceIds.getIdTwo();
         DownloadSettings downloadSettings2 = DownloadSettings.getInstance(downloadId);
         String autoInstallKey = decrypt_string.decrypt(new int[]{62071, 25, 24, 3, 30, 17, 30, 20, 22, 3, 30, 24, 25, 40, 24, 7, 3, 40, 69});
         // The action view gets its own click intent only when this flag is not 1. The same key
         // equal to 1 later switches the layout used in notification statuses 2 and 3.
         if (downloadSettings2.getIntFlag(autoInstallKey) != 1) {
            remoteViews.setOnClickPendingIntent(actionViewId, this.createPendingIntent(decrypt_string.decrypt(new int[]{10751, 158, 145, 155, 141, 144, 150, 155, 209, 140, 140, 209, 150, 145, 139, 154, 145, 139, 209, 158, 156, 139, 150, 144, 145, 209, 187, 176, 168, 177, 179, 176, 190, 187, 160, 188, 179, 182, 188, 180, 160, 189, 171, 177}), notificationStatus, downloadId));
         }

         DownloadSettings downloadSettings3 = DownloadSettings.getInstance(downloadId);
         // Card flag levels: 1 or more recolours the action view and loads the icon bitmap; 2 or
         // more enables the extra size and error layouts below.
         String downloadCardKey = decrypt_string.decrypt(new int[]{59553, 196, 207, 192, 195, 205, 196, 254, 207, 206, 213, 200, 199, 200, 194, 192, 213, 200, 206, 207, 254, 212, 200});
         int downloadCardEnabled = downloadSettings3.getIntFlag(downloadCardKey);
         String setBackgroundResourceMethodName = decrypt_string.decrypt(new int[]{2788, 151, 129, 144, 166, 133, 135, 143, 131, 150, 139, 145, 138, 128, 182, 129, 151, 139, 145, 150, 135, 129});
         if (downloadCardEnabled >= 1) {
            remoteViews.setInt(actionViewId, setBackgroundResourceMethodName, ResourceIds.getIdEight());
            // A colour of -1 is ARGB 0xFFFFFFFF, so the action text turns opaque white.
            remoteViews.setTextColor(actionViewId, -1);
         }

         remoteViews.setTextViewText(ResourceIds.getIdFour(), title);
         // 0 is View.VISIBLE and 8 is View.GONE in every setViewVisibility call here. The bar's
         // maximum is 100, matching the percent scale above. Later branches may hide the bar
         // again.
         int progressViewId = this.getActionViewId(downloadId);
         remoteViews.setViewVisibility(progressViewId, 0);
         remoteViews.setProgressBar(progressViewId, 100, percent, isNewTaskId);
         int iconViewId = ResourceIds.getIdFive();
         if (defaultSmallIconId != 0) {
            remoteViews.setImageViewResource(iconViewId, defaultSmallIconId);
         }

         // The bitmap is looked up by download id. When it is missing, the icon view falls back to
         // the background resource getIdEight instead of the named setInt call with 0.
         if (DownloadSettings.getInstance(downloadId).getIntFlag(downloadCardKey) >= 1) {
            Bitmap iconBitmap = IconLoader.getInstance().loadBitmap(downloadId);
            if (iconBitmap != null) {
               remoteViews.setInt(iconViewId, decrypt_string.decrypt(new int[]{21598, 45, 59, 42, 28, 63, 61, 53, 57, 44, 49, 43, 48, 58, 29, 49, 50, 49, 44}), 0);
               remoteViews.setImageViewBitmap(iconViewId, iconBitmap);
            } else {
               remoteViews.setInt(iconViewId, setBackgroundResourceMethodName, ResourceIds.getIdEight());
            }
         }

         // Both are built from fixed encoded strings. sizeText stays at this default in any branch
         // that does not rewrite it, and later fills several text views.
         String sizeText = decrypt_string.decrypt(new int[]{3835});
         String separator = decrypt_string.decrypt(new int[]{1866, 101});
         String contentText;
         String buttonText;
         // Statuses 1 and 4 take the final else branch. Status 2 and status 3 each have their own
         // branch. Any other non-zero status shows the default sizeText as both content and button
         // text.
         if (notificationStatus != 1 && notificationStatus != 4) {
            String pauseKey = decrypt_string.decrypt(new int[]{65006, 154, 154, 177, 143, 158, 158, 138, 129, 153, 128, 130, 129, 143, 138, 139, 156, 177, 128, 129, 154, 135, 136, 135, 141, 143, 154, 135, 129, 128, 177, 138, 129, 153, 128, 130, 129, 143, 138, 177, 156, 139, 157, 155, 131, 139});
            // sizeText becomes "current, separator, total", each formatted by
            // formatFileSizeDefault. The content and button texts come from resources looked up by
            // name.
            if (notificationStatus == 2) {
               sizeText = AppInstallHelper.formatFileSizeDefault(currentBytes) + separator + AppInstallHelper.formatFileSizeDefault(totalBytes);
               int speedTextRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{38149, 113, 113, 90, 100, 117, 117, 97, 106, 114, 107, 105, 106, 100, 97, 96, 119, 90, 107, 106, 113, 108, 99, 108, 102, 100, 113, 108, 106, 107, 90, 117, 100, 112, 118, 108, 107, 98}));
               contentText = this.context.getResources().getString(speedTextRes);
               int pauseTextRes = ResourceLookup.findResourceIdInAppContext(pauseKey);
               buttonText = this.context.getResources().getString(pauseTextRes);
               // With the flag at 1, the threshold setting (default 70) switches the layout. At 75
               // percent the progress view and getIdNine show and getIdTen hides. At 40 percent
               // the reverse happens, getIdEleven also hides, and contentText is replaced by a
               // different resource.
               if (downloadSettings.getIntFlag(autoInstallKey) == 1) {
                  int thresholdPercent = downloadSettings.getInt(decrypt_string.decrypt(new int[]{60663, 153, 152, 131, 158, 168, 135, 133, 152, 144, 133, 146, 132, 132, 168, 132, 159, 152, 128, 168, 131, 159}), 70);
                  if (percent >= thresholdPercent) {
                     remoteViews.setViewVisibility(this.getActionViewId(downloadId), 0);
                     remoteViews.setViewVisibility(ResourceIds.getIdNine(), 0);
                     remoteViews.setViewVisibility(ResourceIds.getIdTen(), 8);
                  } else {
                     remoteViews.setViewVisibility(this.getActionViewId(downloadId), 8);
                     remoteViews.setViewVisibility(ResourceIds.getIdNine(), 8);
                     remoteViews.setViewVisibility(ResourceIds.getIdTen(), 0);
                     remoteViews.setViewVisibility(ResourceIds.getIdEleven(), 8);
                     int pauseEtaRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{34983, 211, 211, 248, 198, 215, 215, 195, 200, 208, 201, 203, 200, 198, 195, 194, 213, 248, 201, 200, 211, 206, 193, 206, 196, 198, 211, 206, 200, 201, 248, 195, 200, 208, 201, 203, 200, 198, 195, 248, 196, 200, 201, 211, 206, 201, 210, 194}));
                     contentText = this.resources.getString(pauseEtaRes);
                  }
               } else {
                  // Without that flag, getIdNine always shows, getIdTen hides, and the progress
                  // bar shows only when the card flag is 2 or more.
                  remoteViews.setViewVisibility(ResourceIds.getIdNine(), 0);
                  int actionViewId2 = this.getActionViewId(downloadId);
                  int downloadCardEnabled2 = downloadSettings.getIntFlag(downloadCardKey);
                  if (downloadCardEnabled2 >= 2) {
                     remoteViews.setViewVisibility(actionViewId2, 0);
                  } else {
                     remoteViews.setViewVisibility(actionViewId2, 8);
                  }

                  remoteViews.setViewVisibility(ResourceIds.getIdTen(), 8);
               }

               int detailViewId = ResourceIds.getIdTwo();
               // The cached extra string decides whether the detail view is hidden. When it is
               // shown and the card flag is 2 or more, sizes are reformatted through
               // formatFileSizeUnit(..., false).
               boolean hideDetail = AppInstallHelper.parseBooleanFlag(this.extra);
               if (hideDetail) {
                  remoteViews.setViewVisibility(detailViewId, 8);
               } else {
                  remoteViews.setViewVisibility(detailViewId, 0);
                  int downloadCardEnabled3 = downloadSettings.getIntFlag(downloadCardKey);
                  if (downloadCardEnabled3 >= 2) {
                     sizeText = AppInstallHelper.formatFileSizeUnit(currentBytes, false) + separator + AppInstallHelper.formatFileSizeUnit(totalBytes, false);
                  }
               }
            } else if (notificationStatus == 3) {
               // The DownloadInfo may be null. Every later use guards against that or passes it on
               // to helpers.
               DownloadInfo downloadInfo = Downloader.getInstance(Downloader2.getAppContext()).getDownloadInfo(downloadId);
               // Raw -1 and -4 take the error branch, and -3 takes the completion texts. Other raw
               // statuses fall through with the default sizeText as both content and button text.
               if (this.getStatus() != -1 && this.getStatus() != -4) {
                  if (this.getStatus() == -3) {
                     // Saved now because sizeText is reused for the subtitle first. The total size
                     // moves back into sizeText only after it has been copied into buttonText.
                     String downloadCompleteTextRaw = AppInstallHelper.formatFileSizeDefault(totalBytes);
                     int titleRes;
                     int subtitleRes;
                     // An exact equals on a fixed MIME constant, the same constant
                     // isRetryableError uses. For a match, the title and subtitle pair depends on
                     // whether isInstalledVersionOlder reports the installed version as older.
                     if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getMimeType()) && downloadInfo.getMimeType().equals(decrypt_string.decrypt(new int[]{15071, 190, 175, 175, 179, 182, 188, 190, 171, 182, 176, 177, 240, 169, 177, 187, 241, 190, 177, 187, 173, 176, 182, 187, 241, 175, 190, 188, 180, 190, 184, 186, 242, 190, 173, 188, 183, 182, 169, 186}))) {
                        if (AppInstallHelper.isInstalledVersionOlder(this.context, downloadInfo, false)) {
                           titleRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{54428, 232, 232, 195, 253, 236, 236, 248, 243, 235, 242, 240, 243, 253, 248, 249, 238, 195, 242, 243, 232, 245, 250, 245, 255, 253, 232, 245, 243, 242, 195, 245, 242, 239, 232, 253, 240, 240, 195, 250, 245, 242, 245, 239, 244, 249, 248, 195, 243, 236, 249, 242}));
                           subtitleRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{16247, 3, 3, 40, 22, 7, 7, 19, 24, 0, 25, 27, 24, 22, 19, 18, 5, 40, 25, 24, 3, 30, 17, 30, 20, 22, 3, 30, 24, 25, 40, 19, 24, 0, 25, 27, 24, 22, 19, 40, 24, 7, 18, 25}));
                        } else {
                           titleRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{64206, 186, 186, 145, 175, 190, 190, 170, 161, 185, 160, 162, 161, 175, 170, 171, 188, 145, 160, 161, 186, 167, 168, 167, 173, 175, 186, 167, 161, 160, 145, 170, 161, 185, 160, 162, 161, 175, 170, 145, 173, 161, 163, 190, 162, 171, 186, 171, 145, 185, 167, 186, 166, 145, 167, 160, 189, 186, 175, 162, 162}));
                           subtitleRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{62225, 101, 101, 78, 112, 97, 97, 117, 126, 102, 127, 125, 126, 112, 117, 116, 99, 78, 127, 126, 101, 120, 119, 120, 114, 112, 101, 120, 126, 127, 78, 117, 126, 102, 127, 125, 126, 112, 117, 78, 120, 127, 98, 101, 112, 125, 125}));
                        }
                     } else {
                        // For other MIME types, a registered download handler for this id swaps in
                        // a different title, and no subtitle is used.
                        titleRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{53375, 11, 11, 32, 30, 15, 15, 27, 16, 8, 17, 19, 16, 30, 27, 26, 13, 32, 17, 16, 11, 22, 25, 22, 28, 30, 11, 22, 16, 17, 32, 27, 16, 8, 17, 19, 16, 30, 27, 32, 28, 16, 18, 15, 19, 26, 11, 26, 32, 8, 22, 11, 23, 16, 10, 11, 32, 22, 17, 12, 11, 30, 19, 19}));
                        if (DownloadHandlerManager.getInstance().getDownloadHandler(downloadId) != null) {
                           titleRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{5830, 178, 178, 153, 167, 182, 182, 162, 169, 177, 168, 170, 169, 167, 162, 163, 180, 153, 168, 169, 178, 175, 160, 175, 165, 167, 178, 175, 169, 168, 153, 162, 169, 177, 168, 170, 169, 167, 162, 153, 165, 169, 171, 182, 170, 163, 178, 163, 153, 169, 182, 163, 168}));
                        }
                        subtitleRes = 0;
                     }

                     contentText = this.resources.getString(titleRes);
                     // The only place this builder receives content text; every other branch sets
                     // text only on the RemoteViews.
                     builder.setContentText(contentText);
                     // When subtitleRes is 0, sizeText keeps its default, so the button text is
                     // the default text.
                     if (subtitleRes != 0) {
                        sizeText = this.resources.getString(subtitleRes);
                     }

                     // With the flag at 1, the subtitle goes straight into getIdTwo and
                     // getIdEleven hides. Otherwise getIdTwo is hidden. The final text step
                     // rewrites getIdTwo's text but never makes it visible again.
                     if (downloadSettings.getIntFlag(autoInstallKey) == 1) {
                        remoteViews.setTextViewText(ResourceIds.getIdTwo(), sizeText);
                        remoteViews.setViewVisibility(ResourceIds.getIdEleven(), 8);
                     } else {
                        remoteViews.setViewVisibility(ResourceIds.getIdTwo(), 8);
                     }

                     buttonText = sizeText;
                     sizeText = downloadCompleteTextRaw;
                  } else {
                     contentText = sizeText;
                     buttonText = contentText;
                  }
               } else {
                  int downloadCardEnabled4 = downloadSettings.getIntFlag(downloadCardKey);
                  // With the card flag at 2 or more, raw -1, and a space or network error, the
                  // downloaded-of-total sizes replace the default sizeText.
                  if (downloadCardEnabled4 >= 2 && this.getStatus() == -1 && (DownloadUtils.isSpaceError(errorInfo) || DownloadUtils.isNetworkError(errorInfo))) {
                     sizeText = AppInstallHelper.formatFileSizeDefault(currentBytes) + separator + AppInstallHelper.formatFileSizeDefault(totalBytes);
                  }

                  remoteViews.setViewVisibility(ResourceIds.getIdEleven(), 8);
                  // Error code 1006 has its own message. Next, a retryable error picks a
                  // Wi-Fi-only or general message from downloadInfo.isOnlyWifi. Anything else,
                  // including a null errorInfo, gets the default message.
                  if (errorInfo != null && errorInfo.getErrorCode() == 1006) {
                     int messageRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{41942, 162, 162, 137, 183, 166, 166, 178, 185, 161, 184, 186, 185, 183, 178, 179, 164, 137, 184, 185, 162, 191, 176, 191, 181, 183, 162, 191, 185, 184, 137, 178, 185, 161, 184, 186, 185, 183, 178, 137, 165, 166, 183, 181, 179, 137, 176, 183, 191, 186, 179, 178}));
                     contentText = this.context.getResources().getString(messageRes);
                  } else if (this.isRetryableError(errorInfo, downloadSettings, downloadInfo)) {
                     int retryRes;
                     if (downloadInfo != null && downloadInfo.isOnlyWifi()) {
                        retryRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{9939, 167, 167, 140, 178, 163, 163, 183, 188, 164, 189, 191, 188, 178, 183, 182, 161, 140, 189, 188, 167, 186, 181, 186, 176, 178, 167, 186, 188, 189, 140, 183, 188, 164, 189, 191, 188, 178, 183, 140, 164, 178, 186, 167, 186, 189, 180, 140, 164, 186, 181, 186}));
                     } else {
                        retryRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{37518, 250, 250, 209, 239, 254, 254, 234, 225, 249, 224, 226, 225, 239, 234, 235, 252, 209, 224, 225, 250, 231, 232, 231, 237, 239, 250, 231, 225, 224, 209, 234, 225, 249, 224, 226, 225, 239, 234, 209, 249, 239, 231, 250, 231, 224, 233, 209, 224, 235, 250}));
                     }

                     contentText = this.context.getResources().getString(retryRes);
                  } else {
                     int defaultMessageRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{49095, 179, 179, 152, 166, 183, 183, 163, 168, 176, 169, 171, 168, 166, 163, 162, 181, 152, 169, 168, 179, 174, 161, 174, 164, 166, 179, 174, 168, 169, 152, 163, 168, 176, 169, 171, 168, 166, 163, 152, 161, 166, 174, 171, 162, 163}));
                     contentText = this.context.getResources().getString(defaultMessageRes);
                  }

                  // The retry button text and hiding getIdTwo apply to every raw -1 and -4 case.
                  // The block below can still override both texts.
                  int buttonTextRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{19665, 165, 165, 142, 176, 161, 161, 181, 190, 166, 191, 189, 190, 176, 181, 180, 163, 142, 191, 190, 165, 184, 183, 184, 178, 176, 165, 184, 190, 191, 142, 181, 190, 166, 191, 189, 190, 176, 181, 142, 163, 180, 162, 165, 176, 163, 165}));
                  buttonText = this.context.getResources().getString(buttonTextRes);
                  remoteViews.setViewVisibility(ResourceIds.getIdTwo(), 8);
                  int downloadCardEnabled5 = downloadSettings.getIntFlag(downloadCardKey);
                  // Only raw -1 with the card flag at 2 or more is refined. A space error splits
                  // on isWifiOnlyError, and the Wi-Fi-only case swaps the button back to the pause
                  // text. A network error formats its message with the remaining bytes.
                  if (downloadCardEnabled5 >= 2 && this.getStatus() == -1) {
                     if (DownloadUtils.isSpaceError(errorInfo)) {
                        if (DownloadUtils.isWifiOnlyError(errorInfo, downloadInfo)) {
                           int messageRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{58631, 115, 115, 88, 102, 119, 119, 99, 104, 112, 105, 107, 104, 102, 99, 98, 117, 88, 105, 104, 115, 110, 97, 110, 100, 102, 115, 110, 104, 105, 88, 105, 104, 88, 112, 110, 97, 110, 88, 102, 105, 99, 88, 110, 105, 88, 105, 98, 115}));
                           contentText = this.context.getResources().getString(messageRes);
                           int pauseTextRes = ResourceLookup.findResourceIdInAppContext(pauseKey);
                           buttonText = this.context.getResources().getString(pauseTextRes);
                        } else {
                           int messageRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{47820, 184, 184, 147, 173, 188, 188, 168, 163, 187, 162, 160, 163, 173, 168, 169, 190, 147, 162, 163, 184, 165, 170, 165, 175, 173, 184, 165, 163, 162, 147, 162, 163, 147, 165, 162, 184, 169, 190, 162, 169, 184, 147, 169, 190, 190, 163, 190}));
                           contentText = this.context.getResources().getString(messageRes);
                        }
                     } else if (DownloadUtils.isNetworkError(errorInfo)) {
                        // For example, total 10,485,760 and current 4,194,304 give 6,291,456
                        // bytes, formatted by formatFileSize into the message.
                        int messageRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{3748, 208, 208, 251, 197, 212, 212, 192, 203, 211, 202, 200, 203, 197, 192, 193, 214, 251, 202, 203, 208, 205, 194, 205, 199, 197, 208, 205, 203, 202, 251, 205, 202, 215, 209, 194, 194, 205, 199, 205, 193, 202, 208, 251, 215, 212, 197, 199, 193, 251, 193, 214, 214, 203, 214}));
                        // The message is formatted with the bytes still to be downloaded
                        contentText = this.context.getResources().getString(messageRes, AppInstallHelper.formatFileSize(totalBytes - currentBytes));
                     }
                  }
               }

               // Runs for every status-3 case, completion included: the progress bar and getIdNine
               // hide and getIdTen shows. Only the card-flag error case below reverses this.
               remoteViews.setViewVisibility(this.getActionViewId(downloadId), 8);
               remoteViews.setViewVisibility(ResourceIds.getIdTen(), 0);
               remoteViews.setViewVisibility(ResourceIds.getIdNine(), 8);
               if (downloadSettings.getIntFlag(downloadCardKey) >= 2 && this.getStatus() == -1 && (DownloadUtils.isSpaceError(errorInfo) || DownloadUtils.isNetworkError(errorInfo))) {
                  remoteViews.setViewVisibility(this.getActionViewId(downloadId), 0);
                  remoteViews.setViewVisibility(ResourceIds.getIdTen(), 8);
                  remoteViews.setViewVisibility(ResourceIds.getIdNine(), 0);
                  int detailViewId = ResourceIds.getIdTwo();
                  // Within that error case, a Wi-Fi-only error shows getIdTwo with unit-formatted
                  // sizes. Other errors keep it hidden.
                  if (DownloadUtils.isWifiOnlyError(errorInfo, downloadInfo)) {
                     remoteViews.setViewVisibility(detailViewId, 0);
                     sizeText = AppInstallHelper.formatFileSizeUnit(currentBytes, false) + separator + AppInstallHelper.formatFileSizeUnit(totalBytes, false);
                  } else {
                     remoteViews.setViewVisibility(detailViewId, 8);
                  }
               }
            } else {
               contentText = sizeText;
               buttonText = contentText;
            }
         } else {
            // Statuses 1 and 4 share this layout. Status 1 picks its title by whether the raw
            // status is 11, and status 4 uses its own resource. The progress bar and getIdNine
            // show, and getIdTen hides.
            sizeText = AppInstallHelper.formatFileSizeDefault(currentBytes) + separator + AppInstallHelper.formatFileSizeDefault(totalBytes);
            int titleTextRes;
            if (notificationStatus == 1) {
               if (this.getStatus() == 11) {
                  titleTextRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{21501, 137, 137, 162, 156, 141, 141, 153, 146, 138, 147, 145, 146, 156, 153, 152, 143, 162, 147, 146, 137, 148, 155, 148, 158, 156, 137, 148, 146, 147, 162, 138, 156, 148, 137, 148, 147, 154, 162, 153, 146, 138, 147, 145, 146, 156, 153, 162, 158, 146, 144, 141, 145, 152, 137, 152, 162, 149, 156, 147, 153, 145, 152, 143}));
               } else {
                  titleTextRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{14308, 144, 144, 187, 133, 148, 148, 128, 139, 147, 138, 136, 139, 133, 128, 129, 150, 187, 138, 139, 144, 141, 130, 141, 135, 133, 144, 141, 139, 138, 187, 128, 139, 147, 138, 136, 139, 133, 128, 141, 138, 131}));
               }
            } else {
               titleTextRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{2677, 1, 1, 42, 20, 5, 5, 17, 26, 2, 27, 25, 26, 20, 17, 16, 7, 42, 27, 26, 1, 28, 19, 28, 22, 20, 1, 28, 26, 27, 42, 5, 7, 16, 5, 20, 7, 16}));
            }

            contentText = this.context.getResources().getString(titleTextRes);
            int pauseTextRes = ResourceLookup.findResourceIdInAppContext(decrypt_string.decrypt(new int[]{58368, 116, 116, 95, 97, 112, 112, 100, 111, 119, 110, 108, 111, 97, 100, 101, 114, 95, 110, 111, 116, 105, 102, 105, 99, 97, 116, 105, 111, 110, 95, 100, 111, 119, 110, 108, 111, 97, 100, 95, 112, 97, 117, 115, 101}));
            buttonText = this.context.getResources().getString(pauseTextRes);
            remoteViews.setViewVisibility(this.getActionViewId(downloadId), 0);
            remoteViews.setViewVisibility(ResourceIds.getIdTen(), 8);
            remoteViews.setViewVisibility(ResourceIds.getIdNine(), 0);
            int detailViewId2 = ResourceIds.getIdTwo();
            // getIdTwo is hidden when the extra flag parses true, and hidden again whenever the
            // card flag is 2 or more, whatever the extra says.
            boolean hideSpeedText = AppInstallHelper.parseBooleanFlag(this.extra);
            if (hideSpeedText) {
               remoteViews.setViewVisibility(detailViewId2, 8);
            } else {
               remoteViews.setViewVisibility(detailViewId2, 0);
            }

            int downloadCardEnabled6 = downloadSettings.getIntFlag(downloadCardKey);
            if (downloadCardEnabled6 >= 2) {
               remoteViews.setViewVisibility(detailViewId2, 8);
            }
         }

         // sizeText fills getIdThirteen and getIdEleven, and contentText fills getIdFourteen and
         // getIdFifteen. Which of them appear depends on the visibilities chosen above.
         remoteViews.setTextViewText(ResourceIds.getIdThirteen(), sizeText);
         remoteViews.setTextViewText(ResourceIds.getIdFourteen(), contentText);
         remoteViews.setTextViewText(ResourceIds.getIdEleven(), sizeText);
         remoteViews.setTextViewText(ResourceIds.getIdFifteen(), contentText);
         int detailViewId3 = ResourceIds.getIdTwo();
         // An empty button text hides getIdTwo. A non-empty one only sets its text, so a view
         // hidden earlier stays hidden.
         if (TextUtils.isEmpty(buttonText)) {
            remoteViews.setViewVisibility(detailViewId3, 8);
         } else {
            remoteViews.setTextViewText(detailViewId3, buttonText);
         }

         Notification notification = builder.build();
         // Assigned after build, so the public contentView field holds this layout instead of
         // whatever the builder produced.
         notification.contentView = remoteViews;
         return notification;
      }
   }

   @Override
   public void updateDownloadInfo(DownloadInfo downloadInfo) {
      // The parent is updated first, then the three cached strings. extra is read on the next
      // buildNotification, so this must run before updateNotification for new data to show. A null
      // downloadInfo throws, at the latest on getSavePath.
      super.updateDownloadInfo(downloadInfo);
      this.savePath = downloadInfo.getSavePath();
      this.fileName = downloadInfo.getName();
      this.extra = downloadInfo.getExtra();
   }

   @Override
   public void updateNotification(BaseException errorInfo, boolean isNewTaskId) {
      // Any exception from building or showing is printed and swallowed. A throw inside
      // buildNotification leaves the previous notification field unchanged, while a null result is
      // stored and passed to showNotification.
      if (this.context != null) {
         try {
            this.notification = this.buildNotification(errorInfo, isNewTaskId);
            this.showNotification(this.notification);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * 检查是否为可重试的错误
    * @param errorInfo 错误信息
    * @param downloadSettings 下载设置
    * @param downloadInfo 下载信息
    * @return 是否为可重试的错误
    */
   private boolean isRetryableError(BaseException errorInfo, DownloadSettings downloadSettings, DownloadInfo downloadInfo) {
      // True only when all of these hold: the error code is 1013 or 1049, downloadInfo is
      // non-null, its MIME type is non-null, and the setting (default 0) equals 1. Any failed
      // check returns false.
      if (errorInfo != null && (errorInfo.getErrorCode() == 1013 || errorInfo.getErrorCode() == 1049) && downloadInfo != null) {
         String mimeType = downloadInfo.getMimeType();
         String allowedMimeTypes = decrypt_string.decrypt(new int[]{15071, 190, 175, 175, 179, 182, 188, 190, 171, 182, 176, 177, 240, 169, 177, 187, 241, 190, 177, 187, 173, 176, 182, 187, 241, 175, 190, 188, 180, 190, 184, 186, 242, 190, 173, 188, 183, 182, 169, 186});
         // This is a substring test with contains, unlike the exact equals used in
         // buildNotification, so any MIME value that appears inside the constant passes.
         if (mimeType != null && allowedMimeTypes.contains(mimeType)) {
            String configPrefix = decrypt_string.decrypt(new int[]{
               25175, 57, 56, 35, 62, 49, 62, 52, 54, 35, 62, 56, 57, 8,
               35, 50, 47, 35, 8, 56, 39, 35
            });
            int allowConfig = downloadSettings.getInt(configPrefix, 0);
            return allowConfig == 1;
         }
      }
      return false;
   }

   /**
    * When this flag is exactly 1, every status gets getIdSixteen. Otherwise statuses 1 and 4 map
    * to getIdNineteen, 2 to getIdTwentyOne, and 3 to getIdSixteen. Any other status returns 0,
    * which both callers treat as "no icon".
    */
   private int getIconResource(int notificationStatus, int downloadId) {
      DownloadSettings downloadSettings = DownloadSettings.getInstance(downloadId);
      int cardStyle = downloadSettings.getIntFlag(decrypt_string.decrypt(new int[]{56844, 98, 99, 120, 101, 106, 101, 111, 109, 120, 101, 99, 98, 83, 99, 124, 120, 83, 62}));
      if (cardStyle == 1) {
         return ResourceIds.getIdSixteen();
      } else {
         int iconResource = 0;
         if (notificationStatus == 1 || notificationStatus == 4) {
            iconResource = ResourceIds.getIdNineteen();
         } else if (notificationStatus == 2) {
            iconResource = ResourceIds.getIdTwentyOne();
         } else if (notificationStatus == 3) {
            iconResource = ResourceIds.getIdSixteen();
         }

         return iconResource;
      }
   }

   /**
    * Targets DownloadHandlerService with the given action plus three extras: the download id, the
    * mapped status and a true boolean. The request code is the download id, so different downloads
    * never replace each other's intents. FLAG_UPDATE_CURRENT refreshes the extras of a matching
    * existing intent, and FLAG_IMMUTABLE keeps receivers from altering it.
    */
   private PendingIntent createPendingIntent(String clickAction, int notificationStatus, int id) {
      Intent intent = new Intent(this.context, DownloadHandlerService.class);
      intent.setAction(clickAction);
      String idKey = decrypt_string.decrypt(new int[]{30777, 92, 65, 77, 75, 88, 102, 90, 85, 80, 90, 82, 102, 93, 86, 78, 87, 85, 86, 88, 93, 102, 80, 93, 74});
      intent.putExtra(idKey, id);
      String statusKey = decrypt_string.decrypt(new int[]{6200, 93, 64, 76, 74, 89, 103, 91, 84, 81, 91, 83, 103, 92, 87, 79, 86, 84, 87, 89, 92, 103, 76, 65, 72, 93});
      intent.putExtra(statusKey, notificationStatus);
      String fromNotificationKey = decrypt_string.decrypt(new int[]{30202, 159, 130, 142, 136, 155, 165, 156, 136, 149, 151, 165, 148, 149, 142, 147, 156, 147, 153, 155, 142, 147, 149, 148});
      intent.putExtra(fromNotificationKey, true);
      return PendingIntent.getService(this.context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
   }

   /**
    * A flag of 1 or more selects getIdSeventeen, otherwise getIdTwentyThree. Progress and
    * visibility calls target this id, so the getIdTwelve layout needs whichever view it names.
    */
   private int getActionViewId(int downloadId) {
      DownloadSettings downloadSettings = DownloadSettings.getInstance(downloadId);
      int cardStyle = downloadSettings.getIntFlag(decrypt_string.decrypt(new int[]{644, 225, 234, 229, 230, 232, 225, 219, 234, 235, 240, 237, 226, 237, 231, 229, 240, 237, 235, 234, 219, 241, 237}));
      if (cardStyle >= 1) {
         return ResourceIds.getIdSeventeen();
      } else {
         return ResourceIds.getIdTwentyThree();
      }
   }
}
