// Stand-in for the mediation ad SDK's result builder (an ad service's helper, not rebuilt) that the ad SDK builds
// the plugin protocol's results with: a_2.a(), then .a(success), .a(code), .a(values), .b() for the result.
package com.xiaomi.ad.mediation.sdk;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

public class a_2 {
    private boolean success;
    private int code;
    private ValueSet values;

    public static a_2 a() {
        return new a_2();
    }

    public a_2 a(boolean success) {
        this.success = success;
        return this;
    }

    public a_2 a(int code) {
        this.code = code;
        return this;
    }

    public a_2 a(ValueSet values) {
        this.values = values;
        return this;
    }

    public Result b() {
        final boolean success = this.success;
        final int code = this.code;
        final ValueSet values = this.values;
        return new Result() {
            @Override
            public boolean isSuccess() {
                return success;
            }

            @Override
            public int code() {
                return code;
            }

            @Override
            public String message() {
                return null;
            }

            @Override
            public ValueSet values() {
                return values;
            }
        };
    }
}
