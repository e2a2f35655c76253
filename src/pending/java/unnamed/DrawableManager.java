/*
 * Lazily built singleton that forwards drawable and color-filter lookups to ResourceManager. Both
 * factory methods lock the class, and createInstance checks for null again, so repeat calls keep
 * the first instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class DrawableManager {
  public static DrawableManager instance;

  public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

  public ResourceManager resourceManager;

  public static synchronized DrawableManager getInstance() {
    if (instance == null) {
      createInstance();
    }
    return instance;
  }

  public static synchronized void createInstance() {
    if (instance == null) {
      instance = new DrawableManager();
      // On first creation the shared ResourceManager is fetched and given TargetFragment hooks,
      // assigned under the manager's own lock.
      instance.resourceManager = ResourceManager.getInstance();
      ResourceManager manager = instance.resourceManager;
      TargetFragment hooks = new TargetFragment((byte)1);
      synchronized (manager) {
        manager.hooks = hooks;
      }
    }
  }

  public static synchronized PorterDuffColorFilter getColorFilter(int color, PorterDuff.Mode mode) {
    return ResourceManager.createColorFilter(color, mode);
  }

  public synchronized Drawable getDrawable(Context context,
      int resId) {
    return resourceManager.getDrawable(context, resId);
  }
}
