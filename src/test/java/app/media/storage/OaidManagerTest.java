package app.media.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valtevio.rhsdk.util.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The splash's OAID entry: the stored OAID, handed on once per request; a parsed answer stored for the next one. */
@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    // tokens of the answer's hidden keys (success flag, limit flag, OAID) and of the store's directory and file name
    private static final String SUCCESS = "s822dacdae4f20528";
    private static final String LIMITED = "sea466fe890847cdb";
    private static final String OAID = "sc0988001adcc6c7d";
    private static final String DIR = "s51fa5583fc5c2358";
    private static final String FILE = "s2574b3d6d5d8911f";

    private final Application app = RuntimeEnvironment.getApplication();
    private final OaidManager manager = OaidManager.getInstance();
    private final List<String> ids = new ArrayList<>();

    @Before
    public void freshPrefs() {
        // the store caches the first test's preferences for the whole sandbox
        ReflectionHelpers.setStaticField(PreferenceStore.class, "prefs", null);
    }

    @Test
    public void aParsedOaidIsStoredAndTheNextRequestHandsItOn() throws Exception {
        manager.getOaid(app, (info, tag) -> ids.add(info.getDeviceId()));
        assertEquals(1, ids.size());

        // the answer arrives after this request's one result: stored, not handed on again
        manager.parseResponse(new JSONObject().put(SUCCESS, true).put(LIMITED, false).put(OAID, "A1B2C3D4").toString(),
                (info, tag) -> ids.add(info.getDeviceId()));
        assertEquals(1, ids.size());
        assertTrue(new File(app.getFilesDir(), DIR + "/" + FILE).exists());

        manager.getOaid(app, (info, tag) -> ids.add(info.getDeviceId()));
        assertEquals("A1B2C3D4", ids.get(1));
    }
}
