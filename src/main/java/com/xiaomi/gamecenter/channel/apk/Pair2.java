package com.xiaomi.gamecenter.channel.apk;

/**
 * Two values read together, such as a section of an APK and its offset in the file.
 */
public final class Pair2 {
    private final Object first;
    private final Object second;

    private Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static Pair2 of(Object first, Object second) {
        return new Pair2(first, second);
    }

    public Object first() {
        return first;
    }

    public Object second() {
        return second;
    }
}
