/*
 * Tests NebulaLogApiService and how AdNetworkReporter feeds it. setUp initialises the SDK channels
 * and the ad manager with a live activity. It then swaps the service's static requestQueue for a
 * Volley queue whose listener records each finished request. send delivers a command intent
 * straight to onStartCommand and waits for the serial executor to drain. awaitFinished pumps the
 * main looper until the expected number of requests has finished. Command 1 stores a config
 * without posting, commands 2 and 3 each post one signed request, and command 4 is what reportAll
 * starts the service with.
 */
package com.soldevel.nebula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.decrypt_string;
import com.google.gson.Gson;
import com.soldevel.nebula.log.DevLogRequest;
import com.soldevel.nebula.log.HclogRequest;
import com.soldevel.nebula.utils.ExecutorUtils;
import com.soldevel.nebula.utils.SdkUtils;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.util.PreferenceStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.display.AdManager2;

/** The log service takes its config and posts signed reports; the network reporter hands stored exposures to it. */
@RunWith(RobolectricTestRunner.class)
public class NebulaLogApiServiceTest {
    // the command and config extras, under the arrays AdNetworkReporter.startInit writes them with
    private static final String COMMAND = decrypt_string.decrypt(new int[] {23540, 135, 128, 149, 134, 128, 171, 151, 155, 153, 153, 149, 154, 144});
    private static final String CONFIG = decrypt_string.decrypt(new int[] {21355, 2, 5, 2, 31, 52, 8, 4, 5, 13, 2, 12});
    // the exposure list's preference key, under the array saveNetworkInfo writes it with
    private static final String EXPOSURES = decrypt_string.decrypt(new int[] {40247, 86, 83, 104, 89, 82, 67, 64, 88, 69, 92, 104, 94, 89, 81, 88, 104, 91, 94, 68, 67});

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The queue's listener fills this list, and awaitFinished compares its size with the expected
     * count.
     */
    private final List<Request<?>> finished = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RhSdkManager.getInstance().initChannels(app, app);
        // Robolectric's setup() drives the activity through create, start and resume before it is
        // attached.
        AdManager2.getInstance().attachActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // the service's Volley queue, watched for the requests it finishes
        RequestQueue queue = Volley.newRequestQueue(app);
        // Only REQUEST_FINISHED is recorded, so a request counts whether it ended with a response
        // or an error.
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished.add(request);
            }
        });
        // The field is static, hence set(null, ...). It must be replaced before any command runs
        // so the service's requests land in the watched queue. If the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field field = NebulaLogApiService.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        field.set(null, queue);
    }

    private static Intent command(int code) {
        // The command code travels as an int extra under COMMAND, and the service chooses its
        // action from it.
        return new Intent(RuntimeEnvironment.getApplication(), NebulaLogApiService.class).putExtra(COMMAND, code);
    }

    private static NebulaInitConfig config() {
        // The request-body checks later look for these exact strings among the top-level JSON
        // values.
        NebulaInitConfig config = new NebulaInitConfig();
        config.setGameCode("game-7");
        config.setSecret("secret-7");
        config.setChannel("channel-7");
        return config;
    }

    private void send(NebulaLogApiService service, Intent intent) throws Exception {
        // This only hands the intent to the service, which queues the work rather than finishing
        // it here.
        service.onStartCommand(intent, 0, 1);
        // commands run one at a time on the service's serial executor
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is queued behind the command's work on the same serial executor, so its
        // countdown proves that work has run. Waiting past 10 s fails the assertion.
        ExecutorUtils.runSerial(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private void awaitFinished(int count) throws Exception {
        // This waits up to 500 × 10 ms = 5 s. Each round idles the main looper, where Volley
        // delivers its results. The exact-count assertion also catches extra requests.
        for (int i = 0; i < 500 && finished.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, finished.size());
    }

    private static Set<String> values(Request<?> request) throws Exception {
        // Only top-level values are collected, as strings, and keys are ignored. A nested object
        // becomes its JSON text, so contains matches only a whole top-level value.
        JSONObject body = new JSONObject(new String(request.getBody(), "UTF-8"));
        Set<String> values = new HashSet<>();
        for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            values.add(String.valueOf(body.get(it.next())));
        }
        return values;
    }

    @Test
    public void theConfigIsTakenAndTheInitAndClickReportsArePostedToTheHiddenUrls() throws Exception {
        NebulaLogApiService service = Robolectric.buildService(NebulaLogApiService.class).create().get();
        send(service, command(1).putExtra(CONFIG, config()));
        // Command 1 only takes the config, so no request may have finished yet.
        assertTrue(finished.isEmpty());

        send(service, command(2));
        send(service, command(3));
        awaitFinished(2);

        // each URL is hidden: Volley refuses it and no response is delivered
        Map<String, Request<?>> byUrl = new HashMap<>();
        // The requests are indexed by URL so the order in which they finish does not matter; two
        // requests with one URL would leave only the last.
        for (Request<?> request : finished) {
            assertFalse(request.hasHadResponseDelivered());
            byUrl.put(request.getUrl(), request);
        }
        // The request objects are built only to read the URL each class posts to.
        Set<String> init = values(byUrl.get(new DevLogRequest(null).getUrl()));
        assertTrue(init.contains("game-7"));
        assertTrue(init.contains("channel-7"));
        assertTrue(values(byUrl.get(new HclogRequest(null).getUrl())).contains("game-7"));
    }

    @Test
    public void aNewServiceLoadsTheStoredConfigBeforeItReports() throws Exception {
        NebulaLogApiService first = Robolectric.buildService(NebulaLogApiService.class).create().get();
        send(first, command(1).putExtra(CONFIG, config()));
        // the config is stored in the background
        for (int i = 0; i < 500 && !"game-7".equals(SdkUtils.loadConfig(app).getGameCode()); i++) {
            Thread.sleep(10);
        }

        NebulaLogApiService second = Robolectric.buildService(NebulaLogApiService.class).create().get();
        // its first command only loads the stored config
        send(second, command(3));
        // The first command-3 send only loads the config, so two sends yield exactly one finished
        // request.
        send(second, command(3));
        awaitFinished(1);
        assertTrue(values(finished.get(0)).contains("game-7"));
    }

    @Test
    public void storedExposuresAreAppendedToAndReportAllHandsThemToTheService() {
        // an empty store answers the read's hidden default, which is no JSON list (README); here a list is stored
        PreferenceStore.clear(app);
        // The store starts with one exposure, p1, written as a JSON list.
        PreferenceStore.putString(EXPOSURES, "[{\"adType\":2,\"adPlace\":\"p1\",\"ecpm\":12345}]", app);
        // The appended p2 follows p1, making the two entries checked below.
        AdNetworkReporter.saveNetworkInfo(new Gson().fromJson("{\"adType\":4,\"adPlace\":\"p2\"}", AdNetworkInfo.class));
        assertEquals(2, AdNetworkReporter.loadNetworkInfoList().size());

        AdNetworkReporter.reportAll();

        List<String> places = new ArrayList<>();
        Intent intent;
        // This drains every started-service intent, checks that each targets the service with
        // command 4, and collects the place of every AdNetworkInfo extra in the order found.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(NebulaLogApiService.class.getName(), intent.getComponent().getClassName());
            assertEquals(4, intent.getIntExtra(COMMAND, 0));
            for (String key : intent.getExtras().keySet()) {
                if (intent.getExtras().get(key) instanceof AdNetworkInfo) {
                    places.add(((AdNetworkInfo) intent.getExtras().get(key)).getAdPlace());
                }
            }
        }
        // p1 before p2 shows the stored entry is handed on ahead of the appended one.
        assertEquals("[p1, p2]", places.toString());
        // the stored list is removed once handed on
        assertEquals(decrypt_string.decrypt(new int[] {16993}), PreferenceStore.getString(EXPOSURES, decrypt_string.decrypt(new int[] {16993}), app));
    }
}
