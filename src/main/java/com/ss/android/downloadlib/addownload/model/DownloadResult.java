package com.ss.android.downloadlib.addownload.model;

/**
 * What an attempt to open something for an ad came to. Types: 1 opened by deep link, 2 deep link
 * failed, 3 opened the installed app, 4 could not open the app, 5 a store or link target answers
 * (target), 6 nothing answers it, 7 nothing to try. Failures carry a code: 1 nothing given,
 * 2 nothing answers, 3 the start failed.
 */
public class DownloadResult {
    private final int type;
    private final Integer code;
    private final String target;

    public DownloadResult(int type, Integer code, String target) {
        this.type = type;
        this.code = code;
        this.target = target;
    }

    public int getType() {
        return type;
    }

    public Integer getCode() {
        return code;
    }

    public String getTarget() {
        return target;
    }
}
