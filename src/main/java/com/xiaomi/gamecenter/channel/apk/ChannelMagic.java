package com.xiaomi.gamecenter.channel.apk;

/**
 * The mark that ends a channel written into an APK's ZIP comment. The first commit does not hold its value,
 * so this build defines one; the writer and the readers here share it.
 */
final class ChannelMagic {
    static final byte[] MAGIC = {'C', 'H', 'N', 'L', 'M', 'K'};
}
