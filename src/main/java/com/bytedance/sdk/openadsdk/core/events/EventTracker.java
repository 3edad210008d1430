/*
 * Collects timestamps and details of one ad's lifecycle into a shared JSON object and sends it
 * once as a single event. Most report methods post a Runnable to the handler from HandlerHolder.
 * Each builds a small JSON entry stamped with the current time, then either stores it in data
 * under a key or appends it to one of two capped lists, eventList and durations. mergeData copies
 * incoming fields into data, marks the tracker loaded and triggers flushEvents, which sends data
 * through EventReporter at most once, and only when forced or both loaded and shown. A second
 * path, saveStatus, saveLoadResult and saveStats, fills extras on the caller's thread and hands it
 * to EventManager at most once, using startTime from reportStats to compute elapsed times.
 */
package com.bytedance.sdk.openadsdk.core.events;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.adexpress.webpool.WebViewPool;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.callback.EventCallback;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.bridge.ProviderManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements EventCallback; every public method returns nothing, so callers never learn whether an
 * entry was stored or a send happened.
 */
public class EventTracker implements EventCallback {
    /**
     * Both constructors replace this initial value. The tag is passed to EventReporter on send,
     * and several report methods compare it to decide whether a config value is also written.
     */
    private String tag = decrypt_string.decrypt(new int[]{56744,205,197,202,205,204,205,204,247,201,204});
    /**
     * Time of the latest reportStats run, in epoch milliseconds, and 0 until then. saveLoadResult
     * and saveStats subtract it from the current time, so a call before any reportStats run
     * records the current epoch time itself.
     */
    private AtomicLong startTime;
    private AdData adModel;
    /**
     * Accumulates keyed entries from the report methods and is the object flushEvents sends. An
     * entry under an existing key replaces the old one, except where putExtraChecked is told not
     * to overwrite.
     */
    private JSONObject data;
    /**
     * Created on first use by the save methods and sent through EventManager by saveStats. Unlike
     * data, it is written on the caller's thread rather than inside posted runnables.
     */
    private JSONObject extras;
    /**
     * Timing entries from recordDuration and recordTiming, which share one cap of 10 entries;
     * flushEvents copies them into data only when the list is non-empty.
     */
    private JSONArray durations;
    /**
     * Entries from reportEventList and reportTouch, capped at 10 by addToList.
     */
    private JSONArray eventList;
    /**
     * Set through setType and read only when a reportStats runnable runs, so a setType after that
     * run is not reflected in the stored entry.
     */
    private int type;
    /**
     * Written by saveStatus; while it is still 0, saveStats sends nothing.
     */
    private volatile int status;
    /**
     * Boxed flags that canReport unboxes. Each starts non-null, and the only writers assign true
     * or a primitive boolean, so unboxing always has a value.
     */
    private Boolean shown = false;
    private Boolean loaded = false;
    private Boolean forced = false;
    /**
     * Set after a send so flushEvents sends data at most once per tracker; nothing resets it.
     */
    private boolean sent = false;
    /**
     * One-shot guard for saveStats. It is set as soon as adModel is non-null, before the status
     * checks, so a call that returns early still uses up the single attempt.
     */
    private volatile boolean uploaded;

    /**
     * Builds a tracker that reports under tag for ad and writes entries into the given data object
     * itself.
     */
    public EventTracker(String tag, AdData ad, JSONObject data) {
        this.startTime = new AtomicLong();
        this.status = 0;
        this.uploaded = false;
        this.tag = tag;
        this.adModel = ad;
        this.data = data;
        // Both lists start empty, so flushEvents leaves them out until something is appended.
        this.eventList = new JSONArray();
        this.durations = new JSONArray();
    }

    // Events are only sent when forced, or once the ad is both loaded and shown.
    private boolean canReport() {
        // For example, shown true and loaded false gives false unless forced is true. Only
        // mergeData sets loaded, so without forcing nothing can be sent before a mergeData
        // runnable has run.
        return forced || (loaded && shown);
    }

    @Override
    public void markShown() {
        // Only sets the flag and does not flush, so a send that was blocked waiting for shown
        // needs a later flushEvents or mergeData call.
        shown = true;
    }

