package com.bytedance.sdk.component.task;

/**
 * The monitor object PoolConfig.getMonitor creates on first use.
 */
public class QueueHolder {
}
