/*
 * Runs the engine's multi-process path inside one Robolectric JVM. bindable creates a service and
 * registers its binder so that later binds to that component receive it. HostProvider supplies the
 * service connection, the proxy and the cache connection. waitFor pumps the main looper until a
 * condition holds. The tests start a download through the remote proxy against a MockWebServer,
 * drive the cache service through its connection, and ask the proxy to remove a finished
 * download's file. tearDown undoes the process name, the provider and two static fields so the
 * next test starts in the main-process mode.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.database.CacheServiceConnection;
import com.ss.android.socialbase.downloader.db.DbDownloadCache;
import com.ss.android.socialbase.downloader.downloader.BinderProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.downloader.IDownloadManager;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.downloader.SqlDownloadCacheService;
import com.ss.android.socialbase.downloader.impls.DownloadServiceConnection;
import com.ss.android.socialbase.downloader.impls.RemoteDownloaderProxy;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The engine's independent-process mode, with Robolectric binding the services in this process. A
 * host turns multi-process mode on in its builder and hands the engine its Provider, made of the
 * engine's own parts. The tests share one sandbox (the app's native library loads once), so the
 * mode is switched off again after each test; the engine has no call for that.
 */
@RunWith(RobolectricTestRunner.class)
public class IndependentProcessJobsTest {
    /**
     * Each test gets a fresh save directory, which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();
    private Application app;
    /**
     * Passed as the main-thread listener. The assertions read its heard list of event names and
     * its failure field.
     */
    private final DownloadJobsTest.Events events = new DownloadJobsTest.Events();

    /** The host's Provider: the engine's connection, proxy and cache connection for the independent process. */
    static class HostProvider implements Downloader2.Provider {
        /**
         * A single connection per provider, returned by every getDelegate call.
         */
        private final DownloadServiceConnection delegate = new DownloadServiceConnection();
        private RemoteDownloaderProxy proxy;

        @Override
        public DownloadServiceDelegate getDelegate() {
            return delegate;
        }

        @Override
        public BinderProvider getDbCache(Callback callback) {
            // Each call makes a new connection that reports to the caller's callback.
            CacheServiceConnection connection = new CacheServiceConnection();
            connection.setCallback(callback);
            return connection;
        }

        @Override
        public synchronized IDownloadManager getService() {
            if (proxy == null) {
                proxy = new RemoteDownloaderProxy();
            }
            return proxy;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Restores the main process name, which the download test changes to the independent one.
        ShadowApplication.setProcessName(app.getPackageName());
        Downloader2.setDownloadSetting(null);
        // Resets downloadInMultiProcess to false and monitorDelegate to null. The field's type
        // picks the value because null cannot be stored in a primitive boolean field.
        for (String name : new String[]{"downloadInMultiProcess", "monitorDelegate"}) {
            Field field = Downloader2.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
        }
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 seconds in all, then
     * one last idle and an assert. A condition that never holds therefore fails the test instead
     * of hanging it. The supplier may run many times, so it can itself be a retried call.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Robolectric binds in this process: the service's binder is handed to whoever binds it. */
    private IBinder bindable(Class<? extends android.app.Service> service) {
        Intent intent = new Intent(app, service);
        // Creates the service and takes its binder from onBind. Registering that binder under the
        // component name makes bindService for this service deliver it. The binder is also
        // returned, for tests that connect by hand.
        IBinder binder = Robolectric.buildService(service, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), binder);
        return binder;
    }

