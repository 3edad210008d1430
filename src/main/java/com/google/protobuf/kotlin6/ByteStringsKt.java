package com.google.protobuf.kotlin6;

import com.common.decrypt_string;
import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\u0000$\n\u0000\n\u0002\u0010\u0005\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u0012\n\u0000\n\u0002\u0010\u000e\n\u0000\u001a\u0015\u0010\u0000\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004H\u0086\u0002\u001a\u0015\u0010\u0005\u001a\u00020\u0002*\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u0002H\u0086\u0002\u001a\n\u0010\u0007\u001a\u00020\u0002*\u00020\b\u001a\n\u0010\u0007\u001a\u00020\u0002*\u00020\t\u001a\n\u0010\n\u001a\u00020\u0002*\u00020\u000b¨\u0006\f"}, d2 = {"get", "", "Lcom/google/protobuf/ByteString;", "index", "", "plus", "other", "toByteString", "Ljava/nio/ByteBuffer;", "", "toByteStringUtf8", "", "protobuf-kotlin-lite"}, k = 2, mv = {1, 6, 0}, xi = 48)
public final class ByteStringsKt {
    public static final byte get(ByteString $this$get, int index) {
        Intrinsics.checkNotNullParameter($this$get, decrypt_string.decrypt(new int[]{50550, 74, 2, 30, 31, 5, 72}));
        return $this$get.byteAt(index);
    }

    public static final ByteString plus(ByteString $this$plus, ByteString other) {
        Intrinsics.checkNotNullParameter($this$plus, decrypt_string.decrypt(new int[]{48199, 123, 51, 47, 46, 52, 121}));
        Intrinsics.checkNotNullParameter(other, decrypt_string.decrypt(new int[]{60263, 8, 19, 15, 2, 21}));
        ByteString byteStringConcat = $this$plus.concat(other);
        Intrinsics.checkNotNullExpressionValue(byteStringConcat, decrypt_string.decrypt(new int[]{62475, 104, 100, 101, 104, 106, 127, 35, 100, 127, 99, 110, 121, 34}));
        return byteStringConcat;
    }

    public static final ByteString toByteString(byte[] $this$toByteString) {
        Intrinsics.checkNotNullParameter($this$toByteString, decrypt_string.decrypt(new int[]{4653, 17, 89, 69, 68, 94, 19}));
        ByteString byteStringCopyFrom = ByteString.copyFrom($this$toByteString);
        Intrinsics.checkNotNullExpressionValue(byteStringCopyFrom, decrypt_string.decrypt(new int[]{53732, 135, 139, 148, 157, 162, 150, 139, 137, 204, 144, 140, 141, 151, 205}));
        return byteStringCopyFrom;
    }

    public static final ByteString toByteStringUtf8(String $this$toByteStringUtf8) {
        Intrinsics.checkNotNullParameter($this$toByteStringUtf8, decrypt_string.decrypt(new int[]{7786, 86, 30, 2, 3, 25, 84}));
        ByteString byteStringCopyFromUtf8 = ByteString.copyFromUtf8($this$toByteStringUtf8);
        Intrinsics.checkNotNullExpressionValue(byteStringCopyFromUtf8, decrypt_string.decrypt(new int[]{10528, 67, 79, 80, 89, 102, 82, 79, 77, 117, 84, 70, 24, 8, 84, 72, 73, 83, 9}));
        return byteStringCopyFromUtf8;
    }

    public static final ByteString toByteString(ByteBuffer $this$toByteString) {
        Intrinsics.checkNotNullParameter($this$toByteString, decrypt_string.decrypt(new int[]{61417, 213, 157, 129, 128, 154, 215}));
        ByteString byteStringCopyFrom = ByteString.copyFrom($this$toByteString);
        Intrinsics.checkNotNullExpressionValue(byteStringCopyFrom, decrypt_string.decrypt(new int[]{213, 182, 186, 165, 172, 147, 167, 186, 184, 253, 161, 189, 188, 166, 252}));
        return byteStringCopyFrom;
    }
}
