// Stand-in for the mediation ad SDK's alpha box (outside code, not served) that the box parser
// (com.bytedance.adsdk.box.parse.BoxParser) picks by its type code.
package com.xiaomi.ad.mediation.sdk;

public class AlphaBox extends Box {
    public static final int TYPE = typeCode("ALPH");
}
