/*
 * Shows MessageDialog2 on a Robolectric activity and checks its texts, which buttons are visible
 * and the boolean its callback receives for each button press. The first test builds the dialog
 * the way the network-lost dialog is built: a theme looked up by name, the forced flag and both
 * buttons. The second test uses the short constructor with only a confirm text. Views are found by
 * their R field names as they stand.
 */
package com.valtevio.rhsdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.util.ResourceHelper;
import com.yd.mtrdzndsr.mi.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The network-lost dialog as the ad layer's NetworkChangeReceiver opens it, and its one-button form. */
@RunWith(RobolectricTestRunner.class)
public class MessageDialog2Test {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Boolean> actions = new ArrayList<>();

    @Test
    public void networkLostDialogShowsItsTextsAndAnswersBothButtons() {
        // NetworkChangeReceiver.showDialog's theme lookup
        int theme = ResourceHelper.getIdentifier2(activity, decrypt_string.decrypt(new int[]{122, 3, 30, 37, 14, 19, 10, 9, 37, 30, 19, 27, 22, 21, 29}), decrypt_string.decrypt(new int[]{8091, 232, 239, 226, 247, 254}));
        // A zero ID would mean the name lookup found no style, so the test stops here before
        // building the dialog with it.
        assertNotEquals(0, theme);
        MessageDialog2 dialog = new MessageDialog2(activity, theme, "No network", (d, confirm) -> actions.add(confirm))
                .setCancelText("Quit").setConfirmText("Settings").setForced(true).setTitleText("Network");
        dialog.show();

        assertEquals("Network", text(dialog, R.sd43f7b8546007d26.s08e4799c7c6b53f8));
        assertEquals("No network", text(dialog, R.sd43f7b8546007d26.s0b168a77a0dfa21b));
        assertEquals("Quit", text(dialog, R.sd43f7b8546007d26.sdc4e98ef8427c642));
        // Confirm on a forced dialog reports true and leaves the dialog showing.
        dialog.findViewById(R.sd43f7b8546007d26.s4b9b5ea11f55f6e7).performClick();
        assertEquals("[true]", actions.toString());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.sd43f7b8546007d26.sdc4e98ef8427c642).performClick();
        // Cancel dismisses the dialog; by the time the main looper has run its queued work, the
        // callback has received false twice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true, false, false]", actions.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutCancelTextOnlyTheConfirmButtonShows() {
        RhSdkManager.getInstance().setActivity(activity);
        MessageDialog2 dialog = new MessageDialog2(activity, 0, "Retry later").setConfirmText("OK");
        dialog.show();

        // With no cancel text, the cancel button and this second view are hidden, and the confirm
        // button gets its own background, checked by the resource its drawable was created from.
        assertEquals(View.GONE, dialog.findViewById(R.sd43f7b8546007d26.sdc4e98ef8427c642).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.sd43f7b8546007d26.s5726cd3b41236429).getVisibility());
        assertEquals(R.sb7715275f4525ca5.sb1bb50ea0f13454c, shadowOf(dialog.findViewById(R.sd43f7b8546007d26.s4b9b5ea11f55f6e7).getBackground()).getCreatedFromResId());
    }

    private static String text(MessageDialog2 dialog, int id) {
        // This cast means the helper only suits IDs of text views.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
