/*
 * Immutable pair of an InputStream and a zzcch value, both as given to the constructor.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcch;

import java.io.InputStream;

public final class StreamResult {
   public final InputStream stream;
   public final zzcch response;

   public StreamResult(InputStream stream, zzcch response) {

      this.stream = stream;
      this.response = response;
   }
}
