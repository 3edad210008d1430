package com.bykv.vk.openvk.component.video.net.response;

import java.io.IOException;

/**
 * Sends a loader's request and returns the response, or null when there is none.
 */
public interface RequestExecutor {
    HttpResponse2 execute(HostInfo hostInfo) throws IOException;
}
