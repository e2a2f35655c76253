package unnamed;

import android.graphics.Outline;
import android.graphics.Path;

/**
 * Exposes {@link Outline#setPath(Path)}.
 */
public abstract class OutlinePathCompat {
  public static void setOutlinePath(Outline outline, Path path) {
    outline.setPath(path);
  }
}
