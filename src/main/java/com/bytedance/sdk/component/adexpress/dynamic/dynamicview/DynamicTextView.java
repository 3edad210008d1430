package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;

/**
 * A text element: its text (the value the layout measured) in a TextView filling the widget.
 */
public class DynamicTextView extends DynamicBaseWidget {
    protected final TextView textView;

    public DynamicTextView(Context context, DynamicRootView rootView, LayoutNode node) {
        super(context, rootView, node);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(node.getStyle().getExtra());
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
