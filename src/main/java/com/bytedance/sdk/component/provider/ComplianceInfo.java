package com.bytedance.sdk.component.provider;

/**
 * Where SpContentStore reaches the data provider: the content URI base (scheme and authority) of
 * the host ContentProvider that hands its URIs to DataProvider. The host sets it; until then it is
 * null and SpContentStore's calls reach no provider.
 */
public class ComplianceInfo {
    public static volatile String storageKey;
}
