/*
 * Class that cannot be instantiated; its only member is a private constructor.
 */
package com.valtevio.ydtxcore.thread;

public final class ThreadUtils {

    private ThreadUtils() {
    }

}
