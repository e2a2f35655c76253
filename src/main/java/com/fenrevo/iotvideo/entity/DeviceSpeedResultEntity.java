/*
 * Holds one speed-test result for a device: an error code, a link type, bandwidth, jitter, a loss
 * percentage, and the lost and total counts. The constructor sets all eight fields at once, and
 * each field also has a plain getter and setter, so the object stays mutable after it is built.
 */
package com.fenrevo.iotvideo.entity;

public class DeviceSpeedResultEntity {
    public DeviceSpeedResultEntity(String deviceId, int errCode, int linkType,
                                   double bandWidth, double jitter, double lostPer,
                                   int lostCnt, int totalCnt) {
        this.deviceId = deviceId;
        this.errCode = errCode;
        this.linkType = linkType;
        this.bandWidth = bandWidth;
        this.jitter = jitter;
        this.lostPer = lostPer;
        this.lostCnt = lostCnt;
        this.totalCnt = totalCnt;
    }

    public double getBandWidth() {
        return this.bandWidth;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public double getJitter() {
        return this.jitter;
    }

    public int getLinkType() {
        return this.linkType;
    }

    public int getLostCnt() {
        return this.lostCnt;
    }

    public double getLostPer() {
        return this.lostPer;
    }

    public int getTotalCnt() {
        return this.totalCnt;
    }

    public void setBandWidth(double bandWidth) {
        this.bandWidth = bandWidth;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLostCnt(int lostCnt) {
        this.lostCnt = lostCnt;
    }

    public void setLostPer(double lostPer) {
        this.lostPer = lostPer;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    /**
     * These fields are package-private, so other classes in the same package can read or change
     * them without going through the accessors.
     */
    String deviceId;
    int errCode;
    int linkType;
    double bandWidth;
    double jitter;
    /**
     * lostPer is stored exactly as given. Nothing here derives it from lostCnt and totalCnt, so
     * the three values can disagree if they are set separately.
     */
    double lostPer;
    int lostCnt;
    int totalCnt;

}
