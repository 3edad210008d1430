package com.bytedance.adsdk.yp.error;

import com.common.decrypt_string;

public class SdkRuntimeException extends RuntimeException {
    public SdkRuntimeException(String prefix, String suffix) {
        // The message is the prefix, then a fixed separator text, then the suffix.
        super(prefix + decrypt_string.decrypt(new int[]{27658, 38, 122, 120, 101, 104, 102, 111, 103, 42, 107, 120, 111, 107, 48}) + suffix);
    }
}
