package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Start state of the ads SDK: started once its start was asked for, initialized once it reported
 * ready. Tasks that need the SDK wait in pendingTasks until then (InterstitialAdManager.attach);
 * the ready report is posted on handler. No ads SDK is in the build, so nothing sets started and
 * ads stay off.
 */
public final class AdSdkState {
    public static volatile boolean started;
    public static volatile boolean initialized;
    public static final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
