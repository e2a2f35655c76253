package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.slider.Slider;

/**
 * The one listener of an ExoPlaybackControlView: its slider, every button click and the bound
 * player's events.
 */
public final class ComponentListener implements Player.Listener, Slider.OnChangeListener,
        Slider.OnSliderTouchListener, View.OnClickListener {

    public final ExoPlaybackControlView view;

    public ComponentListener(ExoPlaybackControlView view) {
        this.view = view;
    }

    @Override
    public void onStartTrackingTouch(@NonNull Slider slider) {
        // While scrubbing the controls stay up and updateProgress leaves the slider alone.
        view.removeCallbacks(view.hideAction);
        view.isScrubbing = true;
    }

    @Override
    public void onStopTrackingTouch(@NonNull Slider slider) {
        view.isScrubbing = false;
        view.seekToPosition(view.getPositionFromSliderValue((int) slider.getValue()));
        view.scheduleHide();
    }

    @Override
    public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
        if (fromUser) {
            view.positionView.setText(view.formatTime(view.getPositionFromSliderValue((int) value)));
        }
    }

    @Override
    public void onClick(View v) {
        ExoPlayer player = view.player;
        if (player != null) {
            if (v == view.nextButton) {
                view.skipToNext();
            } else if (v == view.previousButton) {
                view.skipToPrevious();
            } else if (v == view.fastForwardButton) {
                view.fastForward();
            } else if (v == view.rewindButton) {
                if (view.rewindIncrementMs > 0) {
                    view.seekToPosition(Math.max(player.getCurrentPosition() - view.rewindIncrementMs, 0L));
                }
            } else if (v == view.playLayout) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
            } else if (v == view.speedView) {
                // Steps through PLAYBACK_SPEEDS, wrapping to the first after the last.
                float[] speeds = ExoPlaybackControlView.PLAYBACK_SPEEDS;
                float current = player.getPlaybackParameters().speed;
                int next = 0;
                for (int i = 0; i < speeds.length; i++) {
                    if (speeds[i] == current) {
                        next = (i + 1) % speeds.length;
                        break;
                    }
                }
                player.setPlaybackSpeed(speeds[next]);
                view.speedView.setText(speeds[next] + "x");
            }
        }
        view.scheduleHide();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        view.updatePlayPauseButton();
        view.updateProgress();
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        view.updatePlayPauseButton();
        view.updateProgress();
    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition,
                                        @NonNull Player.PositionInfo newPosition, int reason) {
        view.updateButtons();
        view.updateProgress();
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        view.updateButtons();
        view.updateProgress();
    }
}
