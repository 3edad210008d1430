package com.soldevel.nebula;

import java.io.Serializable;

/**
 * One ad exposure as the network reported it. AdNetworkReporter keeps a list of these as Gson JSON
 * while the game is in the foreground and hands each to NebulaLogApiService as an intent extra.
 */
public class AdNetworkInfo implements Serializable {
    private int adType;
    private String adPlace;
    private String adNetwork;
    private int networkFirmId;
    private String networkPlacementId;
    private int ecpm;
    private String positionId;
    private String destoonAdPlace;
    private String adSourceId;
    private String networkType;

    public int getAdType() {
        return adType;
    }

    public String getAdPlace() {
        return adPlace;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public int getEcpm() {
        return ecpm;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getDestoonAdPlace() {
        return destoonAdPlace;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public String getNetworkType() {
        return networkType;
    }
}
