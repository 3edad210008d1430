/*
 * Runs the pending task for one key through ConfigManager.executeTask and then clears that key's
 * scheduled flag, so a later config run can queue it again.
 */
package com.xiaomi.onetrack.config;

import java.util.Arrays;

class ReleaseTask implements Runnable {
    final ConfigManager.ConfigListener owner;
    final String key;

    ReleaseTask(ConfigManager.ConfigListener owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        // 执行该 key 的任务并清除调度标记
        ConfigManager.executeTask(Arrays.asList(key));
        ConfigManager.scheduledKeys.put(key, false);
    }
}
