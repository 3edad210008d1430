// Stand-in for the external video engine's preload outcome: 2 the bytes are cached, 3 an error.
package com.bykv.vk.component.ttvideo;

public class PreLoaderItemCallBackInfo {
    static final int KEY_READY = 2;
    static final int KEY_ERROR = 3;
    private final int key;

    PreLoaderItemCallBackInfo(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
