package com.bytedance.sdk.openadsdk.core.ugeno.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.view.View;

import com.bytedance.sdk.openadsdk.device.SensorCallback;
import com.bytedance.sdk.openadsdk.device.SensorUtil;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.ht;
import com.xiaomi.ad.mediation.sdk.io_2;
import com.xiaomi.ad.mediation.sdk.ka;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The template's shake widget: once bound to a shown node it waits for a shake that reaches the template's threshold
 * and raises the node's event to its listener, at most once per the template's interval. The value keys are hidden
 * strings (README), so the template here carries their tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownWidgetTest {
    private SensorEventListener sensorListener;
    private final List<Object[]> raised = new ArrayList<>();

    @After
    public void tearDown() {
        SensorUtil.setCallback(null);
    }

    @Test
    public void aShakeReachingTheThresholdRaisesTheNodesEventOncePerInterval() {
        // the host lets the SDK use sensors and registers them itself
        SensorUtil.setCallback(new SensorCallback() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onSensorRegistered(Context context, SensorEventListener listener, int sensorType, int delay) {
                sensorListener = listener;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ka node = new ka(activity);
        activity.setContentView(node.o());
        Map<String, Object> values = new HashMap<>();
        values.put(decrypt_string.decrypt(new int[]{12152, 11, 16, 25, 19, 29, 39, 14, 25, 20, 13, 29}), 12);
        values.put(decrypt_string.decrypt(new int[]{41005, 78, 76, 65, 78, 88, 65, 76, 89, 68, 66, 67, 114, 64, 72, 89, 69, 66, 73}), 1000);
        node.info = new io_2();
        node.info.a(values);

        CountdownWidget widget = new CountdownWidget(activity);
        ht.a_2 action = new ht.a_2("open");
        widget.yp_3 = node;
        widget.q = "shake";
        widget.e = new ht(action);
        widget.p_4 = (gt n, String type, ht.a_2 a) -> raised.add(new Object[]{n, type, a});
        widget.p(new Object[0]);
        widget.o();

        shake(3, 4, 5); // about 7 m/s²: below the threshold
        assertEquals(0, raised.size());
        shake(8, 8, 6); // about 12.8 m/s²
        shake(8, 8, 6); // again within the interval
        assertEquals(1, raised.size());
        assertSame(node, raised.get(0)[0]);
        assertEquals("shake", raised.get(0)[1]);
        assertSame(action, raised.get(0)[2]);

        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        shake(8, 8, 6);
        assertEquals(2, raised.size());

        widget.mr(); // the node goes: the widget stops listening
        node.o().setVisibility(View.GONE);
        sensorListener = null;
        widget.o(); // not shown: it does not start again
        assertNull(sensorListener);
    }

    private void shake(float x, float y, float z) {
        sensorListener.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION))
                .setValues(new float[]{x, y, z}).setTimestamp(1).build());
    }
}
