package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A splash's countdown: its view shows the seconds left, one less each second from start; its listener is told of
 * the start and, at 0, of the end. A start while it runs goes on from the seconds left; an ended one stays ended.
 */
public class CountDownView {
    private final TextView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;
    private int secondsLeft = 3;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            view.setText(String.valueOf(secondsLeft));
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onFinish();
            }
        }
    };

    public CountDownView(Context context) {
        view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        view.setGravity(Gravity.CENTER);
        view.setText(String.valueOf(secondsLeft));
    }

    public View getView() {
        return view;
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setCountDownTime(int seconds) {
        secondsLeft = seconds;
        view.setText(String.valueOf(seconds));
    }

    public void start() {
        if (secondsLeft <= 0) {
            return;
        }
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(tick, 1000);
    }
}
