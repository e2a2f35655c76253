/*
 * Holds the views and step state of a dialog that adds a cloud camera, and switches that dialog
 * between a progress state and a link step. loadCameraUids lazily creates and loads the shared
 * cameras database, then collects the server URL of each stored camera. runAsync queues background
 * work on a one-thread executor and tags each request with a rising counter. showProgress resets
 * the dialog: it hides the message and both buttons, shows the spinner and clears the list.
 * showLinkStep runs that reset first and then shows the message and the link button. The dialog,
 * view and brand fields must be assigned before these methods run, or they throw an
 * uninitialized-property exception.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CloudCameraSetupHelper {
    public static final Set supportedModels = ArrayUtils.toSet(new String[]{"Camera", "Wyze Cam Pan"});
    public AlertDialog dialog;
    public final Context context;
    public final Function1 listener;
    /**
     * Starts as an empty list and is kept beside checked, which starts as an empty array.
     */
    public List items;
    public boolean[] checked;
    public CameraModelItem brand;
    public CameraEntry camera;
    /**
     * Each runAsync call increments this on the calling thread and passes the new value to its
     * task, so the first request gets 1.
     */
    public int requestCounter;
    public View progress;
    public Button buttonFinish;
    public Button buttonLink;
    public RecyclerView list;
    public TextView textMessage;
    public final ExecutorService executor = newIdleTimeoutExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * With one core and one maximum thread and an unbounded queue, tasks run one at a time in
     * submission order. allowCoreThreadTimeOut lets that thread exit after 60 idle seconds instead
     * of living for the helper's lifetime.
     */
    private static ExecutorService newIdleTimeoutExecutor() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public CloudCameraSetupHelper(Context context, Function1 function2) {
        this.context = context;
        this.listener = function2;
        this.items = CollectionsKt.emptyList();
        this.checked = new boolean[0];
    }

    /**
     * Returns a set, so two cameras with the same serverUrl give one entry, and an empty database
     * gives an empty set.
     */
    public final HashSet loadCameraUids() {
        Context context = this.context;
        CamerasDatabase database = CamerasDatabase.instance;
        if (database == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating and loading a database. The instance is published before load runs, so a
            // caller arriving during that window skips the lock and reads cameras from that same
            // instance.
            synchronized (CamerasDatabase.lock) {
                database = CamerasDatabase.instance;
                if (database == null) {
                    database = new CamerasDatabase();
                    CamerasDatabase.instance = database;
                    database.load(context);
                    Log.i("DB", "Loaded cameras database");
                }
            }
        }
        Iterable cameras = database.cameras;
        HashSet uids = new HashSet();
        for (CameraEntry cameraEntry : (Iterable<CameraEntry>) cameras) {
            uids.add(cameraEntry.getCameraSettings().serverUrl);
        }
        return uids;
    }

    public final void runAsync(Supplier2 supplier, Converter converter) {
        int i = this.requestCounter + 1;
        this.requestCounter = i;
        // The task receives the request number, the supplier, this helper and the converter.
        this.executor.execute(new DispatchTask2((byte) 0, i, supplier, this, converter));
    }

    /**
     * showProgress runs first to hide every control. This method then re-shows the message, hides
     * the spinner that showProgress had just made visible, and shows only the link button. The
     * link button's label is formatted with the selected brand's name, so brand must be set before
     * this is called.
     */
    public final void showLinkStep() {
        showProgress(R.string.add_cloud_camera_step2_title);
        Context context = this.context;
        String string = context.getString(R.string.add_cloud_camera_step2_text);
        showMessage(string);
        View view = this.progress;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        view.setVisibility(View.GONE);
        Button button = this.buttonLink;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonLink");
            throw null;
        }
        CameraModelItem cameraModelItem = this.brand;
        if (cameraModelItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("brand");
            throw null;
        }
        button.setText(context.getString(R.string.pref_app_cloud_link_title, cameraModelItem.name));
        Button button2 = this.buttonLink;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonLink");
            throw null;
        }
        button2.setVisibility(View.VISIBLE);
        Button button3 = this.buttonLink;
        if (button3 != null) {
            // Each call sets a new listener, which replaces any listener set earlier.
            button3.setOnClickListener(new LinkClickListener(this, (byte) 1));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("buttonLink");
            throw null;
        }
    }

    public final void showMessage(String str) {
        TextView textView = this.textMessage;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textMessage");
            throw null;
        }
        textView.setText(str);
        TextView textView2 = this.textMessage;
        if (textView2 != null) {
            textView2.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("textMessage");
            throw null;
        }
    }

    /**
     * Sets the dialog title from a string resource id. Setting a null adapter empties the list
     * while the spinner is shown.
     */
    public final void showProgress(int i) {
        AlertDialog dialogHolder = this.dialog;
        if (dialogHolder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
        dialogHolder.setTitle(i);
        TextView textView = this.textMessage;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textMessage");
            throw null;
        }
        textView.setVisibility(View.GONE);
        Button button = this.buttonLink;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonLink");
            throw null;
        }
        button.setVisibility(View.GONE);
        Button button2 = this.buttonFinish;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonFinish");
            throw null;
        }
        button2.setVisibility(View.GONE);
        View view = this.progress;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progress");
            throw null;
        }
        view.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = this.list;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("list");
            throw null;
        }
    }
}
