package com.bykv.vk.openvk.api.proto;

/** The plugin protocol's values: typed values under int keys, passed between the SDK and its host. */
public interface ValueSet {
    int intValue(int key);

    boolean booleanValue(int key);

    String stringValue(int key);

    <T> T objectValue(int key, Class<T> type);

    <T> T arrayValue(int key, Class<T> type);
}
