/*
 * A plain mutable holder for an error reported by the player: an int errorCode, an int unlockUtc
 * and a byte qualityMask. It has getters, setters, a copy constructor and a toString for logging.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public class ErrorInfo {
    int errorCode;
    int unlockUtc;
    byte qualityMask;

    public ErrorInfo() {
    }

    /**
     * Copies all three primitive fields, so later setter calls on either object leave the other
     * unchanged.
     */
    public ErrorInfo(ErrorInfo info) {
        this.errorCode = info.errorCode;
        this.unlockUtc = info.unlockUtc;
        this.qualityMask = info.qualityMask;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte getQualityMask() {
        return qualityMask;
    }

    public int getUnlockUtc() {
        return unlockUtc;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setQualityMask(byte qualityMask) {
        this.qualityMask = qualityMask;
    }

    public void setUnlockUtc(int unlockUtc) {
        this.unlockUtc = unlockUtc;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "errorCode=" + errorCode +
                ", unlockUtc=" + unlockUtc +
                ", qualityMask=" + qualityMask +
                '}';
    }
}
