package com.bytedance.sdk.component.utils;

/**
 * NetworkStateWatcher under the name the video player imports.
 */
public class NetworkStateMonitor extends NetworkStateWatcher {
}
