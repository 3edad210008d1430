package com.bytedance.sdk.openadsdk.core.nativeexpress.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The express ad's JSON that its template renders from: the template's md5 and URL come from the ad's template
 * (its "material"), the old dynamic size info's from its second template; a page's whitelist keeps only the
 * listed keys; an image's header value is found by its URL. The JSON keys are hidden strings (README), so the
 * values are looked for in the JSON's text.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressJsonBuilderTest {

    private static AdData.TemplateInfo template(String id, String md5, String url) {
        AdData.TemplateInfo info = new AdData.TemplateInfo();
        info.setId(id);
        info.setMd5(md5);
        info.setUrl(url);
        info.setData("{}");
        // a dynamic template: setting it starts no preload of the express cache (no server here)
        info.setDynamicId("dynamic");
        return info;
    }

    @Test
    public void templateInfoComesFromTheAdsTemplateAndSizeInfoFromItsSecond() {
        AdData ad = new AdData();
        ad.setTemplateInfo(template("t1", "md5-main", "http://127.0.0.1/main.zip"));
        ad.setSecondTemplate(template("t2", "md5-second", "http://127.0.0.1/second.zip"));

        JSONObject templateInfo = ExpressJsonBuilder.buildTemplateInfo(320f, 180f, false, ad);
        assertNotNull(templateInfo);
        String text = templateInfo.toString();
        assertTrue(text.contains("md5-main"));
        assertTrue(text.contains("main.zip"));
        assertFalse(text.contains("md5-second"));

        String sizeInfo = ExpressJsonBuilder.buildSizeInfo(320f, 180f, true, ad).toString();
        assertTrue(sizeInfo.contains("md5-second"));
        assertFalse(sizeInfo.contains("md5-main"));
        assertEquals("t1", ExpressJsonBuilder.getTemplateId(ad));
    }

    @Test
    public void whitelistAndHeaderLookupRules() throws Exception {
        JSONObject source = new JSONObject().put("a", 1).put("b", 2);
        JSONObject filtered = ExpressJsonBuilder.filterByWhitelist(source,
                new JSONObject().put(tokenOfWhitelistKey(), new JSONArray().put("a")));
        assertEquals(1, filtered.length());
        assertEquals(1, filtered.getInt("a"));
        // no whitelist: the source itself
        assertSame(source, ExpressJsonBuilder.filterByWhitelist(source, new JSONObject()));

        AdData ad = new AdData();
        ad.getImageList().add(new ImageInfo("http://127.0.0.1/a.png", "first"));
        ad.getImageList().add(new ImageInfo("http://127.0.0.1/a.png", "second"));
        // the lookup takes the first image of the URL, the map keeps the last
        assertEquals("first", ExpressJsonBuilder.getHeaderValue(ad, "http://127.0.0.1/a.png"));
        Map<String, String> headers = ExpressJsonBuilder.getHeaderMap(ad);
        assertEquals("second", headers.get("http://127.0.0.1/a.png"));
        assertEquals(null, ExpressJsonBuilder.getHeaderValue(ad, "http://127.0.0.1/b.png"));
    }

    /** The whitelist's key, as the builder reads it (a hidden string: its token). */
    private static String tokenOfWhitelistKey() {
        return com.common.decrypt_string.decrypt(new int[]{7003, 48, 62, 34, 40});
    }
}
