/*
 * Shows an AdDislikeDialog in a Robolectric activity over a FilterOption of two JSON words plus a
 * default, then taps one row. The ad's container goes to the dialog through updateContainer before
 * show, and it is what the tap later hides. The rows are read as the first child of the dialog's
 * content view.
 */
package com.bytedance.sdk.openadsdk.core.dislike.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.dislike.filter.FilterOption;
import com.bytedance.sdk.openadsdk.core.dislike.filter.FilterWord;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad's dislike dialog lists its option's words (the default word last); the word the user taps
 * is chosen and hides the ad's container.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDislikeDialogTest {

    /**
     * One word object with only title and value entries, no children.
     */
    private static JSONObject word(String title, String value) throws Exception {
        return new JSONObject().put(decrypt_string.decrypt(new int[]{3533, 164, 169}), title)
                .put(decrypt_string.decrypt(new int[]{1789, 147, 156, 144, 152}), value);
    }

    @Test
    public void theDialogListsTheWordsAndATappedWordIsChosenAndHidesTheAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONArray words = new JSONArray().put(word("boring", "1")).put(word("too loud", "2"));
        FilterOption option = new FilterOption(new JSONObject().put(decrypt_string.decrypt(new int[]{25460, 18, 29, 24,
                0, 17, 6, 43, 3, 27, 6, 16, 7}), words), new FilterWord("not interested", "0"));
        // The string passed here is what option.getSelectedId returns below.
        AdDislikeDialog dialog = new AdDislikeDialog(activity, option, "feed", false);
        FrameLayout container = new FrameLayout(activity);
        // Set before show, so the tap below has a container to hide.
        dialog.updateContainer(container);
        dialog.show();
        // The rows sit in the first child of the dialog's content frame, one TextView per word.
        LinearLayout list = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);

        // Two JSON words plus the default make three rows, with the default last.
        assertEquals(3, list.getChildCount());
        assertEquals("boring", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("not interested", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals("feed", option.getSelectedId());

        // Tapping the second row (too loud) must select only that word, set the container to GONE
        // and dismiss the dialog.
        list.getChildAt(1).performClick();

        assertTrue(option.getWords().get(1).isSelected());
        assertFalse(option.getWords().get(0).isSelected());
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(dialog.isShowing());
    }
}
