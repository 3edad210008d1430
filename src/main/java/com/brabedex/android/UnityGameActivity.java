package com.brabedex.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.unity3d.player.UnityPlayerActivity;
import com.yd.mtrdzndsr.mi.R;

import java.io.IOException;

/**
 * Unity activity that covers the player with a splash image for 3 seconds. It also manages one
 * background music player shared by all instances.
 */
public class UnityGameActivity extends UnityPlayerActivity {
    public UnityGameActivity() {

    }

    /**
     * Runs on the main looper. HANDLER_MSG_CALLJAVA messages are accepted but do nothing.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MSG_CALLJAVA:
                    break;
            }
        }
    };
    static final int HANDLER_MSG_CALLJAVA = 1000;

    private static MediaPlayer player;
    private static AssetManager assetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before super.onCreate sets up the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        // Portrait uses the first drawable, and any other orientation uses the second.
        int resId = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? R.drawable.playable_loading_background : R.drawable.overflow_menu_button;
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mUnityPlayer.addViewToPlayer(imageView, false);
        // onPause cancels this removal and onResume posts it again, so the 3 second wait restarts
        // after each resume.
        handler.postDelayed(runnable, 3000);
    }

    ImageView imageView;
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (null != imageView) {
                mUnityPlayer.removeViewFromPlayer(imageView);
            }
        }
    };

    /**
     * Plays the asset once. Unlike startMusic, it sets no completion listener and does not check
     * for an existing player.
     */
    public void prepareMusic() {

        player = new MediaPlayer();
        assetManager = getAssets();
        AssetFileDescriptor assetFileDescriptor;
        try {
            assetFileDescriptor = assetManager.openFd(decrypt_string.decrypt(new int[]{2690, 227, 227, 172, 239, 242, 177}));
            player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes an existing player, or builds a new one from the asset. The first completion
     * restarts playback and turns on looping, so later playback repeats.
     */
    public static void startMusic(Context context) {
        try {
            if (player != null) {
                player.start();
                return;
            }
            player = new MediaPlayer();
            assetManager = context.getAssets();
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd(decrypt_string.decrypt(new int[]{13122, 35, 35, 108, 47, 50, 113}));
            player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            player.prepare();
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    player.start();
                    player.setLooping(true);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void stopMusic(Context context) {
        if (player != null) {
            // reset before release. Setting player to null makes the next startMusic build a new
            // player.
            player.reset();
            player.release();
            player = null;
        }
    }

    public static boolean first = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (imageView != null) {
            handler.postDelayed(runnable, 3000);
        }
        // Music resumes only when first is set. onPause has already released the player, so
        // startMusic builds a new one.
        if (first) {
            startMusic(UnityGameActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
        try {
            // The player is released in both onPause and onStop. Whichever runs second finds null,
            // and exceptions from reset or release are ignored.
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {

        }
    }
}
