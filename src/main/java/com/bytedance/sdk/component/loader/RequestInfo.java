package com.bytedance.sdk.component.loader;

/** A request as its event listener sees it: where it loads from and to, its options and a stage's detail. */
public interface RequestInfo {
    String getSource();

    String getTarget();

    String getOptions();

    String getDetail();
}
