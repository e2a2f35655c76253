/*
 * Contract by which a live-view activity attaches to a playback backend and drives refresh,
 * muting, playback and release.
 */
package unnamed;

import com.dalralix.dvr.activity.LiveViewActivity;

public interface LiveViewCallbacks {
    void bindActivity(LiveViewActivity liveViewActivity);

    void refresh();

    void release();

    void setMuted(boolean z);

    void startPlayback();

    void stopPlayback();
}
