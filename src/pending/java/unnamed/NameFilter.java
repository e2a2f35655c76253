/*
 * Accepts file names either by an APK naming prefix or by a regular expression; the constructor
 * used fixes the choice in kind.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.regex.Pattern;

public final class NameFilter implements FilenameFilter {
   public final byte kind;
   public final Serializable criterion;

   public NameFilter(String prefix) {
      this.kind = 0;
      this.criterion = prefix;
   }

   public NameFilter(Pattern pattern) {
      this.kind = 1;
      // A null pattern fails here with NullPointerException rather than later in accept().
      pattern.getClass();
      this.criterion = pattern;
   }

   @Override
   public final boolean accept(File dir, String name) {
      byte kind = this.kind;
      Serializable criterion = this.criterion;
      switch(kind) {
      case 0:
         ModuleLogger logger = FileLoggingHandler.logger;
         String prefix = (String)criterion;
         // accepts "<prefix>-...apk"
         return name.startsWith(String.valueOf((Object)prefix).concat("-")) && name.endsWith(".apk");
      default:
         // matches() requires the whole name to fit the pattern, not just part of it.
         return ((Pattern)criterion).matcher(name).matches();
      }
   }
}
