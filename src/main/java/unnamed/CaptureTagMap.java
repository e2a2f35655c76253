/*
 * Wraps an ArrayMap of tags; EMPTY shares one empty map, and toString always returns a fixed
 * string.
 */
package unnamed;

import android.util.ArrayMap;

public class CaptureTagMap {
  public static final CaptureTagMap EMPTY =
      new CaptureTagMap(new ArrayMap<>());

  public final ArrayMap<Object, Object> tags;

  public CaptureTagMap(ArrayMap<Object, Object> tags) {
    this.tags = tags;
  }

  @Override
  public final String toString() {
    return "android.hardware.camera2.CaptureRequest.setTag.CX";
  }
}
