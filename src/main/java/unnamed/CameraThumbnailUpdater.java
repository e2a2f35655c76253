/*
 * Fills one entry of the camera scroll strip for a given index: the camera's name, dimmed when it
 * is the selected camera, and its cached frame or a placeholder image. When the index has no
 * camera, it hides the whole strip instead. It also sets the shared boolean reference and restores
 * the live view activity's layout alpha through the strip's close listener.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.selsavo.ui.widget.CameraScrollView;

/**
 * Shows the name and the cached frame of a camera in the camera scroll strip.
 */
public final class CameraThumbnailUpdater implements ThumbnailUpdateListener {

    public final LocalNetworkPermissionCallback liveViewHost;
    /**
     * Shared with the creator as a reference, so setting element to true here, when an index has
     * no camera, is visible outside this object.
     */
    public final Ref.BooleanRef cameraSelectionState;
    public final CameraScrollView scrollView;
    public final TextView nameLabel;
    public final int selectedIndex;
    public final ImageView thumbnailView;

    public CameraThumbnailUpdater(LocalNetworkPermissionCallback liveViewHost,
                                  Ref.BooleanRef playerManager,
                                  CameraScrollView scrollView,
                                  TextView name,
                                  int selectedCameraIndex,
                                  ImageView imageView) {
        this.liveViewHost = liveViewHost;
        this.cameraSelectionState = playerManager;
        this.scrollView = scrollView;
        this.nameLabel = name;
        this.selectedIndex = selectedCameraIndex;
        this.thumbnailView = imageView;
    }

    @Override
    public final void updateThumbnail(int cameraIndex) {
        int defaultIndex = CameraScrollView.DEFAULT_INDEX;

        LiveViewActivity activity = liveViewHost.activity;
        int[] indexTable = LiveViewActivity.INDEX_TABLE;
        Pair<Integer, CameraSettings> camera = activity.getCameraPair(cameraIndex);
        if (camera == null) {
            cameraSelectionState.element = true;
            scrollView.setVisibility(View.GONE);
            OnClosedListener closeListener = scrollView.getOnClosedListener();
            if (closeListener != null) {
                // The close listener is cast to LocalNetworkPermissionCallback, so any other
                // listener type throws ClassCastException here.
                final LiveViewActivity closingActivity = ((LocalNetworkPermissionCallback) closeListener).activity;
                closingActivity.setLayoutAlpha(1);
                closingActivity.scrollStripVisible = false;
            }
            return;
        }
        final CameraSettings cameraSettings = camera.second;

        float alpha = 1.0f;
        // camera.first is unboxed for the comparison only after its null check; for example, with
        // selectedIndex 2, a camera whose first value is 2 gets alpha 0.5.
        if (camera.first != null && camera.first == selectedIndex) {
            alpha = 0.5f;
        }
        nameLabel.setAlpha(alpha);
        nameLabel.setText(cameraSettings.name);

        Context context = scrollView.getContext();
        AppComponents settings = AppComponents.get(context);
        CachedBitmap cameraItem = settings.getCachedFrame(cameraSettings.cameraId);
        Bitmap bitmap = cameraItem != null ? cameraItem.bitmap : null;
        if (bitmap != null) {
            thumbnailView.setImageBitmap(bitmap);
        } else {
            thumbnailView.setImageResource(R.drawable.camera_placeholder);
        }
        // Scale type depends on whether a cache entry exists, not on its bitmap. No entry centers
        // the placeholder, while an entry without a bitmap stretches the placeholder with FIT_XY.
        thumbnailView.setScaleType(cameraItem == null ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_XY);
    }
}
