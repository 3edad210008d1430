/*
 * Checks that a template lookup through TemplateCacheManager ends with the SQLiteException raised
 * when the cache table is created from ExpressCache.buildTableSql. This happens before any network
 * or callback work. The MockWebServer is started with one queued response so that its request
 * count can show nothing was fetched. The recorded callback results show that neither callback
 * ran.
 */
package com.bytedance.sdk.component.adexpress.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteException;

import com.bytedance.sdk.component.base.ContextHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The template cache asked for a template that a local server serves. The cache's table is made
 * with hidden SQL (ExpressCache.buildTableSql), so the first look into the cache stops there,
 * before the server is asked (README "Hidden strings").
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateCacheTest {
    private MockWebServer server;

    @Before
    public void start() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aTemplateLookupStopsAtTheCacheTablesHiddenSql() {
        final List<String> results = new ArrayList<>();
        TemplateCacheManager.LoadCallback callback = new TemplateCacheManager.LoadCallback() {
            public void onSuccess() {
                results.add("success");
            }

            public void onFailure() {
                results.add("failure");
            }
        };
        String url = server.url("/template.json").toString();
        try {
            // The null arguments and the session id fill parameters this path never reaches. The
            // exception must escape synchronously for the catch below to see it.
            TemplateCacheManager.getInstance().loadTemplateWithCallback("banner", url, null, null, null, "session", callback);
            fail("the cache's table was made");
        } catch (SQLiteException expected) {
            // The SQLite message quotes the failing statement, so matching buildTableSql's text
            // ties the failure to table creation rather than to any other query.
            assertTrue(expected.getMessage().contains(ExpressCache.buildTableSql()));
        }
        // Zero requests shows the failure came before the template URL was fetched.
        assertEquals(0, server.getRequestCount());
        assertTrue(results.isEmpty());
    }
}
