/*
 * Applies one audio-panel UI update chosen by a mode byte, so each update can be queued as a task
 * and run later. Modes 0 to 2 drive the receive side (ready, connecting, and operating with level
 * updates). Modes 3 and 4 and every other value drive the send side. It reads and writes the
 * panel's fields directly. Each view or handler field it touches must already be set, or Kotlin's
 * uninitialized-property exception is thrown. Mode 2 also re-arms the panel's receive ticker one
 * second later while receiving is not yet operating.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.LightingColorFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalralix.dvr.core.CameraSettings;
import com.selsavo.ui.widget.AudioLevel;

public final class AudioStateRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 4 each have their own case, and any other value,
     * negative ones included, takes the send-level branch.
     */
    public final byte mode;
    public final AudioPanel owner;

    public AudioStateRunnable(AudioPanel owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        AudioState audioStateOnReady = AudioState.AUDIO_STATE_ON_READY;
        AudioState audioStateOnOperating = AudioState.AUDIO_STATE_ON_OPERATING;
        AudioState audioStateConnecting = AudioState.AUDIO_STATE_CONNECTING;
        AudioPanel panel = owner;

        switch (mode) {
            case 0: {
                // Marks receiving as ready and then cancels every pending post of the receive
                // ticker, so a queued tick cannot fire after the stop.
                panel.setReceiveState(audioStateOnReady);
                Handler handler = panel.uiHandler;
                if (handler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
                    throw null;
                }
                handler.removeCallbacks(panel.updateReceiveRunnable);
                return;
            }
            case 1: {
                ProgressBar progressBar = panel.receiveProgress;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioReceiveProgress");
                    throw null;
                }
                // The spinner is tinted with the panel's accent filter before the connecting state
                // is shown.
                progressBar.getIndeterminateDrawable().setColorFilter(panel.accentColorFilter);
                panel.setReceiveState(audioStateConnecting);
                return;
            }
            case 2: {
                AudioState receiveState = panel.receiveState;
                AudioPlaybackTicker receiveStateTask = panel.updateReceiveRunnable;
                // Unless receiving is already operating, the ticker is removed and then posted
                // again 1000 ms out. Removing it first leaves a single pending copy on this
                // handler.
                if (receiveState != audioStateOnOperating) {
                    Handler handler = panel.uiHandler;
                    if (handler == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
                        throw null;
                    }
                    handler.removeCallbacks(receiveStateTask);
                    Handler handler1 = panel.uiHandler;
                    if (handler1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
                        throw null;
                    }
                    handler1.postDelayed(receiveStateTask, 1000L);
                }
                // The volume graph is built only when none exists, the panel is at full scale and
                // the volume is not negative.
                if (panel.graphChart == null && panel.chartScale > 0.99F && panel.receiveVolume >= 0) {
                    panel.createGraph();
                }
                // The first level update after connecting promotes the state to operating. The
                // check at the reschedule step runs earlier, so that first run still reposts the
                // ticker. For example, CONNECTING is reposted and then becomes OPERATING, and the
                // next mode-2 run skips the repost.
                if (panel.receiveState == audioStateConnecting) {
                    panel.setReceiveState(audioStateOnOperating);
                }
                // The receive level view always gets the panel's current receive volume, even on
                // the run that creates the graph.
                short s = panel.receiveVolume;
                AudioLevel audioLevel = panel.receiveLevelView;
                if (audioLevel != null) {
                    audioLevel.setAudioLevel(s);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("audioReceiveLevel");
                    throw null;
                }
            }
            case 3: {
                ProgressBar progressBar = panel.sendVoiceProgress;
                LightingColorFilter filter = panel.accentColorFilter;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceProgress");
                    throw null;
                }
                // Both send progress bars share the same accent filter before the send state
                // becomes connecting.
                progressBar.getIndeterminateDrawable().setColorFilter(filter);
                ProgressBar progressBar1 = panel.sendMusicProgress;
                if (progressBar1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicProgress");
                    throw null;
                }
                progressBar1.getIndeterminateDrawable().setColorFilter(filter);
                panel.setSendState(audioStateConnecting);
                return;
            }
            case 4:
                // Send goes back to ready before the panel's music-stopped handling runs.
                panel.setSendState(audioStateOnReady);
                panel.onMusicStopped();
                return;
            default: {
                // Only a send state of connecting is promoted to operating. The music-mode setup
                // below therefore runs once per connect, not on every level update.
                if (panel.sendState == audioStateConnecting) {
                    panel.setSendState(audioStateOnOperating);
                    if (AudioPanel.musicMode) {
                        panel.setSendButtonsEnabled(false, true);
                        AudioPlaybackTicker hideMusicTask = panel.receiveLevelRunnable;
                        Handler handler2 = panel.mainHandler;
                        CameraSettings settings = panel.cameraSettings;
                        CoreUtils.assertNotNull(settings, null);
                        long currentTimeMillis = System.currentTimeMillis();
                        settings.getClass();
                        // The time text is reset to "-:--", and lastConnected is set to now, when
                        // more than 1000 ms have passed since lastSnapshot or when lastConnected
                        // is still 0. For example, a snapshot 500 ms ago with lastConnected set
                        // keeps the old text.
                        if ((currentTimeMillis - settings.lastSnapshot > 1000) || settings.lastConnected == 0) {
                            settings.lastConnected = currentTimeMillis;
                            TextView textView = panel.sendMusicTimeView;
                            if (textView != null) {
                                textView.setText("-:--");
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicTime");
                                throw null;
                            }
                        }
                        TextView textView2 = panel.sendMusicTimeView;
                        if (textView2 != null) {
                            textView2.setVisibility(View.VISIBLE);
                            // Removing before posting leaves at most one pending copy of this task
                            // on mainHandler, and it runs promptly.
                            handler2.removeCallbacks(hideMusicTask);
                            handler2.post(hideMusicTask);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicTime");
                            throw null;
                        }
                    }
                }
                short s2 = panel.sendVolume;
                // In music mode the voice level view is not updated.
                if (AudioPanel.musicMode) {
                    return;
                }
                AudioLevel audioLevel2 = panel.sendVoiceLevelView;
                if (audioLevel2 != null) {
                    audioLevel2.setAudioLevel(s2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceLevel");
                    throw null;
                }
            }
        }
    }

}
