package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK's event agent (com.umeng.analytics.MobclickAgent), an outside service: it sends
 * nothing and keeps the events it is given, in order, each as its name and values.
 */
public class MobclickAgent {
    public static final List<String> events = new ArrayList<>();

    public enum PageMode {
        AUTO
    }

    public static void onProfileSignIn(String provider, String userId) {
        events.add("signIn " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        events.add("signOff");
    }

    public static void setPageCollectionMode(PageMode mode) {
        events.add("pageMode " + mode);
    }

    public static void onKillProcess(Context context) {
        events.add("killProcess");
    }
}