    @Test
    public void aDownloadGoesThroughTheRemoteProxyToTheBoundServiceAndStopsAtItsTempFile() throws Exception {
        // This JVM plays the app's independent process (the manifest's), so that the service keeps
        // its own records; the proxy and the connection run here as in the main process.
        String process = app.getPackageManager().getServiceInfo(new ComponentName(app, IndependentProcessDownloadService.class), 0).processName;
        // Ties the test to the manifest: the service must run in a process whose name ends in
        // ":independent".
        assertTrue(process.endsWith(":independent"));
        ShadowApplication.setProcessName(process);
        Downloader2.setDownloadSetting(new HostProvider());
        bindable(IndependentProcessDownloadService.class);
        Downloader.initOrCover(new DownloaderBuilder(app) {
            @Override
            public boolean isDownloadInMultiProcess() {
                return true;
            }
        }, true);

        // A 10-byte body, which is why the remote record reports 10 total bytes at the end.
        server.enqueue(new MockResponse().setBody("0123456789"));
        // needIndependentProcess(true) sends the task to the independent service. The returned id
        // is used for the handler lookups below.
        int id = DownloadTaskBuilder.with(app).url(server.url("/files/r.bin").toString()).name("r.bin")
                .savePath(folder.getRoot().getPath()).mainThreadListener(events).needIndependentProcess(true).download();

        // The binding is delivered on the main looper, and the task is handed over once it is.
        waitFor(() -> server.getRequestCount() == 1);
        // The request is taken with a timeout, so a missing request fails the test instead of
        // blocking it.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/files/r.bin", request.getPath());
        waitFor(() -> events.failure != null);
        // The listener heard the remote run through its binder form; the temp file's open mode is
        // a hidden string (README), so the run fails there.
        assertEquals(List.of("start", "failed"), events.heard);
        assertTrue(events.failure.getErrorMessage().contains("IllegalArgumentException"));
        // Service type 1 and a RemoteDownloaderProxy handler show that the task was routed through
        // the proxy. The local engine's record has status -1, while the remote one knows the
        // 10-byte total.
        assertEquals(1, DownloadHandlerManager.getInstance().getServiceType(id));
        IDownloadManager remote = DownloadHandlerManager.getInstance().getServiceHandler(id);
        assertTrue(remote instanceof RemoteDownloaderProxy);
        assertEquals(-1, Downloader.getInstance(app).getDownloadInfo(id).getStatus());
        assertEquals(10, remote.getDownloadInfo(id).getTotalBytes());
    }

    @Test
    public void theCacheServiceAnswersItsQueriesThroughTheBinder() throws Exception {
        // Only the cache service is bound here; the connection below reaches it through that
        // binding.
        bindable(SqlDownloadCacheService.class);
        CacheServiceConnection connection = new CacheServiceConnection();
        DownloadInfo info = new DownloadInfo();
        info.setUrl("http://127.0.0.1/c.bin");
        info.setName("c.bin");
        info.setSavePath(folder.getRoot().getPath());
        int id = info.getId();
        // Before anything is written, the lookup returns null.
        assertNull(connection.getDownloadInfo(id));

        // The update is retried inside waitFor, with the main looper idled between tries, until it
        // returns true.
        waitFor(() -> connection.updateDownloadInfo(info));
        assertEquals("c.bin", connection.getDownloadInfo(id).getName());
        // Reading a DbDownloadCache directly shows that the write reached the database behind the
        // service, not only the connection.
        DbDownloadCache store = new DbDownloadCache();
        assertEquals("c.bin", store.getDownloadInfo(id).getName());
        connection.onDownloadPaused(id);
        // The pause sent through the connection changes the stored status to -2.
        assertEquals(-2, store.getDownloadInfo(id).getStatus());

        // Loading hands every record back through the client's binder.
        SparseArray<DownloadInfo> infos = new SparseArray<>();
        SparseArray<List<DownloadChunk>> chunks = new SparseArray<>();
        CountDownLatch loaded = new CountDownLatch(1);
        // loadAll fills both arrays and then runs the callback; the latch waits up to 10 seconds
        // for it.
        connection.loadAll(infos, chunks, loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        assertEquals("c.bin", infos.get(id).getName());

        // A successful delete returns true, and the lookup is null again afterwards.
        assertTrue(connection.deleteDownloadInfo(id));
        assertNull(connection.getDownloadInfo(id));
    }

    @Test
    public void theProxyPassesOnTheServicesAnswerForAFinishedDownloadWhoseFileIsGone() throws Exception {
        Downloader2.setDownloadSetting(new HostProvider());
        // The proxy is connected by hand with the service's binder, so no bindService call is
        // involved.
        RemoteDownloaderProxy proxy = new RemoteDownloaderProxy();
        proxy.onServiceConnected(bindable(IndependentProcessDownloadService.class));
        DownloadInfo info = new DownloadInfo();
        info.setUrl("http://127.0.0.1/gone.bin");
        info.setName("gone.bin");
        info.setSavePath(folder.getRoot().getPath());
        // Status -3 with a save path that holds no such file. The true result is the service's
        // answer, passed on by the proxy.
        info.setStatus(-3);

        assertTrue(proxy.removeFileIfExists(info));
    }
}
