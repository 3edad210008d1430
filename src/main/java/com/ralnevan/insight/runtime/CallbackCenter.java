/*
 * Process-wide registry, reached through one eagerly made instance, where the host's registrations
 * are kept and report code reads them back. Lists are copy-on-write and maps concurrent, so a
 * registration on any thread can overlap a crash path that iterates the lists; custom data is
 * guarded by the instance lock and handed out only as a copy.
 */
package com.ralnevan.insight.runtime;

import com.ralnevan.insight.AttachUserData;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.ICrashFilter;
import com.ralnevan.insight.IOOMCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Holds what the host registered: crash callbacks per type, out-of-memory callbacks, user-data
 * suppliers per type, custom fields and the crash filter.
 */
public final class CallbackCenter {
    private static final CallbackCenter instance = new CallbackCenter();
    private final List<ICrashCallback> javaCrashCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> launchCrashCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> anrCrashCallbacks = new CopyOnWriteArrayList<>();
    private final List<IOOMCallback> oomCallbacks = new CopyOnWriteArrayList<>();
    private final Map<CrashType, List<AttachUserData>> attachUserData = new ConcurrentHashMap<>();
    private final Map<CrashType, List<AttachUserData>> extraAttachUserData = new ConcurrentHashMap<>();
    private final JSONObject customData = new JSONObject();
    private volatile ICrashFilter crashFilter;

    public static CallbackCenter getInstance() {
        return instance;
    }

    /**
     * A callback for LAUNCH hears launch crashes, one for ANR hears ANRs, one for JAVA hears the
     * other crashes.
     */
    public void addCrashCallback(ICrashCallback callback, CrashType crashType) {
        // Any crash type other than these three is ignored, and the callback is not stored.
        if (crashType == CrashType.LAUNCH) {
            launchCrashCallbacks.add(callback);
        } else if (crashType == CrashType.JAVA) {
            javaCrashCallbacks.add(callback);
        } else if (crashType == CrashType.ANR) {
            anrCrashCallbacks.add(callback);
        }
    }

    public void addOomCallback(IOOMCallback callback) {
        oomCallbacks.add(callback);
    }

    /**
     * An extra supplier's fields go to a report section of their own.
     */
    public void addAttachUserData(AttachUserData data, CrashType crashType, boolean extra) {
        // A type's list is created with its first supplier, so a type with none stays absent from
        // the map, and the getters below return null for it rather than an empty list.
        Map<CrashType, List<AttachUserData>> map = extra ? extraAttachUserData : attachUserData;
        List<AttachUserData> list = map.get(crashType);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            map.put(crashType, list);
        }
        list.add(data);
    }

    public void setCrashFilter(ICrashFilter filter) {
        crashFilter = filter;
    }

    /**
     * A repeated key replaces its value, and a null value removes the key; the exception a null
     * key raises is swallowed.
     */
    public synchronized void addCustomData(String key, String value) {
        try {
            customData.put(key, value);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The live list is returned, not a copy, so callers iterate it directly; copy-on-write keeps
     * that iteration consistent while other threads add.
     */
    public List<ICrashCallback> getJavaCrashCallbacks() {
        return javaCrashCallbacks;
    }

    public List<ICrashCallback> getLaunchCrashCallbacks() {
        return launchCrashCallbacks;
    }

    public List<ICrashCallback> getAnrCrashCallbacks() {
        return anrCrashCallbacks;
    }

    public List<IOOMCallback> getOomCallbacks() {
        return oomCallbacks;
    }

    /**
     * Null when nothing was registered for the type.
     */
    public List<AttachUserData> getAttachUserData(CrashType crashType) {
        return attachUserData.get(crashType);
    }

    public List<AttachUserData> getExtraAttachUserData(CrashType crashType) {
        return extraAttachUserData.get(crashType);
    }

    /**
     * Serializing and reparsing under the lock gives callers a separate object they can add report
     * fields to without touching the stored data; on failure an empty object is returned.
     */
    public synchronized JSONObject getCustomData() {
        try {
            return new JSONObject(customData.toString());
        } catch (Throwable e) {
            return new JSONObject();
        }
    }

    public ICrashFilter getCrashFilter() {
        return crashFilter;
    }

}
