package com.bykv.vk.openvk.api.proto;

/** The plugin protocol's bridge: a caller that also hands out its own values. */
public interface Bridge extends Caller {
    ValueSet values();
}
