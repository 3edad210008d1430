package ad.strategy.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.soldevel.ad.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The native ad holder's containers: the formats that draw their ad into a container (7 and 8) get it in the
 * activity's window. The paths that inflate a layout stop at its hidden name (README).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdHolderTest {
    private Activity activity;
    private ViewGroup content;
    private ViewGroup decor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        decor = (ViewGroup) activity.getWindow().getDecorView();
    }

    private static AdConfig config(int delay, int format, boolean autoClose) {
        AdConfig config = new AdConfig();
        config.setDelay(delay);
        config.setOrientation(format);
        config.setAutoClose(autoClose);
        return config;
    }

    @Test
    public void aTemplateAdGetsAContainerInTheContentThatTakesItsTaps() {
        NativeAdHolder holder = new NativeAdHolder();

        assertNull(holder.createView(activity, config(0, 7, false), -1));

        assertSame(content, holder.adContainer.getParent());
        assertNotNull(holder.clickHelper);
        assertTrue(holder.adContainer.isClickable());
    }

    @Test
    public void theDelayAndAutoCloseChooseTheContainersPlace() {
        // delay 1: on the decor, no click handling
        NativeAdHolder holder = new NativeAdHolder();
        holder.createView(activity, config(1, 7, false), -1);
        assertSame(decor, holder.adContainer.getParent());
        assertNull(holder.clickHelper);

        // delay 3 closing by itself: on the decor too
        holder = new NativeAdHolder();
        holder.createView(activity, config(3, 7, true), -1);
        assertSame(decor, holder.adContainer.getParent());
        assertNull(holder.clickHelper);

        // the floating template (8): in the content, no click handling
        holder = new NativeAdHolder();
        holder.createView(activity, config(0, 8, false), -1);
        assertSame(content, holder.adContainer.getParent());
        assertNull(holder.clickHelper);
    }
}
