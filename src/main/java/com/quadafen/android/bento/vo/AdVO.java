/*
 * Plain mutable holder for one ad's id, duration, description, pod index, position and ad total,
 * read and written only through its getters and setters; no field is checked, so any value a
 * setter receives is stored as given.
 */
package com.quadafen.android.bento.vo;

public class AdVO {
    /**
     * Fields start as an empty string, 0.0 or 0 rather than null, so a fresh instance can be read
     * before any setter runs.
     */
    private String adId = "";
    private Double duration = 0.0;
    private String description = "";
    private int podIndex = 0;
    private int adPosition = 0;
    private int totalAds = 0;

    public String getAdId() {
        return adId;
    }

    public Double getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public int getPodIndex() {
        return podIndex;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public int getTotalAds() {
        return totalAds;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPodIndex(int podIndex) {
        this.podIndex = podIndex;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setTotalAds(int totalAds) {
        this.totalAds = totalAds;
    }
}
