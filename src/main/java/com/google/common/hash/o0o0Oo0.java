package com.google.common.hash;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

// Static forwarders for the default methods of Hasher.
public final class o0o0Oo0 {
    /**
     * Every method hands its arguments unchanged to the matching numbered method and returns that
     * result typed as PrimitiveSink.
     */
    public static PrimitiveSink $default$putBoolean(Hasher $this, boolean value) {
        return $this.putBoolean_2(value);
    }

    public static PrimitiveSink $default$putByte(Hasher $this, byte b) {
        return $this.putByte_2(b);
    }

    public static PrimitiveSink $default$putBytes(Hasher $this, ByteBuffer bytes) {
        return $this.putBytes_4(bytes);
    }

    public static PrimitiveSink $default$putChar(Hasher $this, char c) {
        return $this.putChar_2(c);
    }

    public static PrimitiveSink $default$putDouble(Hasher $this, double d) {
        return $this.putDouble_2(d);
    }

    public static PrimitiveSink $default$putFloat(Hasher $this, float f) {
        return $this.putFloat_2(f);
    }

    public static PrimitiveSink $default$putInt(Hasher $this, int i) {
        return $this.putInt_2(i);
    }

    public static PrimitiveSink $default$putLong(Hasher $this, long l) {
        return $this.putLong_2(l);
    }

    public static PrimitiveSink $default$putShort(Hasher $this, short s) {
        return $this.putShort_2(s);
    }

    public static PrimitiveSink $default$putString(Hasher $this, CharSequence charSequence, Charset charset) {
        return $this.putString_2(charSequence, charset);
    }

    public static PrimitiveSink $default$putUnencodedChars(Hasher $this, CharSequence charSequence) {
        return $this.putUnencodedChars_2(charSequence);
    }

    /**
     * The three putBytes overloads differ only in parameter types: byte[] goes to putBytes_2, an
     * array slice to putBytes_3, and a ByteBuffer to putBytes_4.
     */
    public static PrimitiveSink $default$putBytes(Hasher $this, byte[] bytes) {
        return $this.putBytes_2(bytes);
    }

    /**
     * This method does no range check on off and len before passing them on.
     */
    public static PrimitiveSink $default$putBytes(Hasher $this, byte[] bytes, int off, int len) {
        return $this.putBytes_3(bytes, off, len);
    }
}
