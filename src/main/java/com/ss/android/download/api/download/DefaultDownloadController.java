package com.ss.android.download.api.download;

import com.ss.android.downloadad.api.download.AdDownloadController;

/**
 * The controller a download gets when its caller gives none: a plain builder's values. The ad
 * download manager tells it apart from a caller's own and rebuilds it from the cache.
 */
public class DefaultDownloadController extends AdDownloadController {
    public DefaultDownloadController() {
        super(new Builder());
    }
}
