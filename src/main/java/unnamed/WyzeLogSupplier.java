/*
 * Builds, on demand, a log message for a camera setting switched on or off, tagged with the
 * camera's log tag. kind chooses the wording, and "off" is added only when option is false.
 */
package unnamed;

import com.dalralix.dvr.core.CameraSettings;

import java.util.HashMap;
import java.util.Locale;

public final class WyzeLogSupplier implements Supplier2 {
  public final byte kind;

  public final CameraSettings sett;

  public final String level;

  public final boolean option;

  public WyzeLogSupplier(CameraSettings camera, String deviceName, boolean description, byte b)
  {
    super();
    this.kind = b;
    this.sett = camera;
    this.level = deviceName;
    this.option = description;
  }

  @Override
  public final Object invoke()
  {
    String tag;
    switch (kind)
    {

      case 0:
      {
        HashMap cache = StreamUrlBuilder.cache;
        tag = StreamUrlBuilder.logTag(this.sett);
        boolean option = this.option;
        String shouldLogStart;
        // Case 0 reads as a "Setting <name> ..." progress line.
        shouldLogStart = option ? "" : "off";
        return ProtocolUtils.appendStrings(Strings.builderOf("[Wyze] [", tag, "] Setting ", this.level, " "), shouldLogStart, "...");
      }
      default:
      {
        HashMap cache2 = StreamUrlBuilder.cache;
        tag = StreamUrlBuilder.logTag(this.sett);
        String name = this.level;
        String capitalized;
        // Uppercases only the first character, using Locale.ROOT so the device locale does not
        // change the result; an empty name is kept as it is. For example, "audio" becomes "Audio".
        capitalized = (name.length() > 0) ? String.valueOf(name.charAt(0)).toUpperCase(
                Locale.ROOT) + name.substring(1) : name;
        boolean option2 = this.option;
        String str;
        str = option2 ? "" : "off";
        return Strings.builderOf("[Wyze] [", tag, "] ", capitalized, " ").append(str).toString();
      }}

  }
}
