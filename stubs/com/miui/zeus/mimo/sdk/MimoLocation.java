// Stand-in for the Mimo ad SDK's location value (com.miui.zeus.mimo.sdk.MimoLocation), part of an ad SDK not rebuilt.
package com.miui.zeus.mimo.sdk;

public class MimoLocation {
    public final double latitude;
    public final double longitude;

    public MimoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
