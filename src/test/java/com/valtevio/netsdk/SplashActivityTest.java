/*
 * Builds the splash activity through Robolectric's full setup and checks that its image view is
 * visible and shows the channel splash drawable, with the layout's view found by its R field name
 * as it stands.
 */
package com.valtevio.netsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.yd.mtrdzndsr.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The channel splash opens on its image (its layout and image found by their hidden names). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsItsImage() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ImageView image = activity.findViewById(R.sc625760e282b242f.s6d635eac085118de);
        assertEquals(View.VISIBLE, image.getVisibility());
        // Robolectric's drawable shadow records the resource ID the drawable was loaded from, so
        // this checks which image was set, not how it renders.
        assertEquals(R.drawable.channel_splash, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
