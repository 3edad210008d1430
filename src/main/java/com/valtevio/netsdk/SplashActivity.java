/*
 * Shows a splash screen, fades its image in over two seconds, then opens a main activity found by
 * class name. onCreate sets a layout looked up by name, and startSplashAnimation finds or inflates
 * the image and attaches the fade. The fade's end callback then calls launchMainActivity.
 */
package com.valtevio.netsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.decrypt_string;

public class SplashActivity extends Activity {

    /**
     * 启动主 Activity
     */
    private void launchMainActivity() {
        String mainActivityClassName = decrypt_string.decrypt(new int[]{50493,70,100,121,111,117,110,121,118,98,122,92,80,88,98,124,94,73,84,75,84,73,68,64});
        try {
            // Class.forName resolves the target at run time. If it fails, the trace is printed and
            // the splash stays on screen, since finish is never reached.
            Class<?> mainActivityClass = Class.forName(mainActivityClassName);
            Intent intent = new Intent(this, mainActivityClass);
            startActivity(intent);
            // finish removes the splash, so Back from the main screen does not return to it.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 播放启动画面的淡入动画
     */
    private void startSplashAnimation() {
        // Alpha 0.0 to 1.0 runs from fully transparent to fully opaque.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setRepeatMode(AlphaAnimation.REVERSE);
        // Zero repeats means the fade plays once, so onAnimationRepeat is never reached and the
        // repeat mode does not affect playback.
        animation.setRepeatCount(0);
        animation.setDuration(2000L);

        Resources resources = this.getResources();
        String packageName = this.getPackageName();

        String splashIdName = decrypt_string.decrypt(new int[]{52797,68,89,79,85,98,78,77,81,92,78,85,98,84,80,90});
        String idType = decrypt_string.decrypt(new int[]{46909,84,89});
        // getIdentifier returns 0 when no resource has that name; findViewById then finds no view,
        // which sends control to the fallback below.
        int splashViewResId = resources.getIdentifier(splashIdName, idType, packageName);
        ImageView splashImage = (ImageView) this.findViewById(splashViewResId);

        if (splashImage == null) {
            // 当前布局中没有图片时，从备用布局中取第一个子视图
            String fallbackRootName = decrypt_string.decrypt(new int[]{1452,213,200,222,196,243,223,220,192,205,223,196,243,192,205,213,195,217,216});
            // Inflated with a null parent, and child 0 must be an ImageView or the cast throws.
            // setContentView then shows the inflated root in place of the layout set in onCreate.
            splashImage = (ImageView) ((RelativeLayout) LayoutInflater.from(this)
                    .inflate(
                            resources.getIdentifier(fallbackRootName, idType, packageName),
                            null)).getChildAt(0);
            setContentView((RelativeLayout) splashImage.getParent());
        }

        // setAnimation only attaches the fade, which runs when the view is next drawn. That is why
        // the listener set afterwards still catches its end.
        splashImage.setAnimation(animation);

        animation.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // 动画结束后跳转到主界面
                launchMainActivity();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources resources = this.getResources();
        String packageName = this.getPackageName();

        String layoutName = decrypt_string.decrypt(new int[]{39033,0,29,11,17,38,10,9,21,24,10,17});
        String layoutType = decrypt_string.decrypt(new int[]{63269,73,68,92,74,80,81});
        setContentView(resources.getIdentifier(layoutName, layoutType, packageName));

        startSplashAnimation();
    }
}
