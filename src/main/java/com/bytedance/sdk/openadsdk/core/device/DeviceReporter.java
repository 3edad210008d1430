package com.bytedance.sdk.openadsdk.core.device;

import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * The SDK's device-use signals: a session id per process start, the device fingerprint, how long and how often the
 * SDK ran, the latest ad show status and the latest touch, and the signature that an ad event carries.
 */
public class DeviceReporter {
    private static final String SESSION_ID = UUID.randomUUID().toString();
    private static volatile String fingerprint;
    private static volatile long cumulativeSeconds;
    private static volatile int useCount;
    private static volatile int statusCount;
    private static volatile int statusType;
    private static volatile long lastTouchTime;
    private static volatile int lastTouchSource;

    public static String getSessionId() {
        return SESSION_ID;
    }

    /** The build's fingerprint, brand and model, digested once per process. */
    public static String getDeviceFingerprint() {
        if (fingerprint == null) {
            fingerprint = digest(Build.FINGERPRINT + '|' + Build.BRAND + '|' + Build.MODEL);
        }
        return fingerprint;
    }

    /** Keeps the SDK's total use time (seconds) and the number of uses. */
    public static void recordTimestamp(long cumulativeSeconds, int useCount) {
        DeviceReporter.cumulativeSeconds = cumulativeSeconds;
        DeviceReporter.useCount = useCount;
    }

    /** Keeps the latest count of an ad status (type 1: shows, type 2: events sent). */
    public static void reportStatus(int count, int type) {
        statusCount = count;
        statusType = type;
    }

    public static void reportTouch(MotionEvent event) {
        if (event != null) {
            lastTouchTime = event.getEventTime();
            lastTouchSource = event.getSource();
        }
    }

    /**
     * Signs an event: the digest of its name, the SDK's start time, the ad's seed, the process flag and this session;
     * null without a seed, so that the event carries no device status.
     */
    public static String buildSignature(String eventName, long startTime, String seed, int processFlag) {
        if (TextUtils.isEmpty(seed)) {
            return null;
        }
        return digest(eventName + '|' + startTime + '|' + seed + '|' + processFlag + '|' + SESSION_ID);
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
