package com.bytedance.sdk.openadsdk.core.ugeno.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The template's text components, on the mediation SDK's text node: the affixed one shows its
 * prefix, value and suffix, the other a default when its text is empty. The affix keys, the
 * defaults and the placeholder are hidden strings (README), so the prefix and suffix are their
 * hidden defaults here.
 */
@RunWith(RobolectricTestRunner.class)
public class TextComponentsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theAffixedTextShowsTheValueBetweenItsAffixes() {
        com.bytedance.sdk.openadsdk.core.ugeno.component.p.p component =
                new com.bytedance.sdk.openadsdk.core.ugeno.component.p.p(context);
        component.ut();
        TextView view = (TextView) component.e();
        String placeholder = view.getText().toString();

        component.av("15");
        String shown = view.getText().toString();
        assertTrue(shown.contains("15"));
        assertFalse(shown.equals(placeholder));
    }

    @Test
    public void anEmptyTextShowsTheDefault() {
        com.bytedance.sdk.openadsdk.core.ugeno.component.yp.p component =
                new com.bytedance.sdk.openadsdk.core.ugeno.component.yp.p(context);
        component.ut();
        assertFalse(TextUtils.isEmpty(((TextView) component.e()).getText()));

        component.av("Open");
        component.ut();
        assertEquals("Open", ((TextView) component.e()).getText().toString());
    }
}
