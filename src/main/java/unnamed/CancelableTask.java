package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread: start() runs {@code onFinish} after {@code millis} unless
 * cancel() came first. onTick gets the milliseconds left when the timer starts.
 */
public final class CancelableTask {
    public final Runnable onFinish;
    public final Converter onTick;
    public final long millis;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CancelableTask(Runnable onFinish, Converter onTick, long millis) {
        this.onFinish = onFinish;
        this.onTick = onTick;
        this.millis = millis;
    }

    public final void start() {
        this.onTick.convert(Long.valueOf(this.millis));
        this.handler.postDelayed(this.onFinish, this.millis);
    }

    public final void cancel() {
        this.handler.removeCallbacks(this.onFinish);
    }
}
