package unnamed;

import com.dalralix.dvr.camera.CommandCloudStorage;
import com.dalralix.dvr.conn.HttpHeader;

import java.util.ArrayList;

import okhttp3.Interceptor;

/**
 * Builder of a {@link CloudEvent}: the vendor sources fill in what they know about one recorded
 * event, then pass it to the CloudEvent constructor.
 */
public final class CloudMediaRequest {
  public final CommandCloudStorage.StreamFormat format;
  public final long timestamp;
  public EventType type = EventType.Video;
  /** The clip: a playable URL, or a vendor reference that the source's describe() resolves. */
  public String url;
  /** Headers for requests to url. */
  public ArrayList<HttpHeader> headers;
  /** The thumbnail image. */
  public String imageUrl;
  public ArrayList<HttpHeader> imageHeaders;
  /** Answers or rewrites the thumbnail request (vendor-side decryption, generated thumbnails). */
  public Interceptor imageInterceptor;
  /** Clip length in milliseconds. */
  public int duration;
  public int skipMsec;
  public CommandCloudStorage.MediaSourceHandler mediaSourceHandler;
  /** The vendor's name of the recording stream. */
  public String streamName;

  public CloudMediaRequest(CommandCloudStorage.StreamFormat format, long timestamp) {
    this.format = format;
    this.timestamp = timestamp;
  }
}
