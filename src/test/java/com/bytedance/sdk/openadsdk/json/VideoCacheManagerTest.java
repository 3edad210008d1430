/*
 * Checks where VideoCacheManager puts its two caches. With the SDK context set and cache_mode 0,
 * type 0 gives a CacheFileManager and type 1 a VideoCacheStore, and both sit under one base folder
 * directly inside the app's cache dir. The manager keeps paths and players in static fields. Each
 * test therefore clears them before it runs, using reflection for the private path fields, and
 * again afterwards along with the settings.
 */
package com.bytedance.sdk.openadsdk.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bykv.vk.openvk.component.video.api.cache.ConfigCallback;
import com.bykv.vk.openvk.component.video.cache.storage.CacheFileManager;
import com.bytedance.sdk.component.cache3.VideoCacheStore;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video cache is set up under the SDK's context, in the folder its settings' cache mode picks. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The cached cache paths and caches an earlier start may have left (the SDK's startup tasks and image loader make them). */
    @Before
    public void forgetCachedPaths() throws Exception {
        // Both fields are private and static, so they are cleared through reflection with a null
        // receiver. If either field is renamed, getDeclaredField throws NoSuchFieldException and
        // every test fails in setup.
        for (String name : new String[]{"videoCachePath", "adCachePath"}) {
            java.lang.reflect.Field path = VideoCacheManager.class.getDeclaredField(name);
            path.setAccessible(true);
            path.set(null, null);
        }
        // Also clears baseDir, both players and the settings before the test, not only after it.
        reset();
    }

    @After
    public void reset() {
        VideoCacheManager.baseDir = null;
        VideoCacheManager.primaryPlayer = null;
        VideoCacheManager.secondaryPlayer = null;
        SdkSettings.getInstance().onUpdated(null);
    }

    @Test
    public void bothCachesLiveInTheAppCacheFolderThatTheSettingsPick() throws Exception {
        SdkContext.setContext(app);
        // cache_mode 0 is what getCacheMode must report below.
        SdkSettings.getInstance().onUpdated(new JSONObject().put("cache_mode", 0));

        ConfigCallback primary = VideoCacheManager.getPlayerByType(0);
        ConfigCallback secondary = VideoCacheManager.getPlayerByType(1);

        assertTrue(primary instanceof CacheFileManager);
        assertTrue(secondary instanceof VideoCacheStore);
        assertEquals(0, VideoCacheManager.getCacheMode());
        // getParent equal to the app cache dir means the base folder is exactly one level below
        // it.
        File base = new File(VideoCacheManager.baseDir);
        assertEquals(app.getCacheDir().getAbsolutePath(), base.getParent());
        assertTrue(base.isDirectory());
        File videoDir = new File(primary.getVideoDir());
        assertEquals(base, videoDir.getParentFile());
        assertTrue(videoDir.isDirectory());
        // The second cache's temp folder also sits directly inside the base folder.
        assertEquals(base, new File(secondary.getTempDir()).getParentFile());
        assertTrue(VideoCacheManager.getVideoCachePath().startsWith(base.getPath()));
    }

    @Test
    public void aPlainFileWhereTheFolderGoesIsReplaced() throws Exception {
        SdkContext.setContext(app);
        SdkSettings.getInstance().onUpdated(new JSONObject().put("cache_mode", 0));
        // Index 4 of the stats holds a path whose parent is the base folder; that is how the test
        // finds the folder to replace.
        String[] stats = VideoCacheManager.getCacheStats();
        File base = new File(stats[4]).getParentFile();
        deleteTree(base);
        // A plain file now stands at the folder's path, so the next call must make the directory
        // again.
        assertTrue(base.createNewFile());

        VideoCacheManager.getPlayerByType(0);

        assertTrue(new File(VideoCacheManager.baseDir).isDirectory());
        assertEquals(8, stats.length);
    }

    /**
     * Deletes depth first; listFiles gives null for a plain or missing file, so those are simply
     * deleted, and failed deletes are ignored.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
