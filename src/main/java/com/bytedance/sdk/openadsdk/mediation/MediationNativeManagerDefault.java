package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.manager.api.ad.nativead.MediationManager;

/** A feed ad's mediation manager when the ad has no mediation data of its own. */
public class MediationNativeManagerDefault implements MediationManager {
}
