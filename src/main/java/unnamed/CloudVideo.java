package unnamed;

import org.json.JSONObject;

/**
 * One EZVIZ cloud recording from /v3/clouds/videos/list: streamUrl is the replay server the clip is
 * fetched from, coverPic its thumbnail; raw keeps the list entry (its tags give the event type).
 */
public final class CloudVideo {
    public final String seqId;
    public final long startTime;
    /** Length in milliseconds. */
    public final int duration;
    public final String coverPic;
    public final String streamUrl;
    public final int storageVersion;
    public final int videoType;
    public final long fileSize;
    public final int crypt;
    public final JSONObject raw;

    public CloudVideo(String seqId, long startTime, int duration, String coverPic, String streamUrl,
                      int storageVersion, int videoType, long fileSize, int crypt, JSONObject raw) {
        this.seqId = seqId;
        this.startTime = startTime;
        this.duration = duration;
        this.coverPic = coverPic;
        this.streamUrl = streamUrl;
        this.storageVersion = storageVersion;
        this.videoType = videoType;
        this.fileSize = fileSize;
        this.crypt = crypt;
        this.raw = raw;
    }
}
