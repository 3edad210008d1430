/*
 * Builds a full-size, opaque white panel that lays out a supplied EditText beside a transparent
 * button on the right, both centred vertically, with 16-pixel padding on every side. Click
 * listeners set on the panel are attached to the button instead.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.common.decrypt_string;

class TextInputOverlay extends RelativeLayout {
    protected Button button;
    protected Context context;
    protected EditText editText;
    protected Rect margins;
    protected Rect padding;

    public TextInputOverlay(Context context, EditText editText) {
        super(context);
        this.editText = editText;
        this.context = context;
        this.padding = new Rect(16, 16, 16, 16);
        this.margins = new Rect(0, 0, 0, 0);
        this.createUI();
        // -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
        this.setBackgroundColor(-1);
    }

    protected void createUI() {
        // -1 is MATCH_PARENT in both directions.
        this.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.button = new Button(this.context);
        this.button.setId(View.generateViewId());
        // The label is a resource id looked up at runtime by name, type and package, rather than a
        // compile-time R constant.
        this.button.setText(this.context.getResources().getIdentifier(decrypt_string.decrypt(new int[]{37473, 14, 10}), decrypt_string.decrypt(new int[]{32263, 116, 115, 117, 110, 105, 96}), decrypt_string.decrypt(new int[]{34326, 119, 120, 114, 100, 121, 127, 114})));
        LayoutParams params = new LayoutParams(-2, -2);
        // Rule 15 is CENTER_VERTICAL and rule 11 is ALIGN_PARENT_RIGHT.
        params.addRule(15);
        params.addRule(11);
        this.button.setLayoutParams(params);
        // Colour 0 makes the button background fully transparent.
        this.button.setBackgroundColor(0);
        this.addView(this.button);
        LayoutParams params2 = new LayoutParams(-1, -2);
        params2.addRule(15);
        // Rule 0 is LEFT_OF the button, so the field fills the width the button leaves. This rule
        // is why the button needs the generated id.
        params2.addRule(0, this.button.getId());
        this.editText.setLayoutParams(params2);
        this.addView(this.editText);
        this.setPadding(this.padding.left, this.padding.top, this.padding.right, this.padding.bottom);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.button.setOnClickListener(listener);
    }
}
