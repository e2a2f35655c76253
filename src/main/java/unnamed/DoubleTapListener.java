/*
 * Claims every double tap by returning true from onDoubleTap, so the gesture detector treats it as
 * handled; the constructor only stores the given callback.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
  public final CameraNetworkUtils callback;

  public DoubleTapListener(CameraNetworkUtils callback) {
    super();
    this.callback = callback;
  }

  @Override
  public final boolean onDoubleTap(MotionEvent event) {
    event.getX();
    event.getY();
    return true;
  }
}
