package com.ralnevan.insight;

import com.common.decrypt_string;

/**
 * The kinds of report the monitor makes. The name of LAUNCH, JAVA and ANR is the type field that
 * crash directory names carry and that the uploader parses back.
 */
public enum CrashType {
    LAUNCH(decrypt_string.decrypt(new int[]{59072, 172, 161, 181, 174, 163, 168})),
    JAVA(decrypt_string.decrypt(new int[]{46992, 250, 241, 230, 241})),
    ANR(decrypt_string.decrypt(new int[]{45954, 227, 236, 240})),
    NATIVE("native"),
    DART("dart"),
    ENSURE("ensure"),
    CUSTOM_JAVA("custom_java"),
    CUSTOM_LOG("custom_log"),
    ASAN("asan"),
    MEM_ALLOC("mem_alloc"),
    CACHE("cache");

    private final String name;

    CrashType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
