/*
 * Text component that shows its middle text between fv and xv, both taken from attributes passed
 * to p(key, value). ut writes an initial text with a fixed middle part and centred gravity, and av
 * later puts the real middle value in. Both methods store the joined string in p and write it to
 * the TextView b_3.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.p;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ka;

/**
 * 支持设置前缀与后缀的文本组件。
 */
public class p extends ka {
    private String fv;
    private String xv;

    public p(Context context) {
        super(context);
    }

    @Override
    public void av(String value) {
        // An empty value, or one equal to a fixed marker string, is replaced by a fixed default
        // before joining.
        if (TextUtils.isEmpty(value) || TextUtils.equals(value, decrypt_string.decrypt(new int[]{782, 96, 123, 98, 98}))) {
            value = decrypt_string.decrypt(new int[]{43783});
        }
        // fv and xv are normalized the same way and keep the replaced value, so this call also
        // changes the fields.
        if (TextUtils.isEmpty(xv) || TextUtils.equals(xv, decrypt_string.decrypt(new int[]{782, 96, 123, 98, 98}))) {
            xv = decrypt_string.decrypt(new int[]{43783});
        }
        if (TextUtils.isEmpty(fv) || TextUtils.equals(fv, decrypt_string.decrypt(new int[]{782, 96, 123, 98, 98}))) {
            fv = decrypt_string.decrypt(new int[]{43783});
        }
        // Example: fv "A", value "5" and xv "B" give "A5B". b_3 is cast to TextView, so a view of
        // any other type throws ClassCastException.
        p = fv + value + xv;
        ((TextView) b_3).setText(p);
        ((TextView) b_3).requestLayout();
    }

    @Override
    public void p(String key, String value) {
        // The base class handles every key first, and two keys are then also stored here. key must
        // not be null because equals is called on it, and a repeated key overwrites the earlier
        // value.
        super.p(key, value);
        if (key.equals(decrypt_string.decrypt(new int[]{12464, 210, 213, 214, 223, 194, 213}))) {
            this.fv = value;
        } else if (key.equals(decrypt_string.decrypt(new int[]{26827, 170, 173, 191, 174, 185}))) {
            this.xv = value;
        }
    }

    @Override
    public void ut() {
        super.ut();
        // Uses its own marker and default strings, and whichever of ut or av runs first leaves its
        // replacement in the fields.
        if (TextUtils.isEmpty(xv) || TextUtils.equals(xv, decrypt_string.decrypt(new int[]{63998, 144, 139, 146, 146}))) {
            xv = decrypt_string.decrypt(new int[]{40762});
        }
        if (TextUtils.isEmpty(fv) || TextUtils.equals(fv, decrypt_string.decrypt(new int[]{63998, 144, 139, 146, 146}))) {
            fv = decrypt_string.decrypt(new int[]{40762});
        }

        // Shows a fixed placeholder between fv and xv until av sets the real value.
        this.p = this.fv + decrypt_string.decrypt(new int[]{60255, 121695, 121695}) + xv;
        ((TextView) b_3).setText(this.p);
        ((TextView) b_3).setGravity(Gravity.CENTER);
        ((TextView) b_3).requestLayout();
    }
}
