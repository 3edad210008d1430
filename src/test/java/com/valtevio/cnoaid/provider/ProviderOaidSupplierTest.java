/*
 * Checks that ProviderOaidSupplier reads the OAID from a content provider and reports the result
 * through an OaidCallback. provide() registers a one-row, one-column RoboCursor with Robolectric's
 * ShadowContentResolver for the provider URI. Results are checked right after getOaid without
 * idling a looper, so the callback is expected to fire during the call. A value reaches
 * onOaidAvailable; an empty value and a null cursor each reach onError instead of being thrown.
 */
package com.valtevio.cnoaid.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.valtevio.cnoaid.OAIDException;
import com.valtevio.cnoaid.OaidCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProviderOaidSupplierTest {
    // the manufacturer's provider and its column (tokens of the hidden names)
    private static final String PROVIDER = "s351255e7ce464e22";
    private static final String COLUMN = "se422242832f62333";

    /**
     * Holds OAID strings and errors together, in callback order, so one list shows both outcomes.
     */
    private final List<Object> results = new ArrayList<>();
    private final OaidCallback callback = new OaidCallback() {
        @Override
        public void onOaidAvailable(String oaid) {
            results.add(oaid);
        }

        @Override
        public void onError(Exception error) {
            results.add(error);
        }
    };

    @Test
    public void answersTheOaidOfTheManufacturerProvider() {
        provide("oaid-42");
        new ProviderOaidSupplier(RuntimeEnvironment.getApplication()).getOaid(callback);
        assertEquals(Collections.singletonList("oaid-42"), results);
    }

    @Test
    public void reportsAnEmptyOaidOrAMissingProviderAsAnError() {
        provide("");
        // An empty OAID string is reported to onError as an OAIDException rather than passed on as
        // a value.
        new ProviderOaidSupplier(RuntimeEnvironment.getApplication()).getOaid(callback);
        // Replaces the cursor for the same URI with null; the second supplier reports the
        // resulting NullPointerException through onError.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Uri.parse(PROVIDER), null);
        new ProviderOaidSupplier(RuntimeEnvironment.getApplication()).getOaid(callback);
        assertEquals(2, results.size());
        assertTrue(results.get(0) instanceof OAIDException);
        assertTrue(results.get(1) instanceof NullPointerException);
    }

    /**
     * Each call replaces the cursor for the provider URI, so the last value set is the one the
     * next supplier reads.
     */
    private static void provide(String oaid) {
        Application app = RuntimeEnvironment.getApplication();
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(COLUMN));
        cursor.setResults(new Object[][]{{oaid}});
        shadowOf(app.getContentResolver()).setCursor(Uri.parse(PROVIDER), cursor);
    }
}
