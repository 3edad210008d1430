package com.google.common.hash;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

// Static forwarders for the default methods of Hasher.
public final class o0o0Oo0 {
    /**
     * Every method hands its arguments unchanged to the matching method and returns that
     * result typed as PrimitiveSink.
     */
    public static PrimitiveSink $default$putBoolean(Hasher $this, boolean value) {
        return $this.putBoolean(value);
    }

    public static PrimitiveSink $default$putByte(Hasher $this, byte b) {
        return $this.putByte(b);
    }

    public static PrimitiveSink $default$putBytes(Hasher $this, ByteBuffer bytes) {
        return $this.putBytes(bytes);
    }

    public static PrimitiveSink $default$putChar(Hasher $this, char c) {
        return $this.putChar(c);
    }

    public static PrimitiveSink $default$putDouble(Hasher $this, double d) {
        return $this.putDouble(d);
    }

    public static PrimitiveSink $default$putFloat(Hasher $this, float f) {
        return $this.putFloat(f);
    }

    public static PrimitiveSink $default$putInt(Hasher $this, int i) {
        return $this.putInt(i);
    }

    public static PrimitiveSink $default$putLong(Hasher $this, long l) {
        return $this.putLong(l);
    }

    public static PrimitiveSink $default$putShort(Hasher $this, short s) {
        return $this.putShort(s);
    }

    public static PrimitiveSink $default$putString(Hasher $this, CharSequence charSequence, Charset charset) {
        return $this.putString(charSequence, charset);
    }

    public static PrimitiveSink $default$putUnencodedChars(Hasher $this, CharSequence charSequence) {
        return $this.putUnencodedChars(charSequence);
    }

    /**
     * The three putBytes overloads differ only in parameter types: byte[], an array slice and a
     * ByteBuffer each go to the putBytes that takes the same arguments.
     */
    public static PrimitiveSink $default$putBytes(Hasher $this, byte[] bytes) {
        return $this.putBytes(bytes);
    }

    /**
     * This method does no range check on off and len before passing them on.
     */
    public static PrimitiveSink $default$putBytes(Hasher $this, byte[] bytes, int off, int len) {
        return $this.putBytes(bytes, off, len);
    }
}
