/*
 * Runs the job chosen by a mode byte, taking that job's arguments from three untyped slots. In
 * mode 1 it counts down once a second: it reposts itself on a live-view activity's handler and
 * rewrites a snackbar's message with the current count. The countdown goes on while the shared
 * counter is positive and the activity is started. Any other mode throws when run.
 */
package unnamed;

import android.view.ViewGroup;
import com.google.android.material.snackbar.Snackbar;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable whose work is selected by {@code mode}; the three slots hold the arguments of that work.
 */
public final class TaskRunner implements Runnable {

    /**
     * Chooses the job in run(), and stays fixed after construction.
     */
    public final byte mode;
    public Object first;
    public Object second;
    public Object third;

    /**
     * The meaning of each slot depends on mode; for mode 1, first is the Snackbar, second the
     * AtomicInteger counter and third the LiveViewActivity.
     */
    public TaskRunner(Object first, Object second, Object third, byte mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }




    @Override
    public final void run() {
        int i = 0;
        switch (mode) {
            case 1:
                LiveViewActivity liveViewActivity = (LiveViewActivity) this.third;
                AtomicInteger atomicInteger = (AtomicInteger) this.second;
                // Once the counter reaches zero or the activity stops, nothing is reposted, and
                // the snackbar keeps its last text.
                if (atomicInteger.get() > 0 && liveViewActivity.started) {
                    // The next tick is queued one second ahead before the text is updated.
                    liveViewActivity.handler.postDelayed(this, 1000);
                    Snackbar transientBar = (Snackbar) this.first;
                    Locale locale = Locale.US;
                    String string = liveViewActivity.getString(R.string.sequence_mode_starting);
                    string.getClass();
                    // This yields the current value and then lowers it; starting at 3, the bar
                    // shows 3, 2 and 1, and the fourth run sees 0 and stops.
                    int andDecrement = atomicInteger.getAndDecrement();
                    String format = String.format(locale, string, Arrays.copyOf(new Object[]{Integer.valueOf(andDecrement)}, 1));
                    ((SnackbarContentLayout) ((ViewGroup) transientBar.getView()).getChildAt(0)).getMessageView().setText(format);
                    return;
                }
                return;
            default:
                // The message carries the unknown mode value.
                throw new IllegalStateException("kind " + this.mode);
        }
    }
}
