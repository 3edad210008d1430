package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.brabedex.android.Helper;
import com.common.decrypt_string;
import com.google.android.gms.AdManager;
import com.unity3d.player.UnityPlayer;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.config.ReportConfig;
import com.valtevio.rhsdk.session.AccountManager;
import com.valtevio.rhsdk.session.PayManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.display.AdManager2;

/**
 * The start as the manifest gives it: the Application (BaseApp) and the game screen (MainActivity), which is taken
 * through its lifecycle without its first layout: that layout stops at a hidden resource name (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String LOGIN_EVENT = decrypt_string.decrypt(new int[]{41003, 71, 68, 76, 66, 69, 116, 89, 78, 88, 94, 71, 95});

    private final RhSdkManager channel = RhSdkManager.getInstance();
    private final AdManager2 ads = AdManager2.getInstance();
    private final int logLevel = ReportConfig.logLevel;

    @After
    public void reset() throws Exception {
        ReportConfig.logLevel = logLevel;
        // the facades are singletons of the whole run: the next test class starts with no plugins again
        for (Class<?> facade : new Class<?>[]{AccountManager.class, PayManager.class}) {
            field(facade, "instance").set(null, null);
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static ActivityController<MainActivity> openTheGameScreen() {
        return Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }

    private static String lastReport() {
        return AdManager.reports.get(AdManager.reports.size() - 1);
    }

    @Test
    public void theStartOpensTheGameScreenWithTheChannelLoginAndTheAdFacade() {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        int active = ads.getActiveCount();
        MainActivity screen = openTheGameScreen().get();

        // attach: the channel config is read, the native bridge has the Application
        assertEquals("1001", channel.getChannelCode());
        assertSame(app, Helper.saveContext);
        // the player view, followed by the Application's lifecycle callbacks
        assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertSame(screen, app.getCurrentActivity());
        // the channel SDK started with the screen; its login is refused (status 5), which the listener reports as 0
        assertSame(screen, channel.getActivityInstance());
        assertTrue(lastReport(), lastReport().startsWith(LOGIN_EVENT + " 0 "));
        // the ad facade has the screen and counted its start, and asks for the agreement (no agreement file is shipped)
        assertSame(screen, ads.getActivity());
        assertEquals(active + 1, ads.getActiveCount());
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(agreement.isShowing());
        assertEquals(decrypt_string.decrypt(new int[]{42328, 78869, 121398, 114911, 125870, 121442, 130153, 88665, 88665, 88665}),
                shadowOf(agreement).getTitle().toString());
    }

    @Test
    public void backEndsTheGameScreenThroughTheChannelsExit() {
        MainActivity screen = openTheGameScreen().get();

        // the login plugin lists exit: the channel's exit answer (10001) closes the game
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLoginListenerReportsOnlyStatus4And5() {
        openTheGameScreen();
        List<String> reports = AdManager.reports;

        channel.sendStatusToLogger(4, "in");
        assertEquals(LOGIN_EVENT + " 1 " + decrypt_string.decrypt(new int[]{37403, 124000, 118094, 126987, 114820}), lastReport());
        channel.sendStatusToLogger(5, "refused");
        assertEquals(LOGIN_EVENT + " 0 refused", lastReport());
        int count = reports.size();
        channel.sendStatusToLogger(8, "logged out");
        channel.sendStatusToLogger(1, "started");
        assertEquals(count, reports.size());
    }

    @Test
    public void theLifecycleAndAMovingTouchReachTheAdFacade() {
        ActivityController<MainActivity> screen = openTheGameScreen();
        int active = ads.getActiveCount();
        assertFalse(ads.isInForeground());

        // pause: counted down and marked as in the background (the facade's flag)
        screen.pause();
        assertEquals(active - 1, ads.getActiveCount());
        assertTrue(ads.isInForeground());
        // a lifted finger is no interaction; a moving one clears the flag
        screen.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(ads.isInForeground());
        screen.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        assertFalse(ads.isInForeground());
        // stop: in the background again; start and resume: counted and in front
        screen.stop();
        assertTrue(ads.isInForeground());
        screen.restart().resume();
        assertEquals(active, ads.getActiveCount());
        assertFalse(ads.isInForeground());
        screen.pause().stop().destroy();
    }
}
