/*
 * Reads a "Format:" header line of comma-separated column names and records the zero-based column
 * of the layer, start, end, style and text fields, plus the total column count. Both static
 * parsers do the same work and return null when start, end or text is missing. Layer and style
 * stay -1 when their columns are absent.
 */
package unnamed;

import android.text.TextUtils;

public final class SsaFormat {
   public int layer;
   public int start;
   public int end;
   public int style;
   public int text;
   /**
    * Number of comma-separated columns in the Format line, counting unrecognized and empty ones.
    */
   public int fieldCount;

   public SsaFormat(int layer, int start, int end, int style, int text, int fieldCount) {
      this.layer = layer;
      this.start = start;
      this.end = end;
      this.style = style;
      this.text = text;
      this.fieldCount = fieldCount;
   }

   public static SsaFormat parseFormat(String line) {
      Assertions2.checkArgument(line.startsWith("Format:"));
      // TextUtils.split keeps empty pieces. "Format: Layer, Start, End, Style, Text" gives five
      // parts, so layer=0, start=1, end=2, style=3, text=4 and fieldCount=5.
      String[] parts = TextUtils.split(line.substring("Format:".length()), ",");
      int layer = -1;
      int start = -1;
      int end = -1;
      int style = -1;
      int text = -1;

      for(int i = 0; i < parts.length; ++i) {
         // Each name is trimmed and passed through toLowerAscii before it is matched against the
         // lower-case names. If a column name repeats, the later index wins.
         String name = CameraUtils3.toLowerAscii(parts[i].trim());
         switch (name) {
            case "end":
               end = i;
               break;
            case "text":
               text = i;
               break;
            case "layer":
               layer = i;
               break;
            case "start":
               start = i;
               break;
            case "style":
               style = i;
         }
      }

      // Unknown columns are ignored, but a line without start, end or text yields null rather than
      // a partial format.
      return start != -1 && end != -1 && text != -1 ? new SsaFormat(layer, start, end, style, text, parts.length) : null;
   }

   public static SsaFormat parseFormatStrict(String line) {
      // Same parsing as parseFormat. The prefix check uses media3's Assertions.checkArgument,
      // which throws IllegalArgumentException when the line lacks "Format:".
      androidx.media3.common.util.Assertions.checkArgument(line.startsWith("Format:"));
      String[] parts = TextUtils.split(line.substring("Format:".length()), ",");
      int layer = -1;
      int start = -1;
      int end = -1;
      int style = -1;
      int text = -1;

      for(int i = 0; i < parts.length; ++i) {
         String name = CameraUtils3.toLowerAscii(parts[i].trim());
         switch (name) {
            case "end":
               end = i;
               break;
            case "text":
               text = i;
               break;
            case "layer":
               layer = i;
               break;
            case "start":
               start = i;
               break;
            case "style":
               style = i;
         }
      }

      return start != -1 && end != -1 && text != -1 ? new SsaFormat(layer, start, end, style, text, parts.length) : null;
   }

   public SsaFormat() {
   }
}
