package com.valtevio.netsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.common.decrypt_string;
import com.valtevio.rhsdk.config.LogLevel;
import com.valtevio.rhsdk.config.ReportConfig;
import com.valtevio.rhsdk.session.AccountManager;
import com.valtevio.rhsdk.session.PayManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Channel login, pay and exit through the login plugin (XiaoMiUser), the pay plugin (ActivityPayHandler) and the
 * channel SDK stand-in, driven as the start drives them: the Application attach loads the channel config, the game
 * screen registers its login listener and calls RhSdkManager.init.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoginPayExitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RhSdkManager manager = RhSdkManager.getInstance();
    private final MiCommplatform channel = MiCommplatform.getInstance();
    private final ChannelCoreTest.Recorder listener = new ChannelCoreTest.Recorder();
    private Activity activity;

    @Before
    public void start() {
        manager.initChannels(app, app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.addChannelListener(listener);
        ReportConfig.logLevel = LogLevel.LEVEL_1;
    }

    @After
    public void reset() throws Exception {
        channel.setLoginAnswer(MiCommplatform.LOGIN_REFUSED, null);
        channel.setPayAnswer(MiCommplatform.PAY_UNPAID);
        channel.setExitAnswer(MiCommplatform.EXIT_CONFIRMED);
        ReportConfig.logLevel = LogLevel.LEVEL_1;
        // the facades are singletons of the whole run: the next test class starts with no plugins again
        for (Class<?> facade : new Class<?>[]{AccountManager.class, PayManager.class}) {
            java.lang.reflect.Field instance = facade.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * On a device the connectivity service answers the hidden name that DeviceUtils.isNetworkAvailable asks for (the
     * code casts it to ConnectivityManager); here only this call puts it there (README: hidden strings).
     */
    private void networkUnderItsHiddenName() {
        ShadowContextImpl context = Shadow.extract(activity.getBaseContext());
        context.setSystemService(decrypt_string.decrypt(new int[]{8017, 50, 62, 63, 63, 52, 50, 37, 56, 39, 56, 37, 40}),
                activity.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private static YDPayParams order(String orderId) {
        YDPayParams params = new YDPayParams();
        params.setOrderID(orderId);
        params.setProductId("p1");
        params.setProductName("gems");
        params.setPrice(6);
        params.setExtension("role-1");
        return params;
    }

    @Test
    public void loginAtStartIsRefusedAndTheListenerGetsStatus5() {
        manager.init(activity);

        // 1: channel SDK started; 5: login failed (the build's network check stops it before the channel, see README)
        assertEquals("[1, 5]", listener.codes.toString());
        assertEquals(decrypt_string.decrypt(new int[]{64078, 26, 38, 43, 110, 32, 43, 58, 57, 33, 60, 37, 110, 32, 33, 57, 110, 39, 61, 110, 59, 32, 47, 56, 47, 39, 34, 47, 44, 34, 43}),
                listener.messages.get(1));
        assertFalse(PaySdkManager.getInstance().isLoggedIn());
        // the login plugin (slot 1) answers for the names it lists; the pay plugin (slot 2) for any name
        assertTrue(AccountManager.getInstance().isSupportMethod(decrypt_string.decrypt(new int[]{3798, 186, 185, 177, 185, 163, 162})));
        assertTrue(PayManager.getInstance().supportsMethod("any"));
    }

    @Test
    public void theChannelAnswerDecidesTheLogin() {
        networkUnderItsHiddenName();
        manager.init(activity);
        // refused by the channel: back to level 4 (started, not logged in), status 5 with the channel's code
        assertEquals("[1, 5]", listener.codes.toString());
        assertTrue(listener.messages.get(1), listener.messages.get(1).endsWith("(" + MiCommplatform.LOGIN_REFUSED + ")"));
        assertEquals(LogLevel.LEVEL_4, ReportConfig.logLevel);

        // a test's own sign-in answer: the account logs in (status 4, level 6)
        channel.setLoginAnswer(0, new MiAccountInfo("u1", "session-1", "nick"));
        AccountManager.getInstance().autoLogin();
        assertEquals("[1, 5, 4]", listener.codes.toString());
        assertTrue(PaySdkManager.getInstance().isLoggedIn());

        // a pending login (level 5) is not started twice; -12 closes the game's activities
        ReportConfig.logLevel = LogLevel.LEVEL_5;
        PaySdkManager.getInstance().login(activity);
        assertEquals(3, listener.codes.size());
        ReportConfig.logLevel = LogLevel.LEVEL_4;
        channel.setLoginAnswer(-12, null);
        PaySdkManager.getInstance().login(activity);
        assertTrue(activity.isFinishing());
        assertEquals(LogLevel.LEVEL_4, ReportConfig.logLevel);
    }

    @Test
    public void theAdPolicyOfABlackListedDeviceSkipsTheChannelLoginAsLoggedIn() {
        ShadowBuild.setFingerprint("generic/emulator");
        manager.init(activity);

        // 1: started (twice), 4: logged in, with no channel login and no account
        assertEquals("[1, 1, 4]", listener.codes.toString());
        assertTrue(PaySdkManager.getInstance().isLoggedIn());
    }

    private void payAndWait(String orderId) throws Exception {
        int before = listener.codes.size();
        PayManager.getInstance().handlePayRequest(order(orderId));
        for (int i = 0; i < 500 && listener.codes.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aPayRequestReportsPaidOnlyWhenTheChannelAnswersPaid() throws Exception {
        networkUnderItsHiddenName();
        channel.setLoginAnswer(0, new MiAccountInfo("u1", "session-1", "nick"));
        manager.init(activity);
        listener.clear();

        // the pay plugin supports the pay switch: order task, then the channel's pay, which answers unpaid (11)
        payAndWait("order-1");
        assertEquals("[11]", listener.codes.toString());
        assertEquals("order-1 null gems 6 x1 role-1", channel.purchases.get(channel.purchases.size() - 1).toString());

        // only the test's own answer makes it paid (10)
        channel.setPayAnswer(0);
        payAndWait("order-2");
        assertEquals("[11, 10]", listener.codes.toString());
    }

    @Test
    public void payIsRefusedBeforeTheChannelUnlessLoggedInAndOnline() {
        manager.init(activity);
        listener.clear();
        int purchases = channel.purchases.size();

        // not logged in: 11, and the account is logged out through the login plugin (9: no one was logged in)
        new ActivityPayHandler(activity).pay(order("order-2"));
        // logged in but offline (the build's network check): 11
        ReportConfig.logLevel = LogLevel.LEVEL_6;
        new ActivityPayHandler(activity).pay(order("order-3"));
        // SDK not started: 11, then the SDK starts (1) and a login is tried (5)
        ReportConfig.logLevel = LogLevel.LEVEL_1;
        new ActivityPayHandler(activity).pay(order("order-4"));

        assertEquals("[11, 9, 11, 11, 1, 5]", listener.codes.toString());
        assertEquals(purchases, channel.purchases.size());
    }

    @Test
    public void exitGoesToTheChannelAndItsAnswerFinishesTheActivity() {
        manager.init(activity);

        channel.setExitAnswer(0);
        AccountManager.getInstance().exit();
        assertFalse(activity.isFinishing());

        channel.setExitAnswer(MiCommplatform.EXIT_CONFIRMED);
        AccountManager.getInstance().exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountOperationsGoToTheLoginPlugin() {
        networkUnderItsHiddenName();
        manager.init(activity);
        listener.clear();

        // forwarded: the plugin's login, refused by the channel
        AccountManager.getInstance().autoLogin();
        // the plugin's switch: 8, then its logout, which with no one logged in reports 9; the plugin's logout: 9
        AccountManager.getInstance().switchAccount();
        AccountManager.getInstance().logout();
        List<String> answers = new ArrayList<>();
        AccountManager.getInstance().customInterface("data", "agent", answers::add);

        assertEquals("[5, 8, 9, 9]", listener.codes.toString());
        assertTrue(listener.messages.get(0).endsWith("(" + MiCommplatform.LOGIN_REFUSED + ")"));
        assertEquals(LogLevel.LEVEL_4, ReportConfig.logLevel);
        assertEquals("[]", answers.toString());
    }
}
