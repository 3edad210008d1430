package com.dornelia.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start launcher (not a test): `mvn -q test -Pstart` runs it. Robolectric, as the Android host, creates the
 * manifest's Application; this then takes the manifest's launcher Activity through create, start and resume, runs
 * the main looper for a while, and takes it through pause, stop and destroy. The app's log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final int RUN_SECONDS = Integer.getInteger("start.seconds", 5);

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        say("Application " + app.getClass().getName() + " created");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            say("the manifest names no launcher activity (MainActivity is left out of the build)");
            return;
        }
        String name = launch.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            say(name + " is left out of the build");
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch);
        try {
            say(name + ": create");
            controller.create();
            View content = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
            say(name + ": content view " + (content == null ? "none" : content.getClass().getName()));
            say(name + ": start");
            controller.start().postCreate(null);
            say(name + ": resume");
            controller.resume();
            say(name + ": visible (first layout)");
            controller.visible();
            run(RUN_SECONDS);
            say(name + ": pause");
            controller.pause();
            say(name + ": stop");
            controller.stop();
            say(name + ": destroy");
            controller.destroy();
            run(1);
        } catch (RuntimeException e) {
            // as the Android host does with an exception on the main thread: the app ends there
            say("FATAL EXCEPTION on the main thread, the app ends:");
            e.printStackTrace(System.out);
        }
        say("done");
    }

    /** Lets the app's threads work in real time while the main looper's clock follows. */
    private static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void say(String text) {
        System.out.println("[start] " + text);
    }
}
