package com.xiaomi.gamecenter.channel.frs;

/**
 * An FRS package that cannot be read.
 */
public class ArchiveException extends Exception {

    public ArchiveException(String message) {
        super(message);
    }
}
