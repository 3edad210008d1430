// Stand-in for the mediation ad SDK's box (outside code, not served) that the box parser
// (com.bytedance.adsdk.box.parse.BoxParser) fills: where it starts, its type code, its body size
// and the int that ends it. A plain box passes over its body.
package com.xiaomi.ad.mediation.sdk;

import java.io.IOException;

public class Box {
    public int offset;
    public int type;
    public int size;
    public int end;

    public void parse(DataReader reader) throws IOException {
        reader.skip(size);
    }

    static int typeCode(String name) {
        return (name.charAt(0) << 24) | (name.charAt(1) << 16) | (name.charAt(2) << 8) | name.charAt(3);
    }
}
