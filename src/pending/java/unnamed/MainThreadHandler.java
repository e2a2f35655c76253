/*
 * Pairs a SubtitleFactory dispatcher with a Looper. MAIN is one shared instance bound to the main
 * looper, created when the class loads.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadHandler {
    public static final MainThreadHandler MAIN = new MainThreadHandler(new SubtitleFactory((byte) 21), Looper.getMainLooper());
    public final SubtitleFactory dispatcher;
    public final Looper looper;

    public MainThreadHandler(SubtitleFactory subfactory, Looper looper) {
        this.dispatcher = subfactory;
        this.looper = looper;
    }
}
