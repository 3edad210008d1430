// Stand-in for the mediation ad SDK's empty value set (an ad service's helper, not rebuilt): the values a bridge of the
// ad SDK answers when it carries none.
package com.xiaomi.ad.mediation.sdk;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class ComplianceInfo {
    public static final ValueSet defaultValues = b.a().b();
}
