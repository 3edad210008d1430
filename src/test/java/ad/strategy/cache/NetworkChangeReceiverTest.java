package ad.strategy.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.dialog.MessageDialog2;
import com.yd.mtrdzndsr.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.display.AdManager2;

/**
 * The network receiver as the facade registers it for the game's activity: a connectivity broadcast without a
 * network shows one forced network dialog, whose buttons open the settings or close the game's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    // the action NetworkChangeReceiver.register listens for, and the settings action of the dialog's confirm button
    private static final String CONNECTIVITY = decrypt_string.decrypt(new int[]{38214, 39, 40, 34, 52, 41, 47, 34, 104, 40, 35, 50, 104, 37, 41, 40, 40, 104, 5, 9, 8, 8, 3, 5, 18, 15, 16, 15, 18, 31, 25, 5, 14, 7, 8, 1, 3});
    private static final String SETTINGS = decrypt_string.decrypt(new int[]{19156, 181, 186, 176, 166, 187, 189, 176, 250, 167, 177, 160, 160, 189, 186, 179, 167, 250, 135, 145, 128, 128, 157, 154, 147, 135});

    @Test
    public void withoutANetworkOneForcedDialogOffersTheSettingsOrClosesTheGame() throws Exception {
        java.lang.reflect.Field instance = AdManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RhSdkManager.getInstance().setActivity(activity);
        AdManager2.getInstance().attachActivity(activity);
        NetworkChangeReceiver.register(activity);

        activity.sendBroadcast(new Intent(CONNECTIVITY));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog2);
        assertTrue(dialog.isShowing());

        // a second broadcast while it shows opens no other dialog
        activity.sendBroadcast(new Intent(CONNECTIVITY));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog.findViewById(R.sd43f7b8546007d26.s4b9b5ea11f55f6e7).performClick();
        assertEquals(SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.sd43f7b8546007d26.sdc4e98ef8427c642).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        NetworkChangeReceiver.unregister(activity);
    }
}
