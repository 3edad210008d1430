package com.google.protobuf.kotlin6;

import com.common.decrypt_string;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\b&\u0018\u00002\u00020\u0001B\u0007\b\u0005¢\u0006\u0002\u0010\u0002¨\u0006\u0003"}, d2 = {"Lcom/google/protobuf/kotlin6/DslProxy;", "", "()V", "protobuf-kotlin-lite"}, k = 1, mv = {1, 6, 0}, xi = 48)
public abstract class DslProxy {
    protected DslProxy() {
        throw new UnsupportedOperationException(decrypt_string.decrypt(new int[]{24063, 190, 223, 187, 140, 147, 175, 141, 144, 135, 134, 223, 140, 151, 144, 138, 147, 155, 223, 145, 154, 137, 154, 141, 223, 157, 154, 223, 150, 145, 140, 139, 158, 145, 139, 150, 158, 139, 154, 155}));
    }
}
