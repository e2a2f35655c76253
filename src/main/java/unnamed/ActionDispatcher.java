/*
 * Bundles five unrelated callbacks behind one class: a PTZ custom-command selection, a factory for
 * replay data sources, a popup menu on event recordings, completion of a Play in-app review
 * request, and swipe-to-refresh. Each handler casts firstRef and secondRef to the types it needs,
 * so an instance only works for the callback whose pair of objects it was built with; any other
 * pairing fails with a ClassCastException. The menu handler pins or unpins a recording by renaming
 * its file, or removes it from the list and offers undo through a snackbar.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.media3.datasource.DataSource;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralix.dvr.R;
import com.dalralix.dvr.protocols.scrypted.ScryptedReplayMediaSourceHandler;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class ActionDispatcher implements DataSource.Factory, PopupMenu.OnMenuItemClickListener, OnCompleteListener, SwipeRefreshLayout.OnRefreshListener {
    public final byte kind;
    public final Object firstRef;
    public final Object secondRef;

    /**
     * Argument order differs from field order: c becomes kind, a becomes firstRef and b becomes
     * secondRef.
     */
    public ActionDispatcher(Object a, Object b, byte c) {
        this.kind = c;
        this.firstRef = a;
        this.secondRef = b;
    }


    /**
     * Expects PtzControls in firstRef and the tapped View in secondRef; it sends the custom
     * command whose index is the selected position to the camera, then reuses the controls' normal
     * button handling for the same view.
     */
    public final void onSelected(int position) {
        PtzControls controls = (PtzControls) this.firstRef;
        View v = (View) this.secondRef;
        CameraWrapper camera = controls.camera;
        // An unset camera throws UninitializedPropertyAccessException before any command is sent.
        if(camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("camera");
            throw null;
        }
        camera.getCameraInfo().runCustomCommand(position);
        // The getClass call only forces a NullPointerException when the view is null, before
        // onButtonClick receives it.
        v.getClass();
        controls.onButtonClick(v);
    }


    /**
     * Builds a new ReplayDataSource on every call from the Context in firstRef and the handler's
     * camera settings, device id, clip id and end time; a null context fails here with a
     * NullPointerException.
     */
    @Override
    public final DataSource createDataSource() {
        Context context = (Context)firstRef;
        ScryptedReplayMediaSourceHandler sh = (ScryptedReplayMediaSourceHandler)secondRef;
        return new ReplayDataSource(Objects.requireNonNull(context),
            sh.getCameraSettings(),
            sh.getDeviceId(),
            sh.getClipId(),
            sh.getEndTime()
        );
    }

    /**
     * Expects a RecordingViewHolder in firstRef and an EventsListFragment in secondRef. Every path
     * returns true, so the click counts as handled even when nothing was done.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ArrayList videoList = ((EventsListFragment) this.secondRef)
                .listItems;
        int menuPosition = ((RecordingViewHolder) this.firstRef)
                .getBindingAdapterPosition();

        // A position of -1 means the holder is no longer bound to an adapter row, so the tap is
        // ignored.
        if (menuPosition != -1) {
            int menuItemId = menuItem.getItemId();
            Context context;

            // Pin state comes from BitReader2.isPinned, not from the file name. Unpinning strips
            // the suffix ("clip_pin.mp4" becomes "clip.mp4") and pinning adds it ("clip.mp4"
            // becomes "clip_pin.mp4"). Files ending in neither .mp4 nor .jpg are not renamed. The
            // list is reloaded afterwards because the item still holds the old File.
            if (menuItemId == R.id.pin) {
                EventsListFragment.Companion companion = EventsListFragment.Companion;
                Object videoListItem = videoList.get(menuPosition);
                videoListItem.getClass();
                File file = ((VideoListItem) videoListItem).record.file;

                if (BitReader2.isPinned(file)) {
                    Logger2 logger = Logger2.INSTANCE;
                    Throwable trace = LogHelper.tagAndTrace(logger, "rm2");

                    if(logger.isLoggable(LogLevel.INFO)) {
                        String s = "[Events] Unpinned file '" + file.getAbsolutePath() + "'";
                        Logger2.INSTANCE.log(LogLevel.INFO, s, null, trace);
                    }

                    String path = file.getAbsolutePath();
                    path.getClass();

                    // The endsWith and replace checks are case-sensitive, so "_PIN.MP4" is not
                    // matched.
                    if (StringsKt.endsWith(path, "_pin.mp4", false) || StringsKt.endsWith(path, "_pin.jpg", false)) {
                        // Past the suffix check the path ends in .mp4 or .jpg, so this flag alone
                        // picks which extension to rewrite.
                        boolean playerResult = StringsKt.endsWith(path, ".mp4", false);
                        boolean b = StringsKt.endsWith(path, ".jpg", false);

                        if (!playerResult) {
                            if (b) {
                                File newFile = new File(StringsKt.replace(path, "_pin.jpg", ".jpg", false));
                                file.renameTo(newFile);
                            }
                        } else {
                            file.renameTo(new File(StringsKt.replace(path, "_pin.mp4", ".mp4", false)));
                        }
                    }
                } else {
                    Logger2 instance2 = Logger2.INSTANCE;
                    Throwable trace = LogHelper.tagAndTrace(instance2, "rm2");

                    if(instance2.isLoggable(LogLevel.INFO)) {
                        String s = "[Events] Pinned file '" + file.getAbsolutePath() + "'";
                        Logger2.INSTANCE.log(LogLevel.INFO, s, null, trace);
                    }

                    String path = file.getAbsolutePath();
                    path.getClass();

                    if (!StringsKt.endsWith(path, "_pin.mp4", false) && !StringsKt.endsWith(path, "_pin.jpg", false)) {
                        boolean playerResult = StringsKt.endsWith(path, ".mp4", false);
                        boolean b = StringsKt.endsWith(path, ".jpg", false);

                        if (!playerResult) {
                            if (b) {
                                File newFile = new File(StringsKt.replace(path, ".jpg", "_pin.jpg", false));
                                file.renameTo(newFile);
                            }
                        } else {
                            file.renameTo(new File(StringsKt.replace(path, ".mp4", "_pin.mp4", false)));
                        }
                    }
                }

                ((EventsListFragment)this.secondRef)
                        .reload(true, false);
                return true;
            }

            if (menuItemId == R.id.delete) {
                EventsListFragment.Companion companion = EventsListFragment.Companion;
                context = ((EventsListFragment)this.secondRef)
                        .getContext();

                // Deletion only proceeds while the fragment has a Context. deletePendingFile runs
                // before pendingDeletion is overwritten below, so it acts while the earlier entry
                // is still stored.
                if (context != null) {
                    ((EventsListFragment)this.secondRef).
                    deletePendingFile();
                    Object videoListItem = videoList.get(menuPosition);
                    videoListItem.getClass();
                    VideoListItem videoListItem2 = (VideoListItem) videoListItem;
                    videoList.remove(menuPosition);
                    RecyclerView.Adapter arrayObserverable = ((EventsListFragment)this.secondRef)
                            .adapter;
                    if (arrayObserverable == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // The row leaves the list and adapter at once, but the file itself is not
                    // touched here; PendingDeletion keeps its position and item so the undo action
                    // can restore them.
                    arrayObserverable.notifyItemRangeRemoved(menuPosition, 1);
                    ((EventsListFragment)this.secondRef)
                            .pendingDeletion = new PendingDeletion(menuPosition, videoListItem2, Objects.requireNonNull(context.getApplicationContext()));
                    // The snackbar stays for 10000 ms, its undo action is ClickDispatcher2 with
                    // kind 6, its callback receives the same pendingDeletion, and it is stored in
                    // deleteTask.
                    Snackbar event = Snackbar.make(((EventsListFragment)this.secondRef).requireView(), R.string.archive_file_deleted, 10000);
                    event.setBackgroundTint(context.getColor(R.color.snackbar_background));
                    event.setAction(R.string.dialog_button_undo, new ClickDispatcher2(((EventsListFragment)this.secondRef), (byte)6));
                    Integer accentColor = CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccent);
                    // If the theme has no colorAccent the action text colour becomes 0, which is a
                    // fully transparent colour int.
                    event.setActionTextColor(accentColor != null ? accentColor.intValue() : 0);
                    event.addCallback(new ActivityStateListener(((EventsListFragment)this.secondRef), ((EventsListFragment)this.secondRef).pendingDeletion));
                    event.show();
                    ((EventsListFragment)this.secondRef).deleteTask = event;
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Expects ManageCamerasFragment in firstRef and a ReviewManager in secondRef. A successful
     * request launches the review flow on the host activity, and a detached fragment with no
     * activity drops it silently.
     */
    @Override
    public final void onComplete(Task flow) {
        ManageCamerasFragment activity = ((ManageCamerasFragment) this.firstRef);
        ReviewManager reviewManager = ((ReviewManager) this.secondRef);
        flow.getClass();

        if (flow.isSuccessful()) {
            ReviewInfo reviewInfo = ((ReviewInfo) flow.getResult());
            androidx.fragment.app.FragmentActivity hostActivity = activity.getActivity();
            if (hostActivity == null) {
                return;
            }
            Task onNewIntentLoadEntryEventLoadStartSubscription = reviewManager.launchReviewFlow(hostActivity, reviewInfo);
            onNewIntentLoadEntryEventLoadStartSubscription.getClass();
            onNewIntentLoadEntryEventLoadStartSubscription.addOnCompleteListener(task -> { });  // the flow's end says nothing of whether a review was left
            return;
        }
        // Only ApiException failures are handled: the status code is logged under tag "gp4", and
        // USER_GAVE_POSITIVE_FEEDBACK is recorded with RatingManager; any other failure is
        // ignored.
        Exception error = flow.getException();
        if (error instanceof ApiException) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("gp4");
            if(logger.isLoggable(LogLevel.ERROR)) {
                String message = "Review error: " + ((ApiException) error).getStatusCode();
                Logger2.INSTANCE.log(LogLevel.ERROR, message, error, error);
            }
            RatingManager analytics = RatingManager.instance;
            analytics.onUserAnswer(activity.requireActivity(), RatingEvent.USER_GAVE_POSITIVE_FEEDBACK);
        }
    }

    /**
     * run() is called directly, so the refresh indicator is cleared as soon as it returns.
     */
    @Override
    public final void onRefresh() {
        new UpdateTask((BackgroundFragment) this.firstRef, (byte)0).run();
        ((SwipeRefreshLayout)this.secondRef).setRefreshing(false);
    }

}
