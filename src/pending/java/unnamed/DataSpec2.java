/*
 * Immutable description of one data read: a URI, request headers, a start position, a length and a
 * flag byte. The constructor validates position and length and copies the headers. Loading the
 * class registers the name "media3.datasource" with ModuleRegistry, and toString renders every
 * field on one line.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataSpec2 {
   public static final int DEFAULT_FLAGS = 0;
   public final Uri uri;
   public final Map httpRequestHeaders;
   public final long position;
   public final long length;
   public final byte flags;

   static {
      ModuleRegistry.register("media3.datasource");
   }

   public DataSpec2(Uri uri, long position, long length) {
      this(uri, Collections.emptyMap(), position, length, 0);
   }

   public DataSpec2(Uri uri, Map headers, long position, long length, int flags) {
      boolean lengthValid = false;
      boolean positionValid;
      // position must be zero or more, so -1 fails checkArgument.
      if (position >= 0L) {
         positionValid = true;
      } else {
         positionValid = false;
      }

      Preconditions2.checkArgument(positionValid);
      Preconditions2.checkArgument(positionValid);
      // length must be positive or exactly -1, the only negative value allowed; 0 and -2 both
      // fail.
      if (length <= 0L) {
         if (length == -1L) {
            length = -1L;
            lengthValid = true;
         }
      } else {
         lengthValid = true;
      }

      Preconditions2.checkArgument(lengthValid);
      // Throws NullPointerException on a null uri before any field is set.
      uri.getClass();
      this.uri = uri;
      // The headers are copied and then wrapped, so later changes to the caller's map do not show
      // here and the stored map rejects edits.
      this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap(headers));
      this.position = position;
      this.length = length;
      // Narrowed to a byte: 200 is stored as -56.
      this.flags = (byte) flags;
   }

   @Override
   public final String toString() {
      String uriString = this.uri.toString();
      int uriLength = uriString.length();
      long position = this.position;
      int positionLength = String.valueOf(position).length();
      long length = this.length;
      int lengthLength = String.valueOf(length).length();
      byte flags = this.flags;
      int flagsLength = String.valueOf(flags).length();
      // Capacity sums the text pieces, 15 for "DataSpec[GET " plus ", ", 2 for ", ", 8 for ",
      // null, " and 1 for "]", along with the digit counts.
      StringBuilder builder = new StringBuilder(uriLength + 15 + positionLength + 2 + lengthLength + 8 + flagsLength + 1);
      MessageTypes.appendAll("DataSpec[GET ", uriString, ", ", builder);
      builder.append(position);
      ProtocolUtils.appendLongBetween(builder, ", ", length, ", null, ");
      return MessageBuilder2.appendAndBuild(flags, "]", builder);
   }
}
