/*
 * Registers activities and intent filters in Robolectric's ShadowPackageManager, then checks what
 * AppOpener starts. launchApp opens a deep link only when some activity answers it, and the
 * started intent carries the link as its data and FLAG_ACTIVITY_NEW_TASK. openApp starts a
 * package's launcher activity. Both return false and start nothing when nothing answers.
 */
package com.ss.android.downloadlib.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Opening an ad's app: by its deep link when an activity answers it, else by the package's
 * launcher activity, which is the fallback the click handler takes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenerTest {
    private static final String PACKAGE = "com.example.game";
    private Application app;
    /**
     * Kept from setUp so each test can add the activities it needs to the package manager of that
     * test's application.
     */
    private ShadowPackageManager packages;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        packages = shadowOf(app.getPackageManager());
    }

    /**
     * Both calls are needed: addActivityIfNotPresent makes the component known, and the filter is
     * what lets intent resolution match it. Without the filter, no query finds the activity.
     */
    private void answer(ComponentName activity, IntentFilter filter) {
        packages.addActivityIfNotPresent(activity);
        packages.addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void deepLinkOpensTheActivityThatAnswersIt() throws Exception {
        ComponentName activity = new ComponentName(PACKAGE, PACKAGE + ".LinkActivity");
        // CATEGORY_DEFAULT is required because implicit intents passed to startActivity always
        // carry that category, so a filter without it would never match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("gamelink");
        answer(activity, filter);

        // The link carries a path and a query, but the filter names only a scheme, so any gamelink
        // URI resolves to this activity.
        assertTrue(AppOpener.launchApp(app, "gamelink://open?id=7"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("gamelink://open?id=7"), started.getData());
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from an application
        // context rather than from another activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void unansweredDeepLinkFailsAndThePackageLauncherIsTheFallback() throws Exception {
        ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".MainActivity");
        // ACTION_MAIN with CATEGORY_LAUNCHER is the pair a package's launcher entry is matched on.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        answer(launcher, filter);

        // No filter answers "otherlink", so launchApp itself does not fall back to the launcher;
        // the fallback is the separate openApp call below.
        assertFalse(AppOpener.launchApp(app, "otherlink://open"));
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(AppOpener.openApp(app, PACKAGE));
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void packageWithoutLauncherOrEmptyLinkOpensNothing() throws Exception {
        // Nothing is registered under this package, so there is no launcher to start; an empty
        // link is refused as well.
        assertFalse(AppOpener.openApp(app, "com.example.missing"));
        assertFalse(AppOpener.launchApp(app, ""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
