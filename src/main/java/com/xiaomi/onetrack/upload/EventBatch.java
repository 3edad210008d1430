package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.ad.AdRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * One batch of queued ad-monitor records, and whether nothing is left after it.
 */
public class EventBatch {
    public List<AdRecord> records = new ArrayList<>();
    public boolean last;
}
