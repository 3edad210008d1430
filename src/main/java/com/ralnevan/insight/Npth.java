package com.ralnevan.insight;

import android.content.Context;

import com.ralnevan.insight.crash.CrashHandler;
import com.ralnevan.insight.crash.JavaCrashSaver;
import com.ralnevan.insight.crash2.JavaCrashCollector;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.CallbackCenter;
import com.ralnevan.insight.runtime.LogIndex;
import com.ralnevan.insight.runtime.SessionInfo;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.schedule.TaskScheduler;

import java.util.Map;

/**
 * The crash monitor's entry: init installs the crash handler with its Java and launch savers and
 * starts the startup tasks; the host registers its callbacks here.
 */
public final class Npth {
    private static volatile boolean stopUpload;

    /**
     * A later call takes the new context, params and settings; the handler stays installed once.
     */
    public static synchronized void init(Context context, ICommonParams params, CrashConfig config) {
        AppConfig.init(context, params, config);
        Context appContext = AppConfig.getContext();
        CrashHandler handler = CrashHandler.getInstance();
        handler.setJavaCallback(new JavaCrashSaver(appContext));
        handler.setLaunchCallback(new JavaCrashCollector(appContext));
        LogIndex.record(SessionInfo.START, String.valueOf(AppConfig.getInitTime()));
        TaskScheduler.create(TaskExecutor.getInstance().getHandler(), appContext).runAll();
    }

    /**
     * True once a crash has happened in this process, Java or native.
     */
    public static boolean hasCrash() {
        return CrashHandler.isHandlingCrash() || NativeImpl.isInitialized() && NativeImpl.hasNativeCrash();
    }

    /**
     * True on a thread that crashed while another crash was being handled.
     */
    public static boolean hasCrashWhenJavaCrash() {
        return CrashHandler.isCrashThread();
    }

    public static boolean isStopUpload() {
        return stopUpload;
    }

    /**
     * Keeps reports on disk from now on instead of sending them.
     */
    public static void stopUpload() {
        stopUpload = true;
    }

    /**
     * Tells the callback at once whether the monitor is started, that is whether its init has run.
     */
    public static void checkStarted(StartCallback callback) {
        callback.onResult(AppConfig.getContext() != null);
    }

    public static void registerCrashCallback(ICrashCallback callback, CrashType crashType) {
        CallbackCenter.getInstance().addCrashCallback(callback, crashType);
    }

    public static void registerOOMCallback(IOOMCallback callback) {
        CallbackCenter.getInstance().addOomCallback(callback);
    }

    public static void setCrashFilter(ICrashFilter filter) {
        CallbackCenter.getInstance().setCrashFilter(filter);
    }

    /**
     * Each tag goes into every later report's custom data.
     */
    public static void addTags(Map<String, String> tags) {
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            CallbackCenter.getInstance().addCustomData(tag.getKey(), tag.getValue());
        }
    }

    public static void addAttachUserData(AttachUserData data, CrashType crashType) {
        CallbackCenter.getInstance().addAttachUserData(data, crashType, false);
    }
}
