package com.bytedance.sdk.openadsdk.core.jsbridge;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.widget.action.WidgetActionCallback;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The page's widget action call tells the widget's host the action its code names (1 close, 2 open,
 * 3 refresh, 4 show, 5 hide) and nothing for another code; the code's key is the array the handler
 * reads it with (README "Hidden strings").
 */
public class ActionDispatchHandlerTest {
    private static final String ACTION = decrypt_string.decrypt(new int[]{35603, 90, 125, 103, 118, 97, 114, 112, 103, 122, 124, 125, 71, 106, 99, 118});

    private final StringBuilder told = new StringBuilder();
    private final ActionDispatchHandler handler = new ActionDispatchHandler(new WidgetActionCallback() {
        @Override
        public void close(JSONObject params) {
            told.append("close ");
        }

        @Override
        public void open(JSONObject params) {
            told.append("open ");
        }

        @Override
        public void refresh() {
            told.append("refresh ");
        }

        @Override
        public void show(JSONObject params) {
            told.append("show ");
        }

        @Override
        public void hide(JSONObject params) {
            told.append("hide ");
        }
    });

    @Test
    public void eachCodeReachesItsActionAndOthersNone() throws Exception {
        for (int code = 0; code <= 6; code++) {
            assertEquals(0, handler.invoke(new JSONObject().put(ACTION, code), null).length());
        }
        handler.invoke(new JSONObject(), null);
        assertEquals("close open refresh show hide ", told.toString());
    }
}
