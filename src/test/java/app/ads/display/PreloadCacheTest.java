package app.ads.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.soldevel.ad.AdScene;
import com.soldevel.ad.AdStrategyData;
import com.soldevel.ad.ResultCallback;
import com.valtevio.netsdk.PluginLoader;
import com.valtevio.netsdk.RhSdkManager;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.strategy.cache.AdPreloader;
import ad.strategy.cache.AdStrategyManager;

/**
 * The preload cache as the facade fills it: once the ads are ready, the game's activity preloads the strategy's
 * banner (shown on the window and kept under the banner key) and native ads (kept by unit), and starts the timer of
 * the timed scene. Bringing the kept banner back on a return to the foreground stops before it (README).
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadCacheTest {
    // the banner key (AdManager2.showBannerAd's array) and the strategy entry's id key (AdStrategyManager's)
    private static final String BANNER_KEY = decrypt_string.decrypt(new int[]{17118, 156, 159, 144, 144, 155, 140});
    private static final String ID = decrypt_string.decrypt(new int[]{12331, 72, 74, 66, 79});
    private static final String ENTRIES = decrypt_string.decrypt(new int[]{50801, 16, 29, 5});

    private AdManager2 ads;
    private Activity activity;

    private static void resetSingleton(Class<?> type) throws Exception {
        java.lang.reflect.Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static AdStrategyData.SltItem scene(String scene, int unitId) throws Exception {
        AdStrategyData.SltItem item = new AdStrategyData.SltItem();
        item.setEt(Arrays.asList(scene));
        item.setAdc(new JSONArray().put(new JSONObject().put(ENTRIES, new JSONArray().put(new JSONObject().put(ID, unitId)))).toString());
        return item;
    }

    private static AdStrategyData.CaltItem unit(int id, String name, int placementType) {
        AdStrategyData.CaltItem unit = new AdStrategyData.CaltItem();
        unit.setCaid(id);
        unit.setPcd(name);
        unit.setPtp(placementType);
        return unit;
    }

    @Before
    public void setUp() throws Exception {
        resetSingleton(AdManager2.class);
        resetSingleton(com.soldevel.rhsdk.AdManager2.class);
        resetSingleton(PluginLoader.class);
        AdPreloader.bannerViews.clear();
        AdPreloader.nativeAds.clear();
        RhSdkManager.getInstance().initChannels(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = AdManager2.getInstance();
    }

    @Test
    public void theGamesActivityPreloadsTheStrategysAdsAndStartsTheTimerOnItsFirstLayout() throws Exception {
        // a banner unit (placement type 1) for the BANNER scene and TIMING_OUT (every 30 s), a template unit (7) for HOT_START
        AdStrategyData data = new AdStrategyData();
        AdStrategyData.SltItem timed = scene(AdScene.TIMING_OUT.name(), 1);
        timed.setItm(30);
        data.setSlt(Arrays.asList(scene(AdScene.BANNER.name(), 1), scene(AdScene.HOT_START.name(), 2), timed));
        data.setCalt(Arrays.asList(unit(1, "banner-unit", 1), unit(2, "native-unit", 7)));
        AdStrategyManager.getInstance().loadStrategy(data);
        // as the splash screen starts the ads; the mediation SDK answers ready 500 ms later
        ads.initAds(activity, new ResultCallback() {
            @Override public void onSuccess() { }
            @Override public void onFail(String msg) { }
        }, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // the game's activity: the preload runs on its content's first layout
        ads.attachActivity(activity);
        activity.findViewById(android.R.id.content).requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(AdPreloader.nativeAds.get("native-unit"));
        ViewGroup banner = AdPreloader.bannerViews.get(BANNER_KEY);
        assertNotNull(banner);
        assertTrue(banner.getChildCount() > 0);
        assertSame(activity.getWindow().getDecorView(), banner.getParent());

        // the timer started on that layout too: with no pause, the timed scene's banner shows once its 30 s are up
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int layers = decor.getChildCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(layers, decor.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(layers + 1, decor.getChildCount());
    }
}
