package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.dalralix.dvr.exoplayer.AdvancedTextureVideoView;

/**
 * Back-press callback that is enabled while a video is zoomed in (DiscoverCallback kind 17 keeps
 * it in step with the view's zoom) and zooms back out instead of leaving the screen. Kind 2: target
 * is the PlaybackTimelineFragment; kind 3: target is the zoomable video view itself.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final Object target;
    public final int kind;

    public BackPressedCallback(Object target, boolean enabled, int kind) {
        super(enabled);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        AdvancedTextureVideoView view = kind == 2
                ? ((PlaybackTimelineFragment) target).surfaceView
                : (AdvancedTextureVideoView) target;
        view.resetZoom();
    }
}
