/*
 * Declares a single load step that turns a zzcch request into an fh4 value.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcch;

public interface CloudCameraLoader {
  fh4 load(zzcch request);
}
