/*
 * Parses an ad's template JSON into a LayoutNode tree and hands it to the listener set through
 * setRenderer. With render mode 1 the parsing runs on the calling thread; otherwise it runs in a
 * NamedRunnable submitted to TaskExecutor. parseAndRender reads two string fields that must
 * themselves hold JSON text, plus two nested objects, and builds a DynamicTemplateParser from
 * them. After parsing it applies optional extra style data and delivers the result. setRenderer
 * has to be called before render; otherwise the onLoad call throws, is caught, and nothing is
 * delivered.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import com.bytedance.sdk.component.adexpress.dynamic.render.DynamicLoadListener;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;
import com.bytedance.sdk.component.adexpress.model.AdInfo;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DynamicRenderTask implements DynamicRenderEngine {
    private DynamicLoadListener renderer;

    @Override
    public void render(AdInfo info) {
        // In mode 1 the listener is called on the caller's thread; in any other mode it is called
        // on an executor thread, with 5 passed through as execute's second argument.
        if (info.getRenderMode() == 1) {
            Logger2.log(decrypt_string.decrypt(new int[]{52591, 43, 22, 1, 14, 2, 6, 12, 33, 14, 27, 6, 25, 10, 63, 14, 29, 28, 10, 29}), decrypt_string.decrypt(new int[]{12566, 102, 119, 100, 101, 115, 54, 121, 120, 54, 99, 127, 54, 98, 126, 100, 115, 119, 114}));
            parseAndRender(info);
        } else {
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{37693, 89, 68, 83, 92, 80, 84, 94, 77, 92, 79, 78, 88})) {
                @Override
                public void run() {
                    Logger2.log(decrypt_string.decrypt(new int[]{10237, 185, 132, 147, 156, 144, 148, 158, 179, 156, 137, 148, 139, 152, 173, 156, 143, 142, 152, 143}), decrypt_string.decrypt(new int[]{28165, 117, 100, 119, 118, 96, 37, 106, 107, 37, 107, 106, 107, 37, 112, 108, 37, 113, 109, 119, 96, 100, 97}));
                    parseAndRender(info);
                }
            }, 5);
        }
    }

    private void parseAndRender(AdInfo info) {
        try {
            JSONObject root = info.getTemplateJson();

            // The data and map fields are JSON text inside strings. If either is missing or
            // malformed, the JSONObject constructor throws and the outer catch ends the render.
            String strData = root.optString(decrypt_string.decrypt(new int[]{10768, 100, 117, 125, 96, 124, 113, 100, 117, 79, 64, 124, 101, 119, 121, 126}));
            JSONObject jsonData = new JSONObject(strData);

            // optJSONObject may yield null. A null style object fails at its first use below and
            // is caught by the outer catch, while a null event object is passed to the parser as
            // is.
            JSONObject jsonStyle = root.optJSONObject(decrypt_string.decrypt(new int[]{58934, 85, 68, 83, 87, 66, 95, 64, 83}));
            JSONObject jsonEvent = root.optJSONObject(decrypt_string.decrypt(new int[]{10899, 210, 247, 192, 250, 233, 246}));

            String strMaps = root.optString(decrypt_string.decrypt(new int[]{18885, 161, 172, 163, 163, 154, 177, 160, 168, 181, 169, 164, 177, 160, 154, 149, 169, 176, 162, 172, 171}));
            JSONObject jsonMaps = new JSONObject(strMaps);

            DynamicTemplateParser parser = new DynamicTemplateParser(jsonData, jsonStyle, jsonEvent, jsonMaps);
            double screenWidth = info.getScreenWidth();
            int ratio = info.getRatio();

            // Screen width, ratio and two values read from the style object feed parser.render,
            // which builds the whole node tree.
            double version = jsonStyle.optDouble(decrypt_string.decrypt(new int[]{7228, 79, 95, 83, 78, 89, 99, 89, 68, 93, 95, 72, 99, 85, 13, 4, 82}));
            String root2 = jsonStyle.optString(decrypt_string.decrypt(new int[]{46986, 233, 229, 231, 231, 239, 228, 254, 213, 228, 255, 231, 213, 227, 187, 178, 228}));
            LayoutNode entity = parser.render(screenWidth, ratio, version, root2, info);

            // Failures in this optional step are swallowed and the entity is still delivered
            // without the url and id texts. A null entity also ends up here and is then passed on
            // as null.
            try {
                String childStyle = jsonStyle.optString(decrypt_string.decrypt(new int[]{141, 233, 244, 227, 236, 224, 228, 238, 210, 238, 255, 232, 236, 249, 228, 251, 232}));
                JSONObject jsonStyle2 = new JSONObject(childStyle);
                entity.setUrl(jsonStyle2.optString(decrypt_string.decrypt(new int[]{34736, 211, 223, 220, 223, 194})));
                entity.parseIdTexts(jsonStyle2.optJSONArray(decrypt_string.decrypt(new int[]{50843, 246, 250, 239, 254, 233, 242, 250, 247, 196, 248, 254, 245, 239, 254, 233})));
            } catch (Throwable ignored) {
            }

            renderer.onLoad(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRenderer(DynamicLoadListener renderer) {
        this.renderer = renderer;
    }
}
