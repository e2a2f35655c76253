package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A delegating closeable that either closes only once, or is tied to a weakly held buffer.
 */
public final class OnceCloseable extends BaseCloseable {

  public final byte mode;
  public final Object state;

  // mode 0: WeakReference<FrameBuffer3>
  // mode 1: AtomicBoolean (isClosed)

  /**
   * Creates a closeable whose {@link #close()} passes on to the base class only the first time.
   */
  public OnceCloseable(CameraImage image) {
    super(image);
    mode = 1;
    state = new AtomicBoolean(false);
  }

  public OnceCloseable(CameraImage image, FrameBuffer3 buffer) {
    super(image);
    mode = 0;
    state = new WeakReference<>(buffer);
    addCloseListener(
        new CloseHandler(this, (byte) 0));
  }

  @Override
  public final void close() {
    // Mode 0 passes every close call to the base class. Only mode 1 limits it to one.
    switch (mode) {
      default:
        {
          super.close();
          return;
        }
      case 1:
        {
          AtomicBoolean isClosed = (AtomicBoolean) state;

          // getAndSet checks and marks in one atomic step, so concurrent callers reach
          // super.close() only once.
          if (!isClosed.getAndSet(true)) {
            super.close();
          }
          return;
        }
    }
  }
}
