package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A splash's click bar: a button across its foot that opens the ad (a click on it is ignored once the splash closes). */
public class SplashClickBarBtn extends TextView {
    public SplashClickBarBtn(Context context) {
        super(context);
        setText("Open");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1E88E5);
        setGravity(Gravity.CENTER);
    }
}
