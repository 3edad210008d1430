package com.xiaomi.onetrack.config;

/**
 * Sends the device data for the common config when it is due.
 */
class UpdateTask implements Runnable {

    @Override
    public void run() {
        CommonConfigUpdater.update();
    }
}
