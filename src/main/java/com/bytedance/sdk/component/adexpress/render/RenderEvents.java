package com.bytedance.sdk.component.adexpress.render;

import android.view.View;

import com.bytedance.sdk.component.adexpress.ClickInfo;

/**
 * What a render's root view tells its render: the result of laying out its widgets (a failure
 * too, with its error code), and clicks on them.
 */
public interface RenderEvents {
    void onRenderSuccess(RenderResult result);

    void onClick(View view, int type, ClickInfo clickInfo);

    void onClickWithExtra(View view, int type, ClickInfo clickInfo, int extra);
}
