/*
 * Tests the singleton client's fetchValue against a fake service that Robolectric binds in place
 * of the real one. Each test first clears the client's cached remoteService, so no service kept
 * from an earlier test carries over. fetchOnWorker calls fetchValue on a separate thread and pumps
 * the main looper while waiting, so connection callbacks posted to the main thread get delivered.
 * The fake Binder checks the interface descriptor, reads the package, skips one string and reads
 * the caller. It then echoes the transaction code, package and caller, so one string shows
 * everything that was sent.
 */
package app.remote.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The vendor id service: bound from a worker thread, asked with this app's package and the caller's id name. */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceClientTest {
    // tokens of the service's hidden package, class and interface descriptor, and of the client's fallback answers
    private static final ComponentName SERVICE = new ComponentName("sfdb219984b7900d1", "s4ac7b61cdad5f08b");
    private static final String DESCRIPTOR = "s9de28b80a597eb0b";
    private static final String NOT_BOUND = "s1650524d48a39cd3";
    private static final String ON_MAIN_THREAD = "s0254e031ee088ae8";

    private final Application app = RuntimeEnvironment.getApplication();
    private final RemoteServiceClient client = RemoteServiceClient.InstanceHolder.instance;

    @Before
    public void unbound() {
        // The client is a shared singleton, so the service it kept from the previous test is
        // dropped here.
        client.remoteService = null;
    }

    private String fetchOnWorker(String caller) throws InterruptedException {
        // A one-element array lets the lambda store its result; join gives a happens-before edge,
        // so the read at the end sees the worker's write.
        String[] answer = new String[1];
        Thread worker = new Thread(() -> answer[0] = client.fetchValue(app, caller));
        worker.start();
        // Idling once before joining could miss callbacks posted later, so the looper is idled
        // again every 10 ms until the worker ends.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        return answer[0];
    }

    @Test
    public void fetchValueBindsTheServiceAndAsksIt() throws Exception {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(DESCRIPTOR);
                String pkg = data.readString();
                // This string is read only to move the parcel on to the caller, and its value is
                // not checked.
                data.readString();
                String caller = data.readString();
                reply.writeNoException();
                // For example, transaction code 1 from this app with caller OUID gives
                // "1:<package>:OUID", which the first test expects.
                reply.writeString(code + ":" + pkg + ":" + caller);
                return true;
            }
        };
        // From here on, a bindService for SERVICE connects to this Binder.
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, service);

        assertEquals("1:" + app.getPackageName() + ":OUID", fetchOnWorker("OUID"));
        // After a successful bind the client keeps the generated proxy in remoteService.
        assertTrue(client.remoteService instanceof IRemoteService.Stub.Proxy);
    }

    @Test
    public void onTheMainThreadOrWithoutAServiceItAnswersItsFallbacks() throws Exception {
        // This call runs on the test thread, which is the main looper's thread, so the answer is
        // the main-thread fallback.
        assertEquals(ON_MAIN_THREAD, client.fetchValue(app, "OUID"));

        // With SERVICE declared unbindable, bindService fails, and the worker call answers
        // NOT_BOUND.
        shadowOf(app).declareComponentUnbindable(SERVICE);
        assertEquals(NOT_BOUND, fetchOnWorker("OUID"));
    }
}
