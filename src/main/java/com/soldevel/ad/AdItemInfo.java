/*
 * Mutable entry pairing a placement id with an integer priority and weight; NativeAd keeps one as
 * its main item and others in a list.
 */
package com.soldevel.ad;

public class AdItemInfo {

    /**
     * Priority and weight both start at 0 unless the three-argument constructor or the setters
     * supply them.
     */
    private int priority = 0;
    private int weight = 0;
    private String placementId;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getPriority() {
        return priority;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getWeight() {
        return weight;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public AdItemInfo() {

    }

    public AdItemInfo(String placementId) {
        this.placementId = placementId;
    }

    public AdItemInfo(String placementId, int priority, int weight) {
        this.placementId = placementId;
        this.priority = priority;
        this.weight = weight;
    }

}
