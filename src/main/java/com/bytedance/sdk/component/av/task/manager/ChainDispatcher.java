/*
 * Routes cache entries to a chain of event stores, built from the CacheLimits flags that are
 * enabled for the given AdConfig, each store paired with a RetentionRule from that config.
 * dispatch stamps the entry's creation time and saves it to every store in the chain. The request
 * and read methods walk the chain in order and stop at the first store that succeeds or returns
 * data. Which stores are present, and their order, is fixed at construction, and all later calls
 * depend on it.
 */
package com.bytedance.sdk.component.av.task.manager;

import android.content.Context;

import com.bytedance.sdk.component.analytics.report.event.CacheStats;
import com.bytedance.sdk.component.analytics.report.event.Logger2;
import com.bytedance.sdk.component.av.eventstore.BaseEventStore;
import com.bytedance.sdk.component.eventlog.task.manager.database.eventstore.Constants;
import com.bytedance.sdk.component.av.eventstore.LocalEventStore;
import com.bytedance.sdk.component.av.eventstore.PendingStore;
import com.bytedance.sdk.component.av.eventstore.RealtimeEventStore;
import com.bytedance.sdk.component.av.eventstore.ReportStore;
import com.bytedance.sdk.component.eventlog.task.manager.database.eventstore.SqlEventStore;
import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.av.yp.ut.yp.RetentionRule;
import com.bytedance.sdk.component.analytics.task.config.CacheLimits;
import com.bytedance.sdk.component.analytics.report.dispatch.PlayerConstants;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ChainDispatcher implements TaskStore {

  private AdConfig config;

  /**
   * Insertion order sets priority for every first-match method below: realtime, SQL, local,
   * pending, report, then Constants, each one present only if its flag was enabled.
   */
  private List<BaseEventStore> handlers = new ArrayList<>();

  private RetentionRule adHandler;
  private RealtimeEventStore fileHandler;

  private RetentionRule localHandler;
  private SqlEventStore sqlHandler;

  private RetentionRule netHandler;
  private LocalEventStore logHandler;

  private RetentionRule cacheHandler;
  private PendingStore imageHandler;

  private RetentionRule videoHandler;
  private ReportStore tokenHandler;

  private RetentionRule appHandler;
  private Constants eventHandler;

  public ChainDispatcher(AdConfig config) {
    this.config = config;

    Context context = config.getContext();

    if (CacheLimits.isAdEnabled(config)) {
      adHandler = this.config.getAdRule();
      fileHandler = new RealtimeEventStore(context, adHandler, this.config);
      handlers.add(fileHandler);
    }

    if (CacheLimits.isLocalEnabled(config)) {
      // A missing local rule falls back to the config's default rule, so the SQL store always gets
      // a rule.
      if (this.config.getLocalRule() != null) {
        localHandler = this.config.getLocalRule();
      } else {
        localHandler = this.config.getDefaultRule();
      }
      sqlHandler = new SqlEventStore(context, localHandler, this.config);
      handlers.add(sqlHandler);
    }

    if (CacheLimits.isNetEnabled(config)) {
      // The net and cache stores both share the default rule rather than having rules of their
      // own.
      netHandler = this.config.getDefaultRule();
      logHandler = new LocalEventStore(context, netHandler, this.config);
      handlers.add(logHandler);
    }

    if (CacheLimits.isCacheEnabled(config)) {
      cacheHandler = this.config.getDefaultRule();
      imageHandler = new PendingStore(context, cacheHandler, this.config);
      handlers.add(imageHandler);
    }

    if (CacheLimits.isVideoEnabled(config)) {
      videoHandler = this.config.getVideoRule();
      tokenHandler = new ReportStore(context, videoHandler, this.config);
      handlers.add(tokenHandler);
    }

    if (CacheLimits.isAppEnabled(config)) {
      appHandler = this.config.getAppRule();
      eventHandler = new Constants(context, appHandler, this.config);
      handlers.add(eventHandler);
    }
  }

  @Override
  public void dispatch(CacheItem reportEntry, int priority) {
    try {
      if (reportEntry == null) {
        return;
      }
      reportEntry.setCreatedAt(System.currentTimeMillis());

      for (BaseEventStore handler : handlers) {
        handler.save(reportEntry);
      }
    } catch (Throwable ex) {
      ex.printStackTrace();
      CacheStats.record(PlayerConstants.CacheStatus.dispatchError(), 1, config);
    }
  }

  @Override
  public ReportCallback deleteTasks(int count, List<CacheItem> collector) {
    Logger2.logDebug(decrypt_string.decrypt(new int[]{59537, 245, 243, 210, 240, 242, 249, 244, 177, 249, 240, 255, 245, 253, 244, 195, 244, 226, 228, 253, 229, 177, 226, 229, 240, 227, 229}), config);
    ReportCallback reportCallback = null;
    for (BaseEventStore cache : handlers) {
      reportCallback = cache.request(count, collector);
      if (reportCallback.isSuccess()) {
        break;
      }
    }
    Logger2.logDebug(decrypt_string.decrypt(new int[]{55996, 216, 222, 255, 221, 223, 212, 217, 156, 212, 221, 210, 216, 208, 217, 238, 217, 207, 201, 208, 200, 156, 217, 210, 216}), config);
    return reportCallback;
  }

  /**
   * Passes count before index to each store. Returns the first non-empty list, or null rather than
   * an empty list when every store comes back empty.
   */
  public List<CacheItem> collect(CacheItem reportEntry, int index, int count) {
    for (BaseEventStore cache : handlers) {
      List<CacheItem> ads = cache.collect(count, index, reportEntry);
      if (ads != null && ads.size() != 0) {
        return ads;
      }
    }
    return null;
  }

  @Override
  public List<CacheItem> fetchTasks(int count, CacheItem reportEntry, List<String> lables) {
    for (BaseEventStore cache : handlers) {
      List<CacheItem> ads = cache.fetchList(count, reportEntry, lables, decrypt_string.decrypt(new int[]{5408, 68, 66}));
      if (ads != null && ads.size() != 0) {
        return ads;
      }
    }
    return null;
  }

  @Override
  public boolean handle(int e, boolean countCache, String reportKey, CacheItem reportEntry) {
    for (BaseEventStore cache : handlers) {
      if (cache.handle(e, reportKey, reportEntry)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public List<CacheItem> fetchTasks(int currentTimeMillis, CacheItem reportBean, String reportKey) {
    return null;
  }
}
