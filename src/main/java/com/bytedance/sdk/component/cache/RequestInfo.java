package com.bytedance.sdk.component.cache;

/**
 * The parts of a request that its cache keys are made from.
 */
public interface RequestInfo {
    String getSource();

    String getFirstQualifier();

    String getSecondQualifier();

    String getThirdQualifier();

    String getFourthQualifier();
}
