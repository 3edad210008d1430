package com.efs.sdk.base.core.stat;

import com.common.decrypt_string;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

/**
 * A stat record of the SDK itself. Its log type is the one that the dispatch loop sends through
 * FallbackLogSender, and its upload does not count against the quotas.
 */
public final class WaStatLog extends AbsRecordLog {

    public WaStatLog(String module, String event, String logSource) {
        super(decrypt_string.decrypt(new int[]{35876, 83, 69}));
        put("module", module);
        put("event", event);
        put("source", logSource);
    }

    @Override
    public boolean isLimitByFlow() {
        return false;
    }
}
