/*
 * Stateless int helpers. o0o0Oo0 feeds Ooooo, which feeds OoO00, and each mask method reads one
 * bit range back out. OoO00 does not check for overlapping inputs, so they merge silently.
 */
package com.google.android.exoplayer2;

import android.annotation.SuppressLint;

// Packs flag values into one int and masks single flag groups out of it.
public final class o00o00O {
    public static int Ooooo(int flag1, int flag2, int flag3) {
        // 128 (bit 7) is always set and flag4 is 0; for example, Ooooo(4, 8, 32) = 4|8|32|128 =
        // 172.
        return OoO00(flag1, flag2, flag3, 0, 128);
    }

    public static int o0o0Oo0(int flag1) {
        return Ooooo(flag1, 0, 0);
    }

    @SuppressLint("WrongConstant")
    public static int O00Ooo(int flags) {
        return flags & 0x20;
    }

    @SuppressLint("WrongConstant")
    public static int OOOO0oo(int flags) {
        // Keeps bits 0 to 2. Tracing 172 through the masks: OOOO0oo gives 4, OOOoOoO (0x18) 8,
        // O00Ooo 32, OooooOo 0 and oO0o0o0 128.
        return flags & 7;
    }

    @SuppressLint("WrongConstant")
    public static int OOOoOoO(int flags) {
        return flags & 0x18;
    }

    @SuppressLint("WrongConstant")
    public static int OoO00(int flag1, int flag2, int flag3, int flag4, int flag5) {
        return flag1 | flag2 | flag3 | flag4 | flag5;
    }

    @SuppressLint("WrongConstant")
    public static int OooooOo(int flags) {
        return flags & 0x40;
    }

    @SuppressLint("WrongConstant")
    public static int oO0o0o0(int flags) {
        return flags & 0x80;
    }
}
