package unnamed;

import com.dalralix.dvr.camera.CommandCloudStorage;
import com.dalralix.dvr.conn.HttpHeader;

import java.util.ArrayList;

import okhttp3.Interceptor;

/**
 * One recorded event of a cloud or NVR source, as the archive lists and plays it. Built from a
 * {@link CloudMediaRequest}; see there for the meaning of each value.
 */
public final class CloudEvent {
  public final CommandCloudStorage.StreamFormat format;
  public final long timestamp;
  public final EventType type;
  public final String url;
  public final ArrayList<HttpHeader> headers;
  public final String imageUrl;
  public final ArrayList<HttpHeader> imageHeaders;
  public final Interceptor imageInterceptor;
  public final int duration;
  public final int skipMsec;
  public final CommandCloudStorage.MediaSourceHandler mediaSourceHandler;
  public final String streamName;

  public CloudEvent(CloudMediaRequest request) {
    this.format = request.format;
    this.timestamp = request.timestamp;
    this.type = request.type;
    this.url = request.url;
    this.headers = request.headers;
    this.imageUrl = request.imageUrl;
    this.imageHeaders = request.imageHeaders;
    this.imageInterceptor = request.imageInterceptor;
    this.duration = request.duration;
    this.skipMsec = request.skipMsec;
    this.mediaSourceHandler = request.mediaSourceHandler;
    this.streamName = request.streamName;
  }
}
