package com.bytedance.sdk.component.bridge;

import java.util.concurrent.Executor;

/**
 * What BridgeRegistry builds each namespace's DomainRuleManager from: the size of its match
 * cache, the store its rules are kept in and an executor.
 */
public interface BridgeEnvironment {

    int getRuleStore();

    DownloadGlobals.Store getDefaultRules();

    Executor getRuleLoader();
}
