package com.bytedance.sdk.component.adexpress.render;

import android.view.View;

import com.bytedance.sdk.component.adexpress.ClickInfo;

/**
 * The host's listener for clicks on a rendered ad.
 */
public interface AdInteractionListener {
    void onClick(View view, int type, ClickInfo clickInfo);

    void onClickWithIndex(View view, int type, ClickInfo clickInfo, int index);

    void onClickWithExtra(View view, int type, ClickInfo clickInfo, int extra);
}
