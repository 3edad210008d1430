package com.bytedance.sdk.openadsdk.core.ugeno.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bytedance.sdk.component.base.ContextHolder;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.common.decrypt_string;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dynamic template's cache asked to take the template that the settings give (type 2): it
 * fetches the template's files from a local server. A fresh download opens its part file with a
 * hidden mode (the component FileDownloader's), so the job stops there (README "Hidden strings"):
 * the template is not taken and its resources are not ready.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateResourceManagerTest {
    private MockWebServer server;

    @Before
    public void start() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        TemplateResourceManager.getInstance().clearTemplate();
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("<html></html>"));
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        TemplateResourceManager.getInstance().clearTemplate();
        SdkSettings.getInstance().onUpdated(null);
    }

    @Test
    public void aNewTemplatesFilesAreFetchedAndTheDownloadStopsAtTheHiddenFileMode() throws Exception {
        // The template's keys are the names the template parser reads (TemplateNode.parse).
        JSONObject file = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{51005, 72, 79, 81}), server.url("/t/index.html").toString())
                .put(decrypt_string.decrypt(new int[]{38273, 236, 229, 180}), "0123456789abcdef0123456789abcdef");
        JSONObject template = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{49312, 206, 193, 205, 197}), "feed")
                .put(decrypt_string.decrypt(new int[]{16172, 90, 73, 94, 95, 69, 67, 66}), "1.0.0")
                .put(decrypt_string.decrypt(new int[]{59946, 71, 75, 67, 68}), "7")
                .put(decrypt_string.decrypt(new int[]{26312, 186, 173, 187, 167, 189, 186, 171, 173, 187}), new JSONArray().put(file));
        SdkSettings.getInstance().onUpdated(new JSONObject().put("template_data", new JSONObject().put("2", template)));

        TemplateResourceManager.getInstance().updateTemplate();

        assertEquals("/t/index.html", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertFalse(TemplateResourceManager.getInstance().isResourcesReady());
    }
}
