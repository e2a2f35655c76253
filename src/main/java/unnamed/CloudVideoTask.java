/*
 * Loads a cloud recording into an archive player in two steps that share one class. A kind-0 task
 * asks the given camera's connection delegate for an event's video url. It then posts a kind-1
 * task holding the result to the fragment's player view, so the second step runs on that view's
 * message queue. The kind-1 task drops the result if the fragment has since started another load,
 * lost its player or been detached. Otherwise it configures the fragment, starts playback and
 * copies the settings into the host activity and the fragment arguments.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.activity.VideoViewActivity;
import com.dalralix.dvr.exoplayer.AdvancedExoPlayerView;

public final class CloudVideoTask implements Runnable {
    /**
     * Selects the branch of run: 0 for the url lookup built by the first constructor, 1 for the UI
     * update built by the second.
     */
    public final byte kind;
    /**
     * Snapshot of the fragment's loadCounter when the request began; the kind-1 step compares it
     * with the fragment's current value to spot stale results.
     */
    public final int loadCounter;
    /**
     * A CameraWrapper for kind 0, or the resolved url String (possibly null) for kind 1.
     */
    public final Object payload;
    public final CloudEvent event;
    public final ArchiveVideoFragment fragment;
    public final int index;

    public CloudVideoTask(CameraWrapper cameraWrapper, CloudEvent cloudEvent, ArchiveVideoFragment fragments, int loadCounter, int currentIndex) {
        this.kind = 0;
        this.payload = cameraWrapper;
        this.event = cloudEvent;
        this.fragment = fragments;
        this.loadCounter = loadCounter;
        this.index = currentIndex;
    }

    public CloudVideoTask(int loadCounter, ArchiveVideoFragment fragments, String videoUrl, CloudEvent event, int index) {
        this.kind = 1;
        this.loadCounter = loadCounter;
        this.fragment = fragments;
        this.payload = videoUrl;
        this.event = event;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Resolves the video url in the background, then posts the result to the player view
                CameraWrapper camera = (CameraWrapper) this.payload;
                CloudEvent event = this.event;
                ArchiveVideoFragment archiveFrag = this.fragment;
                int loadCounter = this.loadCounter;
                int index = this.index;
                String vid;
                try {
                    // A null camera or event throws here inside the try, so it ends as a logged
                    // failure and a null url rather than a crash.
                    camera.getClass();
                    event.getClass();
                    vid = ((DelegatingCameraConnection) camera.getCameraImplChecked()).delegate.describe(event);
                } catch (Throwable e) {
                    Log.e("je8", "Failed to get cloud video url", e);
                    vid = null;
                }
                // The player view must already be assigned; if not, an
                // UninitializedPropertyAccessException is thrown and nothing is posted.
                View playerView = archiveFrag.playerView;
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                // Carries the same counter, event and index forward; a null url is still posted so
                // the UI step can reset the progress bar and controls.
                playerView.post(new CloudVideoTask(loadCounter, archiveFrag, vid, event, index));
                return;
            }
            default: {
                // Example: a request started with counter 3, whose fragment has since moved to 4,
                // fails the check below and is dropped without any UI change, leaving the newer
                // load in charge.
                int loadCounter = this.loadCounter;
                ArchiveVideoFragment archiveFrag = this.fragment;
                String vid = (String) this.payload;
                CloudEvent event = this.event;
                int index = this.index;
                // Ignore results of outdated requests
                if (loadCounter == archiveFrag.loadCounter && archiveFrag.player != null && archiveFrag.isAdded()) {
                    // An empty string is handled like a failed lookup and goes to the reset branch
                    // below.
                    if (vid != null && vid.length() != 0) {
                        // The accepted index becomes the fragment's new baseline, which the
                        // failure branch later restores currentIndex to.
                        archiveFrag.initialIndex = index;
                        archiveFrag.videoPath = vid;
                        CameraWrapper sharedCamera = AppConfig.selectedCamera;
                        event.getClass();
                        // The mapping depends on the declaration order of the container format's
                        // constants: HLS gives 4, DASH 3, MP4 2.
                        int ordinal = event.format.ordinal();
                        int mediaType;
                        // Any ordinal other than 1 or 2 falls through to 2; the chosen value is
                        // later passed to the activity and written to the arguments.
                        if (ordinal == 1) {
                            mediaType = 4;
                        } else if (ordinal == 2) {
                            mediaType = 3;
                        } else {
                            mediaType = 2;
                        }
                        archiveFrag.mediaType = mediaType;
                        // Negative offsets are clamped: a skipMsec of -500 becomes 0, while 1500
                        // stays 1500.
                        archiveFrag.videoSkipMsec = Math.max(event.skipMsec, 0);
                        archiveFrag.headers = event.headers;
                        archiveFrag.mediaSourceHandler = event.mediaSourceHandler;
                        View errorView = archiveFrag.errorView;
                        if (errorView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("errorView");
                            throw null;
                        }
                        // Hides any error left by an earlier failed attempt before the new load
                        // starts.
                        errorView.setVisibility(View.GONE);
                        // Only the url is passed; the type, skip, headers and handler are already
                        // set on the fragment at this point.
                        archiveFrag.loadVideo(vid);
                        FragmentActivity activity = archiveFrag.getActivity();
                        VideoViewActivity videoActivity;
                        // Only a VideoViewActivity host is told about the new video; any other
                        // host is skipped.
                        if (activity instanceof VideoViewActivity) {
                            videoActivity = (VideoViewActivity) activity;
                        } else {
                            videoActivity = null;
                        }
                        if (videoActivity != null) {
                            videoActivity.updateVideo(event.timestamp, archiveFrag.mediaType, vid, archiveFrag.headers, archiveFrag.mediaSourceHandler);
                        }

                        // Writes the same settings into the fragment's arguments bundle; nothing
                        // is stored when the fragment has no arguments.
                        Bundle dress = archiveFrag.getArguments();
                        if (dress != null) {
                            dress.putString("video_path", archiveFrag.videoPath);
                            dress.putInt("type", archiveFrag.mediaType);
                            dress.putInt("video_skip_msec", archiveFrag.videoSkipMsec);
                            dress.putParcelableArrayList("headers", archiveFrag.headers);
                            dress.putParcelable("media_source_handler", archiveFrag.mediaSourceHandler);
                            dress.putLong("timestamp", event.timestamp);
                        }

                        AdvancedExoPlayerView playerView = archiveFrag.playerView;
                        if (playerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("playerView");
                            throw null;
                        }

                        // Refreshes the controls once the new source and its settings are in
                        // place.
                        playerView.controlView.refreshState();
                    } else {
                        Log.w("je8", "Cannot play cloud event w/ timestamp " + event.timestamp + ". Video url is empty.");
                        // Failure path: restores currentIndex to the last accepted index, fades
                        // out the progress bar and refreshes the controls.
                        archiveFrag.currentIndex = archiveFrag.initialIndex;
                        View vv = archiveFrag.progressBar;
                        if (vv == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                            throw null;
                        }

                        AppHelpers.fadeOut(vv);
                        AdvancedExoPlayerView playerView = archiveFrag.playerView;
                        if (playerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("playerView");
                            throw null;
                        }

                        playerView.controlView.refreshState();
                    }
                }

                return;
            }
        }
    }
}
