package com.fenrevo.iotvideo.iotvideoplayer.player;

/**
 * What a player asks the device for when it connects: the stream definition and method for live
 * view, the time range for playback, and the file, offset and source for downloads.
 */
public class PlayerUserData {
    public long userId;
    public byte definition;
    public short method;
    public int playbackType;
    public long endTime;
    public long startTime;
    public short sourceId;
    public long fileStartTime;
    public int offset;

    public PlayerUserData() {
    }

    public PlayerUserData(int definition) {
        this.definition = (byte) definition;
    }

    public PlayerUserData(int definition, short method) {
        this.definition = (byte) definition;
        this.method = method;
    }

    public PlayerUserData(int playbackType, long endTime, long startTime) {
        this.playbackType = playbackType;
        this.endTime = endTime;
        this.startTime = startTime;
    }

    public void setSourceId(short sourceId) {
        this.sourceId = sourceId;
    }

    public void setFileStartTime(long fileStartTime) {
        this.fileStartTime = fileStartTime;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "PlayerUserData{userId=" + userId + ", definition=" + definition + ", method=" + method
                + ", playbackType=" + playbackType + ", startTime=" + startTime + ", endTime=" + endTime
                + ", sourceId=" + sourceId + ", fileStartTime=" + fileStartTime + ", offset=" + offset + '}';
    }
}
