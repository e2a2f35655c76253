/*
 * Reusable task that holds a bitmap. start clears the bitmap and the inherited position and
 * connection fields, and stop hands the object back through pool.recycle.
 */
package unnamed;

import android.graphics.Bitmap;

public final class PooledBitmapTarget extends BaseStreamTask {
   public final BitmapPool pool;
   public Bitmap bitmap;

   public PooledBitmapTarget(BitmapPool pool) {
      this.pool = pool;
   }

   @Override
   public final void start() {
      bitmap = null;
      sampleIndex = 0;
      timestampUs = 0L;
      connected = false;
   }

   @Override
   public final void stop() {
      pool.recycle(this);
   }
}
