package com.xiaomi.gamecenter.channel.apk.zip;

/**
 * The file is not an APK that these readers can handle.
 */
public class ApkFormatException extends Exception {

    public ApkFormatException(String message) {
        super(message);
    }
}
