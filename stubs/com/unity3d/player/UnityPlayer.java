// Stand-in for the game engine's player view (com.unity3d.player.UnityPlayer), the host that the
// project's engine-side code runs in. No engine runs here: the player is a plain FrameLayout that
// shows the views put into it, and each UnitySendMessage is kept in a list that a test can read.
package com.unity3d.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Told when a video the engine showed has ended. */
    public interface PlaybackCompletionListener {
        void onPlaybackCompleted();
    }

    /** Every message sent to the game scripts: {game object, method, argument}. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        sentMessages.add(new String[]{gameObject, method, argument});
    }

    /** Puts the view over the player, filling it; with takeFocus it also gets the input focus. */
    public void addViewToPlayer(View view, boolean takeFocus) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (takeFocus) {
            view.setFocusable(true);
            view.requestFocus();
        }
    }

    public void removeViewFromPlayer(View view) {
        removeView(view);
    }
}