    @Override
    public void reportTimestamp() {
        // The try covers only getting the handler and posting. The runnable runs later on the
        // handler's thread, so anything it throws is not caught here; every posted method below
        // follows the same pattern.
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Stored under a fixed key in data, so a repeat call replaces the earlier
                    // timestamp.
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{26471,19,20}), timestamp);
                    putExtra(data, decrypt_string.decrypt(new int[]{20671,205,218,209,219,218,205,224,217,222,214,211,218,219}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{20025,110,92,91,79,80,92,78,109,80,84,92,109,75,88,90,82}), e.getMessage());
        }
    }

    @Override
    public void flushEvents() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs, so the flags seen are those at that moment,
                    // not at the time of the call. Returning here leaves sent false, so a later
                    // flush can still try.
                    if (!canReport()) return;
                    if (sent) return;
                    // Lists are attached only when non-empty. A JSON failure here is swallowed, so
                    // the rest of the send still goes ahead.
                    if (eventList != null && eventList.length() != 0){
                        try {
                            data.put(decrypt_string.decrypt(new int[]{17429,123,116,97,124,99,112,74,102,98,124,97,118,125,87,116,118,126,114,103,122,96,123,113,84,123,113,83,122,103,112,114,103,122,96,123,113}), eventList);
                        }catch (Exception e){
                        }
                    }
                    if (durations != null && durations.length() != 0){
                        try {
                            data.put(decrypt_string.decrypt(new int[]{59859,186,189,167,182,161,176,182,163,167,140,160,188,166,161,176,182}), durations);
                        }catch (Exception e){
                        }
                    }
                    // The whole data object is wrapped in a one-entry map. An identical array to
                    // decrypt_string.decrypt gives the map key here and the event label passed to
                    // sendAdMapEvent below.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(decrypt_string.decrypt(new int[]{40688,135,149,146,134,153,149,135,175,132,153,157,149,175,132,130,145,147,155}), data);
                    // Logs the full JSON only in debug mode. The null check matters for trackers
                    // made by the protected constructor, which leaves data null.
                    if (AdSettings.getInstance().isDebugMode()  && (data != null)){
                        String jsonData = data.toString();
                        Logger2.logDebug(decrypt_string.decrypt(new int[]{27979,28,46,41,61,34,46,60,31,34,38,46,31,57,42,40,32}), jsonData);
                    }
                    EventReporter.sendAdMapEvent(adModel, tag, decrypt_string.decrypt(new int[]{40688,135,149,146,134,153,149,135,175,132,153,157,149,175,132,130,145,147,155}), map);
                    // Set only after sendAdMapEvent returns; if that call throws, sent stays
                    // false.
                    sent = true;
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{14793,158,172,171,191,160,172,190,157,160,164,172,157,187,168,170,162}), e.getMessage());
        }
    }

    public void reportElapsed() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{52662,194,197}), timestamp);
                    putExtra(data, decrypt_string.decrypt(new int[]{35516,210,221,200,213,202,217,227,217,210,216,223,221,206,216,227,223,208,211,207,217}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{35930,13,63,56,44,51,63,45,14,51,55,63,14,40,59,57,49}), e.getMessage());
        }
    }

    public void reportEventList() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{13297,133,130}), timestamp);
                    putExtra(json, decrypt_string.decrypt(new int[]{60766,42,39,46,59}), decrypt_string.decrypt(new int[]{13591,121,118,99,126,97,114,72,114,121,99,114,101,81,120,101,114,112,101,120,98,121,115}));
                    // Appends to eventList rather than keying into data, so repeated calls keep
                    // separate entries until the list reaches 10.
                    addToList(eventList, json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{687,248,202,205,217,198,202,216,251,198,194,202,251,221,206,204,196}), e.getMessage());
        }
    }

    @Override
    public void reportStop() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{62054,18,21}), timestamp);
                    putExtra(data, decrypt_string.decrypt(new int[]{37847,165,178,185,179,178,165,136,179,190,179,136,177,190,185,190,164,191}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{18071,192,242,245,225,254,242,224,195,254,250,242,195,229,246,244,252}), e.getMessage());
        }
    }

    @Override
    public void reportResume() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{44493,185,190}), timestamp);
                    putExtra(data, decrypt_string.decrypt(new int[]{23638,56,57,9,56,55,34,63,32,51,9,36,51,56,50,51,36}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{18869,226,208,215,195,220,208,194,225,220,216,208,225,199,212,214,222}), e.getMessage());
        }
    }

    public void reportTouch() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{38529,245,242}), timestamp);
                    putExtra(json, decrypt_string.decrypt(new int[]{56664,44,33,40,61}), decrypt_string.decrypt(new int[]{56129,47,32,53,40,55,36,30,36,47,53,36,51,3,32,34,42,38,51,46,52,47,37}));
                    // Same shape as the entry from reportEventList but with a different type
                    // value; both methods share eventList and its cap.
                    addToList(eventList, json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{62531,20,38,33,53,42,38,52,23,42,46,38,23,49,34,32,40}), e.getMessage());
        }
    }

    @Override
    public void reportClose() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{36550,178,181}), timestamp);
                    putExtra(data, decrypt_string.decrypt(new int[]{14678,33,51,52,32,63,51,33,9,58,57,55,50,9,37,35,53,53,51,37,37}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{24582,81,99,100,112,111,99,113,82,111,107,99,82,116,103,101,109}), e.getMessage());
        }
    }

    @Override
    public void reportAction(final String action) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{61177,141,138}), timestamp);
                    // The caller's action string is the key in data, so different actions keep
                    // separate entries and a repeated action keeps only its latest time. An empty
                    // or null action is ignored by putExtraChecked.
                    putExtra(data, action, json);
                    // Unless the tracker's tag matches one of two fixed values, the time is also
                    // written through ProviderManager as a string: the timestamp followed by a
                    // fixed suffix. reportString, reportCode, reportIntCode and reportLoad apply
                    // the same rule.
                    if (!tag.equals(decrypt_string.decrypt(new int[]{51284,39,36,56,53,39,60,11,53,48})) && !tag.equals(decrypt_string.decrypt(new int[]{13078,117,119,117,126,115,73,101,102,122,119,101,126,73,119,114}))){
                        ProviderManager.getInstance().setConfigValue(decrypt_string.decrypt(new int[]{26959,58,40,42,33,16,61,42,33,43,42,61}), decrypt_string.decrypt(new int[]{32866,12,3,22,11,20,7,61,16,7,12,6,7,16,61,17,23,1,1,7,17,17}), timestamp + decrypt_string.decrypt(new int[]{33896,88}));
                    }
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{14652,107,89,94,74,85,89,75,104,85,81,89,104,78,93,95,87}), e.getMessage());
        }
    }

    @Override
    public void reportFinish() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{29607,211,212}), timestamp);
                    putExtra(data, decrypt_string.decrypt(new int[]{22597,43,36,49,44,51,32,26,55,32,43,33,32,55,26,54,49,36,55,49}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{32165,242,192,199,211,204,192,210,241,204,200,192,241,215,196,198,206}), e.getMessage());
        }
    }

    public void reportReplay() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{13404,40,47}), timestamp);
                    putExtra(data, decrypt_string.decrypt(new int[]{35488,206,193,212,201,214,197,255,197,206,196,195,193,210,196,255,211,200,207,215}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{36157,106,88,95,75,84,88,74,105,84,80,88,105,79,92,94,86}), e.getMessage());
        }
    }

    /** The end card's video stopped. */
    public void stopVideo() {
        recordTime("video_stop");
    }

    /** The end card's video set back to its start, ahead of a replay. */
    public void resetVideo() {
        recordTime("video_reset");
    }

    /** The end card's page began to load. */
    public void onPageStarted() {
        recordTime("page_start");
    }

    /** The end card's page loaded; a failed load goes to reportError. */
    public void onLoadSuccess() {
        recordTime("load_success");
    }

    /** Keeps the time of the named step in data, as the report methods above do; a repeat keeps the latest. */
    private void recordTime(final String key) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    // Unlike the report methods, the inner key is the plain string ts and the
                    // outer key is the name the caller gives.
                    putExtra(json, "ts", System.currentTimeMillis());
                    putExtra(data, key, json);
                }
            });
        } catch (Throwable e) {
            // If posting fails, the step name is also used as the log tag.
            Logger2.logError(key, e.getMessage());
        }
    }

    @Override
    public void reportSkip() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{24088,108,107}), timestamp);
                    // Overwrite is false, so only the first skip's time is kept and later calls
                    // leave the existing entry untouched.
                    putExtraChecked(data, decrypt_string.decrypt(new int[]{39470,89,75,76,88,71,75,89,113,66,65,79,74,113,93,90,79,92,90}), json, false);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{36674,21,39,32,52,43,39,53,22,43,47,39,22,48,35,33,41}), e.getMessage());
        }
    }

    @Override
    public void reportDefault() {
        // Sends no caller data: reportJson substitutes an empty object and only adds the
        // timestamp.
        reportJson(null);
    }

    @Override
    public void reportWithUrl(final String action) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{62857,253,250}), timestamp);
                    // Keyed by the caller's action like reportAction, but no tag check and no
                    // config write follow.
                    putExtra(data, action, json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{61543,48,2,5,17,14,2,16,51,14,10,2,51,21,6,4,12}), e.getMessage());
        }
    }

    @Override
    public void reportLoad() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{7320,236,235}), timestamp);
                    putExtra(data, decrypt_string.decrypt(new int[]{9122,208,199,204,198,199,208,253,209,215,193,193,199,209,209}), json);
                    if (!tag.equals(decrypt_string.decrypt(new int[]{55450,233,234,246,251,233,242,197,251,254})) && !tag.equals(decrypt_string.decrypt(new int[]{43905,226,224,226,233,228,222,242,241,237,224,242,233,222,224,229}))){
                        // Reads a field that data may hold from the constructor or from mergeData;
                        // the result is -1 when the field is absent.
                        int adtype = data.optInt(decrypt_string.decrypt(new int[]{13798,145,131,132,144,143,131,145,185,149,137,147,148,133,131}), -1);
                        // When that field is 2, the load is logged and the config write is
                        // skipped. The timestamp entry above is already stored in either case.
                        if (adtype == 2) {
                            Log.i(tag, decrypt_string.decrypt(new int[]{36570,180,181,250,185,181,175,180,174,250,159,148,158,153,155,136,158,133,137,149,143,136,153,159}));
                            return;
                        }
                        ProviderManager.getInstance().setConfigValue(decrypt_string.decrypt(new int[]{64893,8,26,24,19,34,15,24,19,25,24,15}), decrypt_string.decrypt(new int[]{49523,27,70,44,1,22,29,23,22,1,44,0,6,16,16,22,0,0}), timestamp + decrypt_string.decrypt(new int[]{25838,222}));
                    }
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{13639,16,34,37,49,46,34,48,19,46,42,34,19,53,38,36,44}), e.getMessage());
        }
    }

    @Override
    public void reportTag(final String tag) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // An empty or null tag records nothing.
                    if (TextUtils.isEmpty(tag)) return;
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{2519,163,164}), timestamp);
                    // The parameter hides the tag field here, so the entry holds the argument; no
                    // tag comparison or config write follows.
                    putExtra(json, decrypt_string.decrypt(new int[]{43556,78,87,70}), tag);
                    putExtra(data, decrypt_string.decrypt(new int[]{33415,240,226,229,241,238,226,240,216,237,244,229,216,226,233,227}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{15395,116,70,65,85,74,70,84,119,74,78,70,119,81,66,64,72}), e.getMessage());
        }
    }

    @Override
    public void reportTwice() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Both entries below use this one inner key.
                    String k1 = decrypt_string.decrypt(new int[]{45715,231,224});
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, k1, timestamp);
                    putExtra(data, decrypt_string.decrypt(new int[]{12492,162,173,184,165,186,169,147,190,169,162,168,169,190,147,169,162,168}), json);
                    // A second clock read, so the two entries can differ if the thread is delayed
                    // between them.
                    timestamp = System.currentTimeMillis();
                    json = new JSONObject();
                    putExtra(json, k1, timestamp);
                    putExtra(data, decrypt_string.decrypt(new int[]{10595,17,6,13,7,6,17,60,16,22,0,0,6,16,16}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{64343,0,50,53,33,62,50,32,3,62,58,50,3,37,54,52,60}), e.getMessage());
        }
    }

    @Override
    public void reportString(final String action) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{64243,135,128}), timestamp);
                    // Keyed by the caller's action like reportAction; the config write below
                    // follows the same tag rule.
                    putExtra(data, action, json);
                    if (!tag.equals(decrypt_string.decrypt(new int[]{17008,3,0,28,17,3,24,47,17,20})) && !tag.equals(decrypt_string.decrypt(new int[]{52073,10,8,10,1,12,54,26,25,5,8,26,1,54,8,13}))){
                        ProviderManager.getInstance().setConfigValue(decrypt_string.decrypt(new int[]{58220,25,11,9,2,51,30,9,2,8,9,30}), decrypt_string.decrypt(new int[]{56079,97,110,123,102,121,106,80,125,106,97,107,106,125,80,124,122,108,108,106,124,124}), timestamp + decrypt_string.decrypt(new int[]{21107,67}));
                    }
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{33208,239,221,218,206,209,221,207,236,209,213,221,236,202,217,219,211}), e.getMessage());
        }
    }

    @Override
    public void reportMessage(final String msg) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Empty or null messages are dropped before any timestamp is taken.
                    if (TextUtils.isEmpty(msg)) return;
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{33461,193,198}), timestamp);
                    putExtra(json, decrypt_string.decrypt(new int[]{26063,165,188,173}), msg);
                    putExtra(data, decrypt_string.decrypt(new int[]{53175,192,210,213,193,222,210,192,232,221,196,213,232,196,195,214,197,195}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{659,196,246,241,229,250,246,228,199,250,254,246,199,225,242,240,248}), e.getMessage());
        }
    }

    public void reportTap() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{29190,114,117}), timestamp);
                    putExtra(data, decrypt_string.decrypt(new int[]{2405,11,4,17,12,19,0,58,23,0,11,1,0,23,58,0,11,1}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{21159,240,194,197,209,206,194,208,243,206,202,194,243,213,198,196,204}), e.getMessage());
        }
    }

    @Override
    public void reportPlayUrl(final String url) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{18717,105,110}), timestamp);
                    // The url itself is the key in data, so each distinct url gets its own entry
                    // and a repeated url keeps the latest time.
                    putExtra(data, url, json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{31734,161,147,148,128,159,147,129,162,159,155,147,162,132,151,149,157}), e.getMessage());
        }
    }

    @Override
    public void reportCode(final int code, final String action) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{37774,250,253}), timestamp);
                    // The numeric code is stored next to the timestamp in the same entry.
                    putExtra(json, decrypt_string.decrypt(new int[]{65152,227,239,228,229}), code);
                    putExtra(data, action, json);
                    if (!tag.equals(decrypt_string.decrypt(new int[]{40845,254,253,225,236,254,229,210,236,233})) && !tag.equals(decrypt_string.decrypt(new int[]{41920,163,161,163,168,165,159,179,176,172,161,179,168,159,161,164}))){
                        ProviderManager.getInstance().setConfigValue(decrypt_string.decrypt(new int[]{18686,139,153,155,144,161,140,155,144,154,155,140}), decrypt_string.decrypt(new int[]{54867,61,50,39,58,37,54,12,33,54,61,55,54,33,12,53,50,58,63}), timestamp + decrypt_string.decrypt(new int[]{6142,207}));
                    }
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{18513,6,52,51,39,56,52,38,5,56,60,52,5,35,48,50,58}), e.getMessage());
        }
    }

    @Override
    public void reportStats() {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Resets the reference time used by saveLoadResult and saveStats. A later
                    // reportStats moves it forward, which shortens the elapsed values computed
                    // afterwards.
                    startTime.set(System.currentTimeMillis());
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{59232,20,19}), startTime.get());
                    putExtra(json, decrypt_string.decrypt(new int[]{45020,174,185,178,184,185,174,131,175,185,173,169,185,178,191,185}), adModel.getStatus());
                    putExtra(json, decrypt_string.decrypt(new int[]{50237,79,88,83,89,88,79,98,73,84,80,88,82,72,73}), type);
                    // Counts are read from WebViewPool when the runnable runs, not when
                    // reportStats is called.
                    putExtra(json, decrypt_string.decrypt(new int[]{65108,35,49,54,34,61,49,35,11,55,59,33,58,32}), WebViewPool.getInstance().getTotalCount());
                    putExtra(json, decrypt_string.decrypt(new int[]{11045,68,83,68,76,73,68,71,73,64,122,70,68,70,77,64,122,70,74,80,75,81}), WebViewPool.getInstance().getPrimaryCount());
                    putExtra(data, decrypt_string.decrypt(new int[]{36795,201,222,213,223,222,201,228,200,207,218,201,207}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{11673,206,252,251,239,240,252,238,205,240,244,252,205,235,248,250,242}), e.getMessage());
        }
    }

    @Override
    public void reportIntCode(final int code, final String action) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{24391,51,52}), timestamp);
                    putExtra(json, decrypt_string.decrypt(new int[]{4509,254,242,249,248}), code);
                    putExtra(data, action, json);
                    if (!tag.equals(decrypt_string.decrypt(new int[]{24402,33,34,62,51,33,58,13,51,54})) && !tag.equals(decrypt_string.decrypt(new int[]{59595,168,170,168,163,174,148,184,187,167,170,184,163,148,170,175}))){
                        ProviderManager.getInstance().setConfigValue(decrypt_string.decrypt(new int[]{17668,113,99,97,106,91,118,97,106,96,97,118}), decrypt_string.decrypt(new int[]{46166,56,55,34,63,32,51,9,36,51,56,50,51,36,9,48,55,63,58}), timestamp + decrypt_string.decrypt(new int[]{45474,147}));
                    }
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{37995,60,14,9,29,2,14,28,63,2,6,14,63,25,10,8,0}), e.getMessage());
        }
    }

    @Override
    public void saveStats(boolean uploadAll) {
        try {
            // A null adModel returns before the one-shot guard is set.
            if (uploaded || adModel == null) return;
            // Set before the status checks, so even a call that returns on the next line blocks
            // every later attempt.
            uploaded = true;
            // Sends only when the ad's own status is 0 and saveStatus has stored a non-zero
            // status. For example, saveStatus(3, ...) followed by saveStats passes, while with no
            // saveStatus call status stays 0 and nothing is sent.
            if (adModel.getStatus() != 0 || status == 0) return;
            // Reuses whatever saveStatus and saveLoadResult already put, so those fields travel in
            // the same report.
            if (extras == null) extras = new JSONObject();
            extras.put(decrypt_string.decrypt(new int[]{23097,75,92,87,93,92,75,102,74,92,72,76,92,87,90,92}), adModel.getStatus());
            extras.put(decrypt_string.decrypt(new int[]{845,63,40,35,41,40,63,18,46,34,35,57,63,34,33}), adModel.getLayoutType());
            // Value looked up from SdkContext by this tracker's tag and the ad's status.
            extras.put(decrypt_string.decrypt(new int[]{34327,113,114,99,116,127,72,99,103,123,72,99,126,122,114,72,120,98,99}), SdkContext.getInstance().lookup(tag, adModel.getStatus()));
            extras.put(decrypt_string.decrypt(new int[]{23350,68,83,71,105,95,82}), adModel.getTargetUrl());
            extras.put(decrypt_string.decrypt(new int[]{9318,7,2,57,15,2}), adModel.getCreativeId());
            extras.put(decrypt_string.decrypt(new int[]{55793,144,149,174,130,157,158,133,174,133,136,129,148}), adModel.getExtra());
            // Only with uploadAll does the report carry the elapsed time since reportStats and a
            // fixed value of 2.
            if (uploadAll) {
                // For example, startTime 10000 and a call at 12500 records 2500.
                extras.put(decrypt_string.decrypt(new int[]{22938,237,255,248,236,243,255,237,197,238,243,247,255,197,249,245,233,238}), System.currentTimeMillis() - startTime.get());
                extras.put(decrypt_string.decrypt(new int[]{18635,188,174,169,189,162,174,188,148,185,174,184,190,167,191}), 2);
            }
            // Any failure above is caught and printed, and because uploaded is already true, no
            // later call retries.
            EventManager.getInstance().report(extras);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void saveStatus(int status, int error, String msg) {
        try {
            // Stored in the volatile field so that saveStats, on whichever thread it runs, sees
            // the non-zero status it needs.
            this.status = status;
            if (extras == null) extras = new JSONObject();
            // Later calls overwrite these keys, so only the latest status and error are reported.
            extras.put(decrypt_string.decrypt(new int[]{11156,230,241,250,240,241,230,203,224,237,228,241}), status);
            extras.put(decrypt_string.decrypt(new int[]{25648,85,66,66,95,66,111,83,95,84,85}), error);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void saveLoadResult(boolean result, int errorType) {
        try {
            if (extras == null) extras = new JSONObject();
            extras.put(decrypt_string.decrypt(new int[]{18119,162,181,181,168,181,152,164,168,163,162}), errorType);
            // Elapsed milliseconds since the last reportStats run; for example, startTime 1000 and
            // now 4500 give 3500.
            extras.put(decrypt_string.decrypt(new int[]{59698,69,87,80,68,91,87,69,109,70,91,95,87,109,81,93,65,70}), System.currentTimeMillis() - startTime.get());
            // The result becomes a number: true stores 0, false stores 1.
            extras.put(decrypt_string.decrypt(new int[]{18489,78,92,91,79,80,92,78,102,75,92,74,76,85,77}), result ? 0 : 1);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Takes effect only for reportStats runnables that run afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Central write helper. A null target or an empty key does nothing, and JSON errors are logged
     * rather than thrown.
     */
    private void putExtraChecked(JSONObject data, String k, Object v, boolean overwrite) {
        if (data == null || TextUtils.isEmpty(k)) return;
        try {
            // With overwrite false, an existing key wins and the first value stays.
            if (!overwrite && data.has(k)) return;
            data.put(k, v);
        } catch (Exception e){
            Logger2.logError(decrypt_string.decrypt(new int[]{37609,190,140,139,159,128,140,158,189,128,132,140,189,155,136,138,130}), e.getMessage());
        }
    }

    /**
     * Always overwrites, so the last value for a key is kept; every write into data except
     * reportSkip's goes through here.
     */
    public void putExtra(JSONObject data, String k, Object v) {
        putExtraChecked(data, k, v, true);
    }

    // Keeps at most 10 entries per list.
    private void addToList(JSONArray array, Object v) {
        // Once a list holds 10 entries, further values are dropped without replacing older ones,
        // so the earliest 10 are kept. A null list, as the protected constructor leaves, is
        // skipped.
        if (array != null && array.length() < 10){
            try {array.put(v);}catch (Exception e){Logger2.logError(decrypt_string.decrypt(new int[]{58677,98,80,87,67,92,80,66,97,92,88,80,97,71,84,86,94}), e.getMessage());}
        }
    }

    @Override
    public void recordDuration(final String action, final long start, final long end, final int code) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // An empty action, or a span whose end comes before its start, is discarded
                    // entirely.
                    if (TextUtils.isEmpty(action) || end < start) return;
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{27454,77,74,95,76,74,97,74,77}), start);
                    putExtra(json, decrypt_string.decrypt(new int[]{39408,149,158,148,175,132,131}), end);
                    putExtra(json, decrypt_string.decrypt(new int[]{45467,242,245,239,254,233,248,254,235,239,196,239,226,235,254}), code);
                    putExtra(json, decrypt_string.decrypt(new int[]{19836,8,5,12,25}), decrypt_string.decrypt(new int[]{51309,4,3,25,8,31,14,8,29,25,50,7,30}));
                    putExtra(json, decrypt_string.decrypt(new int[]{22866,39,32,62}), action);
                    // Duration comes from the two bounds; start 100 and end 350 record 250.
                    putExtra(json, decrypt_string.decrypt(new int[]{11172,192,209,214,197,208,205,203,202}), end - start);
                    // Stored in durations, not data, so repeated actions each keep their own entry
                    // until the cap.
                    addToList(durations, json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{4760,207,253,250,238,241,253,239,204,241,245,253,204,234,249,251,243}), e.getMessage());
        }
    }

    @Override
    public void recordTiming(final String action, final long start, final long end, final int code) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Same checks as recordDuration: empty action or reversed bounds record
                    // nothing.
                    if (TextUtils.isEmpty(action) || end < start) return;
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{36319,172,171,190,173,171,128,171,172}), start);
                    putExtra(json, decrypt_string.decrypt(new int[]{60285,24,19,25,34,9,14}), end);
                    putExtra(json, decrypt_string.decrypt(new int[]{22346,35,36,62,47,56,41,47,58,62,21,62,51,58,47}), code);
                    putExtra(json, decrypt_string.decrypt(new int[]{55082,94,83,90,79}), decrypt_string.decrypt(new int[]{26981,12,11,17,0,23,6,0,21,17,58,13,17,8,9}));
                    putExtra(json, decrypt_string.decrypt(new int[]{29204,97,102,120}), action);
                    putExtra(json, decrypt_string.decrypt(new int[]{42107,31,14,9,26,15,18,20,21}), end - start);
                    // Shares durations and its cap of 10 with recordDuration; the entries differ
                    // only in the type value.
                    addToList(durations, json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{5933,122,72,79,91,68,72,90,121,68,64,72,121,95,76,78,70}), e.getMessage());
        }
    }

    @Override
    public void reportEvent(final String action) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{10744,140,139}), timestamp);
                    // Keyed by the caller's action with no config write, the same as reportWithUrl
                    // and reportPlayUrl.
                    putExtra(data, action, json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{35499,252,206,201,221,194,206,220,255,194,198,206,255,217,202,200,192}), e.getMessage());
        }
    }

    @Override
    public void mergeData(final JSONObject data) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The parameter hides the field, so the target is qualified as
                    // EventTracker.this.data. If either side is null, loaded is not set and no
                    // flush is requested.
                    if (EventTracker.this.data == null || data == null) {
                        return;
                    }
                    Iterator<String> keyIter = data.keys();
                    while (keyIter.hasNext()) {
                        String key = keyIter.next();
                        // Incoming values replace any entry already stored under the same key.
                        putExtra(EventTracker.this.data, key, data.opt(key));
                    }
                    // Set even when the incoming object has no keys.
                    loaded = true;
                    // Called from inside the handler, so it posts another runnable that runs after
                    // this one finishes. The send still needs shown or forced to be set by the
                    // time that runnable runs.
                    flushEvents();
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{31465,190,140,139,159,128,140,158,189,128,132,140,189,155,136,138,130}), e.getMessage());
        }
    }

    @Override
    public void setForced(boolean forced) {
        // Forcing removes the need for loaded and shown but not the one-send rule, and it does not
        // trigger a flush by itself.
        this.forced = forced;
    }

    /**
     * Leaves data, adModel and both lists null. Writes into them are skipped by the null checks in
     * putExtraChecked and addToList, and mergeData returns early.
     */
    protected EventTracker() {
        this.tag = decrypt_string.decrypt(new int[]{6011,30,22,25,30,31,30,31,36,26,31});
        this.startTime = new AtomicLong();
        this.status = 0;
        this.uploaded = false;
    }

    @Override
    public void reportStage(final int stage) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{24938,30,25}), timestamp);
                    putExtra(json, decrypt_string.decrypt(new int[]{13582,103,125,89,107,108,88,103,107,121,77,111,109,102,107}), stage);
                    // The download field is added only when an ad model exists, with one of two
                    // fixed values chosen by isAppDownload.
                    if (adModel != null){
                        if (adModel.isAppDownload()) {
                            putExtra(json, decrypt_string.decrypt(new int[]{28844,201,194,203,197,194,201,243,218,201,222,223,197,195,194}), decrypt_string.decrypt(new int[]{23510,160,229}));
                        } else {
                            putExtra(json, decrypt_string.decrypt(new int[]{28844,201,194,203,197,194,201,243,218,201,222,223,197,195,194}), decrypt_string.decrypt(new int[]{14750,232,175}));
                        }
                    }
                    putExtra(data, decrypt_string.decrypt(new int[]{50844,254,249,250,243,238,249,195,235,249,254,234,245,249,235,195,238,249,237,233,249,239,232}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{25372,75,121,126,106,117,121,107,72,117,113,121,72,110,125,127,119}), e.getMessage());
        }
    }

    @Override
    public void reportError(final int code, final String message) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject();
                    putExtra(json, decrypt_string.decrypt(new int[]{47171,55,48}), timestamp);
                    putExtra(json, decrypt_string.decrypt(new int[]{51310,13,1,10,11}), code);
                    // A null message leaves the field out instead of storing it.
                    if (message != null) putExtra(json, decrypt_string.decrypt(new int[]{3268,182,161,165,183,171,170}), message);
                    putExtra(data, decrypt_string.decrypt(new int[]{8696,138,157,150,156,157,138,167,157,138,138,151,138}), json);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{17660,171,153,158,138,149,153,139,168,149,145,153,168,142,157,159,151}), e.getMessage());
        }
    }

    public void reportJson(final JSONObject json) {
        try {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A caller-supplied object is changed in place: the timestamp is added to it,
                    // and that same object is stored in data.
                    JSONObject event = json == null ? new JSONObject() : json;
                    long timestamp = System.currentTimeMillis();
                    putExtra(event, decrypt_string.decrypt(new int[]{48584,188,187}), timestamp);
                    // Fixed key, so a later reportJson or reportDefault replaces the earlier
                    // entry.
                    putExtra(data, decrypt_string.decrypt(new int[]{46489,238,252,251,239,240,252,238,198,245,246,248,253,198,252,235,235,246,235}), event);
                }
            });
        } catch (Throwable e){
            Logger2.logError(decrypt_string.decrypt(new int[]{52372,195,241,246,226,253,241,227,192,253,249,241,192,230,245,247,255}), e.getMessage());
        }
    }
}
