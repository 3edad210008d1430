/*
 * Posts and then cancels notification 7 through DownloadNotificationService. The manager's send
 * methods start the service with an intent. The test takes that intent from the shadow
 * application, hands it to onStartCommand itself, and waits for the notification to appear and
 * then disappear. Setup sets Downloader2's appContext by reflection, creates the "downloads"
 * channel and registers the NotificationManager under the name that decrypt_string yields for the
 * int array.
 */
package com.ss.android.socialbase.downloader.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.downloadlib.SharedDownload;
import com.ss.android.socialbase.downloader.downloader.Downloader2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The engine's notification service, with the notification service given under its hidden name:
 * a download's notification is posted and then cancelled through the manager's intents.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationServiceTest {

    @Test
    public void aPostedNotificationIsCancelledThroughTheManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The static context is set directly, without initialising the engine.
        ReflectionHelpers.setStaticField(Downloader2.class, "appContext", app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification below is built for the "downloads" channel, so the channel must exist
        // before posting.
        notifications.createNotificationChannel(new NotificationChannel("downloads", "Downloads", NotificationManager.IMPORTANCE_LOW));
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        // Registers the same manager the assertions read under that name, so a lookup by it
        // returns this manager.
        context.setSystemService(decrypt_string.decrypt(new int[]{13155, 13, 12, 23, 10, 5, 10, 0, 2, 23, 10, 12, 13}), notifications);
        ServiceController<DownloadNotificationService> controller = Robolectric.buildService(DownloadNotificationService.class).create();
        DownloadNotificationService service = controller.get();
        Notification shown = new Notification.Builder(app, "downloads").setSmallIcon(android.R.drawable.stat_sys_download).build();

        DownloadNotificationManager.getInstance().sendNotificationIntent(7, 1, shown);
        // Robolectric records started services instead of running them, so the intent is fetched
        // and delivered by hand, with start ids 1 and then 2.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // The check is polled rather than made at once.
        SharedDownload.waitFor(() -> shadowOf(notifications).getNotification(7) != null);

        DownloadNotificationManager.getInstance().sendCancelIntent(7);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        SharedDownload.waitFor(() -> shadowOf(notifications).getNotification(7) == null);
        // Ends the service's lifecycle after the cancel has been seen.
        controller.destroy();
    }
}
