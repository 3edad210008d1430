package com.bykv.vk.openvk.component.video.net.response;

import java.util.Map;

/**
 * One request of a video loader: the url, the method (0 GET, 4 headers only), the headers and the
 * per-host values.
 */
public class HostInfo {
    public String url;
    public int method;
    public Map<String, String> headers;
    public int primaryValue;
    public int fallbackValue;
}
