package com.ss.android.downloadlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.downloader.db.DbDownloadCache;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * The download engine and the ad layer's hooks outlive a test, and every download gets the same id
 * (the engine's key format is hidden, README): the download tests start and end without another
 * test's download, record and hooks.
 */
public final class SharedDownload {
    /** The storage permission's hidden name, as the download layer asks for it. */
    private static final int[] STORAGE_PERMISSION = {20347, 26, 21, 31, 9, 20, 18, 31, 85, 11, 30, 9, 22, 18, 8, 8,
            18, 20, 21, 85, 44, 41, 50, 47, 62, 36, 62, 35, 47, 62, 41, 53, 58, 55, 36, 40, 47, 52, 41, 58, 60, 62};

    private SharedDownload() {
    }

    /**
     * Binds the engine to this test's application and drops any download left under the shared id;
     * the application holds the storage permission that the download layer asks for.
     */
    public static void start(Application app) throws InterruptedException {
        Downloader.getInstance(app);
        ReflectionHelpers.setStaticField(Downloader2.class, "appContext", app);
        // The engine's database was opened under an earlier application, whose files went with
        // it: it opens again under this one, now (not at the end, where a second connection to the
        // same file could meet the engine's writes and find the file locked).
        Object db = ReflectionHelpers.getField(Downloader2.getDownloadCache(), "mDbCache");
        if (db instanceof DbDownloadCache) {
            ReflectionHelpers.setField(db, "helper", null);
            ((DbDownloadCache) db).getDownloadInfo(Downloader2.getDownloadId("any", "any"));
        }
        drop(app);
        // Each test's application is new: the ad layer starts again with it.
        ReflectionHelpers.setStaticField(DownloadManagerHolder.class, "instance", null);
        shadowOf(app).grantPermissions(decrypt_string.decrypt(STORAGE_PERMISSION));
    }

    /** Waits up to 30 s for a download's state, running the main thread's messages meanwhile. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Drops the shared download and unhooks the ad layer from the app downloader and the engine. */
    public static void end(Application app) throws InterruptedException {
        drop(app);
        AppDownloadHelper helper = AppDownloadHelper.getInstance();
        for (String hook : new String[]{"eventCallback", "downloadFailureListener", "downloadConfig",
                "downloadEventHandler", "networkStateListener"}) {
            ReflectionHelpers.setField(helper, hook, null);
        }
        Downloader.getInstance(app).setReserveWifiStatusListener(null);
        Downloader2.setDownloadMonitorListener(null);
        ((List<?>) ReflectionHelpers.getStaticField(Downloader2.class, "downloadListeners")).clear();
    }

    private static void drop(Application app) throws InterruptedException {
        int sharedId = Downloader2.getDownloadId("any", "any");
        Downloader downloader = Downloader.getInstance(app);
        DownloadSettings.removeCached(sharedId);
        for (int i = 0; i < 500 && downloader.isDownloading(sharedId); i++) {
            Thread.sleep(20);
        }
        // A cancel runs later on the engine's IO thread and stops whatever worker then holds the
        // id: only a download that is there is cancelled, and the cancel is waited for, so that it
        // cannot stop the next test's download.
        if (downloader.getDownloadInfo(sharedId) == null) {
            return;
        }
        downloader.cancel(sharedId, true);
        for (int i = 0; i < 500 && downloader.getDownloadInfo(sharedId) != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
