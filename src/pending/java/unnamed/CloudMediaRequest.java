package unnamed;

import com.dalralix.dvr.camera.CommandCloudStorage$MediaSourceHandler;

import java.util.ArrayList;

public final class CloudMediaRequest {
  public final ContainerFormat camera;
  public final long timestamp;
  public String title;
  public ArrayList items;
  public ArrayList files;
  public String thumbnailUrl;
  public int width;
  public int height;
  public MediaTypeInfo mediaType;
  public Integer duration;
  public CommandCloudStorage$MediaSourceHandler sourceHandler;
  public EventType type = EventType.Video;

  public CloudMediaRequest(ContainerFormat camera, long timestamp) {
    this.camera = camera;
    this.timestamp = timestamp;
  }
}
