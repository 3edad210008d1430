/*
 * Checks ManufacturerDispatcher and the two readers it can use, each reporting a device id through
 * a callback that collects into ids. BinderIdClient binds a service and takes the id from the
 * reply to one transaction; UriIdReader reads the first row a content query returns and reports
 * null when there is none. The fake binder answers every transaction with "device-id-" plus its
 * code, so the expected id is device-id-1 for FIRST_CALL_TRANSACTION.
 */
package device.probe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The command bridge's stand-in names everything "" (the probe's data is empty), so the device whose
 * manufacturer is "" is the one the probe knows.
 */
@RunWith(RobolectricTestRunner.class)
public class ManufacturerDispatcherTest {
    /**
     * Callbacks can arrive from a thread other than the test's, hence a copy-on-write list.
     */
    private final List<String> ids = new CopyOnWriteArrayList<>();

    @Test
    public void answersThroughTheManufacturerIdService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("");
        bindIdService(app);
        // The dispatcher picks its reader by the manufacturer set just above.
        new ManufacturerDispatcher(ids::add).fetchDeviceId(app);
        awaitIds(2);
        // The dispatcher reports null first, then the service's id once the bound service
        // connects.
        assertEquals(Arrays.asList(null, "device-id-" + IBinder.FIRST_CALL_TRANSACTION), ids);
    }

    @Test
    public void answersThroughTheIdServiceBoundByClassNameOnceItConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindIdService(app);
        // fetchId runs off the main thread while awaitIds idles the main looper, where Robolectric
        // delivers the service connection.
        new Thread(() -> new BinderIdClient(app).fetchId(ids::add)).start();
        awaitIds(1);
        assertEquals(Collections.singletonList("device-id-" + IBinder.FIRST_CALL_TRANSACTION), ids);
    }

    @Test
    public void answersThroughTheManufacturerIdProvider() {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(""));
        cursor.setResults(new Object[][]{{"device-id-7"}});
        Application app = RuntimeEnvironment.getApplication();
        // Any query for this URI now returns the prepared cursor.
        shadowOf(app.getContentResolver()).setCursor(Uri.parse(""), cursor);
        // The reader reports before returning, so no looper idling is needed before the assertion.
        new UriIdReader(app).queryProvider(ids::add);
        assertEquals(Collections.singletonList("device-id-7"), ids);
    }

    @Test
    public void answersNoIdWhenTheManufacturerIdProviderHasNoRow() {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(""));
        // An empty result set, for which the reader reports a single null.
        cursor.setResults(new Object[0][]);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getContentResolver()).setCursor(Uri.parse(""), cursor);
        new UriIdReader(app).queryProvider(ids::add);
        assertEquals(Collections.singletonList(null), ids);
    }

    @Test
    public void answersNothingForAnotherManufacturer() {
        // With the manufacturer left at its default, the dispatcher reports one null and nothing
        // else.
        new ManufacturerDispatcher(ids::add).fetchDeviceId(RuntimeEnvironment.getApplication());
        assertEquals(Collections.singletonList(null), ids);
    }

    /** The id service answers each call with "device-id-" and the call's code. */
    private static void bindIdService(Application app) {
        // Robolectric hands this binder to any bindService call naming this component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The reply holds the no-exception header first, then the string the client reads.
                reply.writeNoException();
                reply.writeString("device-id-" + code);
                return true;
            }
        });
    }

    /** Runs the main looper until the callback holds count ids, or 5 s have passed. */
    private void awaitIds(int count) throws InterruptedException {
        // Returns without failing on timeout, leaving the caller's assertion to report the
        // shortfall.
        for (int i = 0; i < 500 && ids.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
