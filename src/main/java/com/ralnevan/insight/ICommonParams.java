package com.ralnevan.insight;

import java.util.List;
import java.util.Map;

/**
 * Parameters the host app hands to the monitor: common report fields, its device id, and the
 * plugin and patch versions it runs with.
 */
public interface ICommonParams {
    Map<String, Object> getCommonParams();

    String getDeviceId();

    Map<String, Integer> getPluginInfo();

    List<String> getPatchInfo();
}
