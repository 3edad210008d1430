/*
 * Text component that, after the base ut runs, writes a fixed default text to its TextView
 * whenever the text field p is null or empty.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.yp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ka;

/**
 * 文本为空时显示默认文本的文本组件。
 */
public class p extends ka {

    public p(Context context) {
        super(context);
    }

    @Override
    public void ut() {
        super.ut();
        if (TextUtils.isEmpty(p)) {
            ((TextView)b_3).setText(decrypt_string.decrypt(new int[]{57477, 93558, 94018}));
        }
    }
}
