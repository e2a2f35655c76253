/*
 * Carries the parameters of a paged playback-list query: the device and camera, a start and end
 * time, the page index and page size, and a record-type string. It is a plain mutable bean with no
 * validation of its own. toString prints every field on one line for logging.
 */
package com.fenrevo.iotvideo.entity;

public class PlaybackListRequest
{
    private String deviceId;

    /**
     * cameraId is a signed byte, so it holds -128 to 127, and toString prints it as a signed
     * number.
     */
    private byte cameraId;

    /**
     * Nothing ties startTime to endTime, so a reversed range is stored exactly as given.
     */
    private long startTime;

    private long endTime;

    /**
     * pageIndex and countPerPage are 0 until they are set, and nothing here rejects zero or
     * negative values.
     */
    private int pageIndex;

    private int countPerPage;

    private String recordType;

    public byte getCameraId()
    {
        return this.cameraId;
    }

    public int getCountPerPage()
    {
        return this.countPerPage;
    }

    public String getDeviceId()
    {
        return this.deviceId;
    }

    public long getEndTime()
    {
        return this.endTime;
    }

    public int getPageIndex()
    {
        return this.pageIndex;
    }

    public String getRecordType()
    {
        return this.recordType;
    }

    public long getStartTime()
    {
        return this.startTime;
    }

    public void setCameraId(byte cameraId)
    {
        this.cameraId = cameraId;
    }

    public void setCountPerPage(int countPerPage)
    {
        this.countPerPage = countPerPage;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public void setRecordType(String recordType)
    {
        this.recordType = recordType;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("PlaybackListRequest{");
        // String fields are wrapped in single quotes. A null deviceId or recordType appears as the
        // text null inside those quotes.
        sb.append("deviceId='").append(this.deviceId).append('\'');
        sb.append(", cameraId=").append(this.cameraId);
        sb.append(", startTime=").append(this.startTime);
        sb.append(", endTime=").append(this.endTime);
        sb.append(", pageIndex=").append(this.pageIndex);
        sb.append(", countPerPage=").append(this.countPerPage);
        sb.append(", recordType='").append(this.recordType).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
