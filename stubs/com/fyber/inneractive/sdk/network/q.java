package com.fyber.inneractive.sdk.network;

/**
 * Stand-in for the ad SDK's event-report session, made per event type. No ad network is reached here, so no
 * event type has a session.
 */
public class q {

    public static q a(Object eventType) {
        return null;
    }
}
