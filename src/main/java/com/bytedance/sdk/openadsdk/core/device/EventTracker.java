/*
 * Counts and times named events and periodically submits usage statistics. startTiming and
 * endTiming bracket an event on the caller's thread and keep in-memory counts and second totals.
 * The persistent counterparts are per-event counts, per-event seconds, times counters and a
 * running total, and they are updated in Runnables posted to the shared handler. Each completed
 * timing posts recordDuration, which persists the seconds and then calls reportStats and
 * updateCumulative. reportStats sends a batch only when the persisted counts add up to a non-zero
 * multiple of 75.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;
import com.common.decrypt_string;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
  /**
   * Created by getInstance with double-checked locking; volatile so other threads see a fully
   * built instance.
   */
  private static volatile EventTracker instance;
  /**
   * Persisted running total, loaded and bumped by the first posted bumpCount that finds it 0, and
   * read again when a report request is built.
   */
  private volatile int totalCount = 0;
  /**
   * Counts startTiming calls that left more than one timing open.
   */
  private int multiEventCount = 0;
  /**
   * Seconds passed to DeviceReporter; while 0, updateCumulative rebuilds it from the duration
   * store.
   */
  private int cumulativeTime = 0;
  /**
   * In-memory per-process values keyed by event name; a name sits in startTimes only between
   * startTiming and endTiming.
   */
  private final Map<String, Integer> eventCounts = new HashMap();
  private final ConcurrentHashMap<String, Integer> sentCounts = new ConcurrentHashMap();
  private final Map<String, Long> durations = new HashMap();
  private final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap();
  private CacheStore pendingCache;
  /**
   * Creation time of the single instance; reports carry whole seconds since then.
   */
  private final long startTime = SystemClock.elapsedRealtime();
  private CacheStore timeCache;
  private CacheStore durationCache;
  private CacheStore countCache;

  /**
   * Each store is created on first use and then reused; the four getters differ only in the store
   * name given to AdRequestHelper.buildRequest.
   */
  private CacheStore getPendingCache()
  {
    if (this.pendingCache == null) {
      this.pendingCache = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{24739, 194, 192, 215, 202, 213, 202, 215, 218, 252, 209, 198, 192, 204, 209, 199, 198, 209}));
    }
    return this.pendingCache;
  }

  private CacheStore getTimeCache() {
    if (this.timeCache == null) {
      this.timeCache = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{40849, 240, 242, 229, 248, 231, 248, 229, 232, 206, 240, 245, 226, 249, 254, 230, 206, 242, 254, 228, 255, 229}));
    }
    return this.timeCache;
  }

  private CacheStore getDurationCache() {
    if (this.durationCache == null) {
      this.durationCache = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{4406, 87, 85, 66, 95, 64, 95, 66, 79, 105, 80, 89, 68, 83, 81, 68, 89, 67, 88, 82, 105, 66, 95, 91, 83}));
    }
    return this.durationCache;
  }

  /**
   * A name with no open timing is ignored, so a second endTiming for one start does nothing.
   */
  public void endTiming(String eventName) {
    if ((TextUtils.isEmpty(eventName)) || (!this.startTimes.containsKey(eventName))) {
      return;
    }
    // remove makes each start one-shot. Example: a start at 10,000 ms and an end at 12,500 ms give
    // 2,500 ms, truncated to 2 seconds; a timing under one second adds 0 but still reaches
    // recordDuration.
    long elapsedTime = SystemClock.elapsedRealtime() - this.startTimes.remove(eventName).longValue();
    long durationValue = elapsedTime / 1000L;
    if (durationValue >= 0L) {
      Long existingDuration = this.durations.get(eventName);
      if ((existingDuration == null) || (existingDuration.longValue() < 0L)) {
        existingDuration = Long.valueOf(0L);
      }
      this.durations.put(eventName, Long.valueOf(existingDuration.longValue() + durationValue));
      recordDuration(eventName, durationValue);
    }
  }

  public void bumpTimeCount(final String cachName) {
    HandlerHolder.getHandler().post(new Runnable() {
      @Override
      public void run() {
        int count = EventTracker.this.getTimeCache().getInt(cachName, 0);
        EventTracker.this.getTimeCache().putInt(cachName, count += 1);
      }
    });
  }

  /**
   * Raises the persisted per-event count whose stored sum decides when reportStats sends.
   */
  public void bumpCount(final String key) {
    HandlerHolder.getHandler().post(new Runnable() {
      @Override
      public void run() {
        int count = EventTracker.this.getCountCache().getInt(key, 0);
        EventTracker.this.getCountCache().putInt(key, count += 1);

        // Example: a stored 4 gives totalCount 5 and stores 5; later runs see a non-zero
        // totalCount and skip this.
        if (EventTracker.this.totalCount == 0) {
          EventTracker.this.totalCount = (EventTracker.this.getPendingCache().getInt(decrypt_string.decrypt(new int[]{65432, 240, 241, 235, 236, 202, 237, 246, 246, 241, 246, 255, 219, 247, 237, 246, 236}), 0) + 1);
          EventTracker.this.getPendingCache().putInt(decrypt_string.decrypt(new int[]{65432, 240, 241, 235, 236, 202, 237, 246, 246, 241, 246, 255, 219, 247, 237, 246, 236}), EventTracker.this.totalCount);
        }
      }
    });
  }

  private CacheStore getCountCache()
  {
    if (this.countCache == null) {
      this.countCache = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{1462, 215, 213, 194, 223, 192, 223, 194, 207, 233, 196, 211, 197, 195, 219, 211, 233, 213, 217, 195, 216, 194}));
    }
    return this.countCache;
  }

  /**
   * Acts only when exactly one timing is open, adding 1 to that event's in-memory sent count and
   * to its persisted times counter.
   */
  public void flushSingleCounts()
  {
    if (this.startTimes.size() != 1) return;
    for (String key : this.startTimes.keySet()) {
      Integer count = this.sentCounts.get(key);
      if (count != null)
      {
        count = Integer.valueOf(count.intValue() + 1);
      }
      else
      {
        count = Integer.valueOf(1);
      }
      this.sentCounts.put(key, count);
      bumpTimeCount(key);
    }
  }

  public static EventTracker getInstance()
  {
    if (instance == null) {
      synchronized (EventTracker.class) {
        if (instance == null) {
          instance = new EventTracker();
        }
      }
    }
    return instance;
  }

  private EventTracker() {
  }

  /**
   * A second start before endTiming replaces the start time, losing the earlier interval, while
   * the count still grows by 1.
   */
  public void startTiming(String eventName) {
    if (TextUtils.isEmpty(eventName)) {
      return;
    }
    Integer existingCount = this.eventCounts.get(eventName);
    if (existingCount != null)
    {
      existingCount = Integer.valueOf(existingCount.intValue() + 1);
    }
    else
    {
      existingCount = Integer.valueOf(1);
    }
    this.eventCounts.put(eventName, existingCount);
    this.startTimes.put(eventName, Long.valueOf(SystemClock.elapsedRealtime()));
    // Checked after the put, so one other open timing gives size 2 and counts.
    if (this.startTimes.size() > 1)
    {
      this.multiEventCount += 1;
    }
    bumpCount(eventName);
  }

  /**
   * Every Throwable is swallowed, so any failure ends it without a report.
   */
  private void reportStats()
  {
    Map requestGroup;
    try {
      Map countGroup = getCountCache().getAll();
      if (countGroup == null) {
        return;
      }
      int localCount = 0;
      // Example: stored counts 50 and 25 sum to 75 and a report is built; a sum of 74 or 0 returns
      // early.
      for (Integer countValue : (Collection<Integer>) countGroup.values()) {
        int count = countValue.intValue();
        localCount += count;
      }
      // Reports only when the stored total is a non-zero multiple of 75
      if ((localCount == 0) || (localCount % 75 != 0)) return;
      JSONArray localEvents = new JSONArray();
      String singleStatsKey = decrypt_string.decrypt(new int[] { 40616, 201, 218, 201 });
      String multiStatsKey = decrypt_string.decrypt(new int[] { 3162, 50, 59, 40, 59 });
      String countKey = decrypt_string.decrypt(new int[] { 12391, 21, 19 });
      String totalKey = decrypt_string.decrypt(new int[] { 64706, 170, 176, 161 });
      String multiCountKey = decrypt_string.decrypt(new int[] { 35387, 95, 73, 88 });
      String nameKey = decrypt_string.decrypt(new int[] { 383, 17, 30, 18, 26 });
      String countKeyAlt = decrypt_string.decrypt(new int[] { 2633, 59, 42 });
      String durationKey = decrypt_string.decrypt(new int[] { 18904, 190, 172 });
      String sentKey = decrypt_string.decrypt(new int[] { 1596, 93, 79, 95 });
      // First array: this process's in-memory values, with 0 for a missing duration or sent count.
      for (String eventName : this.eventCounts.keySet()) {
        Integer eventCount = this.eventCounts.get(eventName);
        Long duration = this.durations.get(eventName);
        Integer sentCount = this.sentCounts.get(eventName);
        try {
          JSONObject eventObj = new JSONObject();
          eventObj.put(nameKey, eventName);
          eventObj.put(countKeyAlt, eventCount != null ? eventCount.intValue() : 0);
          eventObj.put(durationKey, duration != null ? duration.longValue() : 0L);
          eventObj.put(sentKey, sentCount != null ? sentCount.intValue() : 0);
          localEvents.put(eventObj);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Second array: persisted values for each name in the count store, with 0 where the duration
      // or times store lacks it; if either store returns null, the array stays empty.
      JSONArray requestEvents = new JSONArray();
      requestGroup = getDurationCache().getAll();
      Map sendCountsGroup = getTimeCache().getAll();
      if ((requestGroup != null) && (sendCountsGroup != null))
      {
        for (String eventName : (Set<String>) countGroup.keySet()) {
          Integer eventCount = (Integer)countGroup.get(eventName);
          Long duration = (Long)requestGroup.get(eventName);
          Integer sentCount = (Integer)sendCountsGroup.get(eventName);
          try {
            JSONObject eventObj = new JSONObject();
            eventObj.put(nameKey, eventName);
            eventObj.put(countKeyAlt, eventCount != null ? eventCount.intValue() : 0);
            eventObj.put(durationKey, duration != null ? duration.longValue() : 0L);
            eventObj.put(sentKey, sentCount != null ? sentCount.intValue() : 0);
            requestEvents.put(eventObj);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }

      // elapsed is fixed now, but totalCount and multiEventCount are read inside createRequest, so
      // they carry their values at build time.
      final long elapsed = (SystemClock.elapsedRealtime() - this.startTime) / 1000L;
      EventManager.getInstance().submit(new EventTask() {
        @Override
        public EventRequest createRequest() throws Exception {
          JSONObject data = new JSONObject();
          data.put(singleStatsKey, localEvents);
          data.put(multiStatsKey, requestEvents);
          data.put(countKey, elapsed);
          data.put(totalKey, totalCount);
          data.put(multiCountKey, multiEventCount);

          return EventBuilder.create().setEventType(decrypt_string.decrypt(new int[]{40289, 0, 5, 62, 0, 2, 21, 8, 23, 8, 21, 24, 62, 19, 4, 2, 14, 19, 5})).setLogUrl(data.toString());
        }
      }, decrypt_string.decrypt(new int[]{19591, 230, 227, 216, 230, 228, 243, 238, 241, 238, 243, 254, 216, 245, 226, 228, 232, 245, 227}));
    }
    catch (Throwable e)
    {
    }
  }

  public void recordDuration(final String eventName, final long duration)
  {
    HandlerHolder.getHandler().post(new Runnable() {
      @Override
      public void run() {
        // A negative stored total is treated as 0 before adding.
        long currentTotal = EventTracker.this.getDurationCache().getLong(eventName, 0L);
        if (currentTotal < 0L) {
          currentTotal = 0L;
        }
        EventTracker.this.getDurationCache().putLong(eventName, currentTotal + duration);

        // The put above must come first, since reportStats and a reloading updateCumulative read
        // the duration store and see this duration only once it is stored.
        EventTracker.this.reportStats();
        EventTracker.this.updateCumulative(duration);
      }
    });
  }

  private void updateCumulative(long durationSeconds) {
    // While 0, the total is rebuilt from the store, which already holds durationSeconds, so it is
    // not added twice; example: stored 30 and 12 give 42, then a call with 5 gives 47.
    if (this.cumulativeTime == 0) {
      Map totalDurations = null;
      try {
        totalDurations = getDurationCache().getAll();
        if (totalDurations != null)
          for (Long duration : (Collection<Long>) totalDurations.values())
            this.cumulativeTime = ((int)(this.cumulativeTime + duration.longValue()));
      } catch (Throwable ignored) {
        // -1 is non-zero, so later calls add to it instead of reloading.
        this.cumulativeTime = -1;
      }
    }
    else {
      this.cumulativeTime = ((int)(this.cumulativeTime + durationSeconds));
    }
    DeviceReporter.recordTimestamp(this.cumulativeTime, this.totalCount);
  }
}
