/*
 * Drives a camera view's two-way audio panel: it turns receive (listen) and send (voice or music)
 * states into button icons, progress spinners, level meters and background color animations, and
 * draws an audio level chart. Codec and level callbacks can arrive off the UI; they only store
 * values and post prebuilt runnables to uiHandler, and those runnables then do the view work. The
 * view fields and uiHandler are assigned after construction and must be set before any method that
 * touches them. Receive and send each keep their current AudioState, and each state setter
 * compares the new state with the old one to decide whether to animate the owner's background.
 * loadMusicDuration, onMusicStopped, createGraph and startReceive read or write the shared
 * cameraSettings.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.Manifest;
import android.content.Context;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.karumi.dexter.Dexter;
import com.selsavo.ui.widget.AudioLevel;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public final class AudioPanel implements AudioCodecCallbacks, AudioLevelListener {
    /**
     * Static, so one flag is shared by every panel; when set, send states drive the music button
     * and time label instead of the voice button and level meter.
     */
    public static boolean musicMode;
    /**
     * Hours without a leading zero, e.g. 9:05:03; Locale.US keeps the digits ASCII whatever the
     * device locale.
     */
    public final SimpleDateFormat timeFormat;
    public float chartScale;
    /**
     * Handler that every callback posts its UI work to; it is not set in the constructor, and each
     * use throws if it is still null.
     */
    public Handler uiHandler;
    /**
     * Bound to the main looper at construction; the only code here that uses it is onMusicStopped,
     * which cancels receiveLevelRunnable on it.
     */
    public final Handler mainHandler;
    public AudioStreamer mediaProcessor;
    public CameraEntry audioCommand;
    /**
     * Despite the name this is a resolved ARGB color value, not a resource id; it is 0 when the
     * theme lacks colorAccentDark.
     */
    public final int accentDarkColorRes;
    /**
     * The black multiplier zeroes the RGB channels of whatever the filter is applied to, so the
     * result is solid red; accentColorFilter does the same with the accent color.
     */
    public final LightingColorFilter offColorFilter;
    public final LightingColorFilter accentColorFilter;
    /**
     * Each runnable is built once with this panel and a byte code that selects its task, so it can
     * be removed and posted again by identity.
     */
    public final AudioStateRunnable sendEnableRunnable;
    public final AudioStateRunnable sendResetRunnable;
    public final AudioStateRunnable updateStatusRunnable;
    public final AudioPlaybackTicker updateReceiveRunnable;
    public final AudioStateRunnable graphRunnable;
    public final AudioStateRunnable receiveStateRunnable;
    public final AudioPlaybackTicker receiveLevelRunnable;
    public final AudioStateRunnable hideMusicRunnable;
    public CameraSettings cameraSettings;
    /**
     * Reset to 0 each time initGraph rebuilds the data set.
     */
    public long graphStartTime;
    /**
     * Time of the last onOpened; onMessage suppresses messages for 10 seconds after it.
     */
    public long lastUpdateMillis;
    /** The panel's status message (audio state texts and errors). */
    public final ToastMessage tracker;

    public final Context context;
    public CameraLedManager audioAccess;

    public AudioState sendState;

    public AudioState receiveState;
    public ImageButton receiveButton;
    public ProgressBar receiveProgress;
    public AudioLevel receiveLevelView;
    public ImageButton sendVoiceButton;
    public ProgressBar sendVoiceProgress;
    public ImageButton sendMusicButton;
    public ProgressBar sendMusicProgress;
    public TextView sendMusicTimeView;
    public AudioLevel sendVoiceLevelView;

    public ImageButton moreButton;

    /**
     * When false, setReceiveState forces the state to AUDIO_STATE_OFF and updateReceiveAlpha
     * leaves visibility alone; sendEnabled does the same for the send side.
     */
    public boolean receiveEnabled;
    public boolean sendEnabled;
    public ArloErrorHandler audioListener;
    public View ownerView;
    /**
     * receiveVolume is the latest onVolume value, peakVolume the largest one seen, and sendVolume
     * the value last passed to setSendVolume.
     */
    public short receiveVolume;
    public short peakVolume;
    public short sendVolume;
    /**
     * Selects the _mini receive icons in setReceiveState; the send icons have no mini variant.
     */
    public boolean useMiniButtons;

    public LineChart graphChart;

    /**
     * Both states start at AUDIO_STATE_OFF, so the first non-off receive or send state starts the
     * background animation from an uncolored owner.
     */
    public AudioPanel(Context context) {
        this.context = context;
        tracker = new ToastMessage(context);
        sendState = receiveState = AudioState.AUDIO_STATE_OFF;
        offColorFilter = new LightingColorFilter(Color.BLACK, Color.RED);

        Integer accentColor;
        // A theme without colorAccent falls back to 0, which leaves accentColorFilter adding
        // nothing, so tinted views become black.
        if ((accentColor = ThemeUtils.resolveColorAttr(context, R.attr.colorAccent)) == null) {
            accentColor = 0;
        }

        accentColorFilter = new LightingColorFilter(Color.BLACK, accentColor);
        mainHandler = new Handler(Looper.getMainLooper());
        timeFormat = new SimpleDateFormat("H:mm:ss", Locale.US);
        chartScale = 1F;

        Integer accentDarkColor;
        if ((accentDarkColor = ThemeUtils.resolveColorAttr(context, R.attr.colorAccentDark)) == null) {
            accentDarkColor = 0;
        }

        accentDarkColorRes = accentDarkColor;
        // AudioStateRunnable gets codes 0 to 5 and AudioPlaybackTicker gets 0 and 1; the code
        // alone chooses what each instance does when it runs.
        sendEnableRunnable = new AudioStateRunnable(this, (byte) 0);
        sendResetRunnable = new AudioStateRunnable(this, (byte) 1);
        updateStatusRunnable = new AudioStateRunnable(this, (byte) 2);
        updateReceiveRunnable = new AudioPlaybackTicker(this, (byte) 1);
        graphRunnable = new AudioStateRunnable(this, (byte) 3);
        receiveStateRunnable = new AudioStateRunnable(this, (byte) 4);
        hideMusicRunnable = new AudioStateRunnable(this, (byte) 5);
        receiveLevelRunnable = new AudioPlaybackTicker(this, (byte) 0);
    }

    /**
     * Asks Dexter to check RECORD_AUDIO and routes the result through a RecordPermissionListener
     * holding both the callback and this panel.
     */
    public final void requestRecordPermission(PermissionCallback callback) {

        Dexter.withContext(context).withPermission(Manifest.permission.RECORD_AUDIO)
            .withListener(new RecordPermissionListener(callback, this)).check();
    }

    /**
     * Each view field must be assigned before use; a null one throws an uninitialized-property
     * exception that carries the view's name.
     */
    public final void setSendButtonsEnabled(boolean voiceEnabled, boolean musicEnabled) {
        if (sendMusicButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicButton");
            throw null;
        }
        sendMusicButton.setEnabled(musicEnabled);
        // Disabled buttons stay visible but dimmed to 70 percent opacity.
        sendMusicButton.setAlpha(musicEnabled ? 1F : 0.7F);
        if (sendVoiceButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceButton");
            throw null;
        }
        sendVoiceButton.setEnabled(voiceEnabled);
        sendVoiceButton.setAlpha(voiceEnabled ? 1F : 0.7F);
    }

    /**
     * Returns the owner's current fill color when its background is a plain ColorDrawable,
     * otherwise defaultColor; the state setters use it as the starting color of a background
     * animation.
     */
    public final int getOwnerBackgroundColor(int defaultColor) {
        ColorDrawable colorDrawable;
        if (ownerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ownerView");
            throw null;
        }
        Drawable background = ownerView.getBackground();
        // A null background fails the instanceof check as well, so it also yields defaultColor.
        if (background instanceof ColorDrawable) {
            colorDrawable = (ColorDrawable) background;
        } else {
            colorDrawable = null;
        }

        if (colorDrawable != null) {
            return colorDrawable.getColor();
        }
        return defaultColor;
    }

    /**
     * Fades the receive controls to alpha f and, while receive is enabled, shows the button only
     * for f above 0; for example f = 0 hides it (GONE) and f = 0.3 shows it at 30 percent.
     */
    public final void updateReceiveAlpha(float f) {
        if (receiveEnabled) {
            if (receiveButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioReceiveButton");
                throw null;
            }
            // 0 is View.VISIBLE and 8 is View.GONE.
            receiveButton.setVisibility(f > 0F ? 0 : 8);
        }
        if (receiveButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioReceiveButton");
            throw null;
        }
        receiveButton.setAlpha(f);
        if (receiveLevelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioReceiveLevel");
            throw null;
        }
        receiveLevelView.setAlpha(f);
        if (receiveProgress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioReceiveProgress");
            throw null;
        }
        receiveProgress.setAlpha(f);
    }

    /**
     * Fades all send controls to alpha f; while send is enabled, f above 0 shows both send buttons
     * and f of 0 or less hides them (GONE).
     */
    public final void updateSendAlpha(float f) {
        if (sendEnabled) {
            int i;
            if (f > 0F) {
                i = 0;
            } else {
                i = 8;
            }
            if (sendVoiceButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceButton");
                throw null;
            }
            sendVoiceButton.setVisibility(i);
            if (sendMusicButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicButton");
                throw null;
            }
            sendMusicButton.setVisibility(i);
            if (sendMusicTimeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicTime");
                throw null;
            }
            sendMusicTimeView.setVisibility(i);
            // The time label shows only in music mode: with f = 0.5 and musicMode false, both
            // buttons appear but the label is hidden again.
            if (i == 0) {
                if (!musicMode) {
                    sendMusicTimeView.setVisibility(View.GONE);
                }
            }

            // An empty time label is always hidden, even in music mode, so a stopped track leaves
            // no blank space.
            if (TextUtils.isEmpty(sendMusicTimeView.getText())) {
                sendMusicTimeView.setVisibility(View.GONE);
            }
        }

        if (sendMusicTimeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicTime");
            throw null;
        }
        sendMusicTimeView.setAlpha(f);
        if (sendVoiceButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceButton");
            throw null;
        }
        sendVoiceButton.setAlpha(f);
        if (sendMusicButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicButton");
            throw null;
        }
        sendMusicButton.setAlpha(f);
        if (sendVoiceLevelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceLevel");
            throw null;
        }
        sendVoiceLevelView.setAlpha(f);
        if (sendVoiceProgress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceProgress");
            throw null;
        }
        sendVoiceProgress.setAlpha(f);
        if (sendMusicProgress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicProgress");
            throw null;
        }
        sendMusicProgress.setAlpha(f);
    }

    /**
     * Updates the receive button, spinner and level meter for the new state, then stores it; the
     * old receiveState is read first, to decide on animations.
     */
    public final void setReceiveState(AudioState state) {
        AudioState offState = AudioState.AUDIO_STATE_OFF;
        // A disabled receive path always renders as off, whatever state the caller asked for.
        if (!receiveEnabled) {
            state = offState;
        }

        int ordinal = state.ordinal();

        // Ordinal 0 hides all three receive views; ordinal 1 shows the spinner and the "on" icon;
        // ordinal 2 shows the "on" icon and the level meter; ordinal 3 shows the "off" icon.
        if (ordinal != 0) {
            AudioState connectingState = AudioState.AUDIO_STATE_CONNECTING;
            int onIcon = R.drawable.btn_audio_receive_on;
            int accentDark = this.accentDarkColorRes;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        // An ordinal above 3 returns here without storing the state, so
                        // receiveState keeps its old value.
                        ErrorReporter.noWhenBranchMatched();
                        return;
                    }
                    AudioState previousState = receiveState;
                    // The background fades back to 0 only when leaving a state other than
                    // AUDIO_STATE_ON_READY or off, so repeated ready updates do not replay the
                    // animation.
                    if (previousState != AudioState.AUDIO_STATE_ON_READY && previousState != offState) {
                        int fromColor = getOwnerBackgroundColor(accentDark);
                        if (ownerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ownerView");
                            throw null;
                        }
                        MediaUtils.animateBackgroundColor(ownerView, fromColor, 0);
                    }
                    if (receiveProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioReceiveProgress");
                        throw null;
                    }
                    receiveProgress.setVisibility(View.GONE);
                    if (receiveButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioReceiveButton");
                        throw null;
                    }
                    receiveButton.setVisibility(View.VISIBLE);
                    receiveButton.setImageResource(useMiniButtons ? R.drawable.btn_audio_receive_off_mini : R.drawable.btn_audio_receive_off);
                    if (receiveLevelView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioReceiveLevel");
                        throw null;
                    }
                    receiveLevelView.setVisibility(View.GONE);
                } else {
                    if (receiveProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioReceiveProgress");
                        throw null;
                    }
                    receiveProgress.setVisibility(View.GONE);
                    if (receiveButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioReceiveButton");
                        throw null;
                    }
                    receiveButton.setVisibility(View.VISIBLE);
                    receiveButton.setImageResource(useMiniButtons ? R.drawable.btn_audio_receive_on_mini : onIcon);
                    if (receiveLevelView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioReceiveLevel");
                        throw null;
                    }
                    receiveLevelView.setVisibility(View.VISIBLE);
                    // The level meter fades in only when coming straight from
                    // AUDIO_STATE_CONNECTING.
                    if (receiveState == connectingState) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_ptz);
                        receiveLevelView.startAnimation(animation);
                    }
                }
            } else {
                // The background animates from its current color to the dark accent unless the
                // panel was already connecting, so repeated connecting updates do not restart it.
                if (receiveState != connectingState) {
                    int fromColor = getOwnerBackgroundColor(0);
                    if (ownerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ownerView");
                        throw null;
                    }
                    MediaUtils.animateBackgroundColor(ownerView, fromColor, accentDark);
                }
                if (receiveProgress == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioReceiveProgress");
                    throw null;
                }
                receiveProgress.setVisibility(View.VISIBLE);
                if (receiveButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioReceiveButton");
                    throw null;
                }
                receiveButton.setVisibility(View.VISIBLE);
                receiveButton.setImageResource(useMiniButtons ? R.drawable.btn_audio_receive_on_mini : onIcon);
                if (receiveLevelView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioReceiveLevel");
                    throw null;
                }
                receiveLevelView.setVisibility(View.GONE);
            }
        } else {
            // Off: the receive button itself is hidden, not just dimmed.
            if (receiveProgress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioReceiveProgress");
                throw null;
            }
            receiveProgress.setVisibility(View.GONE);
            if (receiveButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioReceiveButton");
                throw null;
            }
            receiveButton.setVisibility(View.GONE);
            if (receiveLevelView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioReceiveLevel");
                throw null;
            }
            receiveLevelView.setVisibility(View.GONE);
        }

        // Stored last, so every branch above compares against the state the panel is leaving.
        receiveState = state;
    }

    /**
     * Same ordinal scheme as setReceiveState, but ordinals 1 and 2 touch only the music controls
     * or only the voice controls, depending on musicMode, and ordinals 1 to 3 also show the more
     * button.
     */
    public final void setSendState(AudioState state) {
        AudioState offState = AudioState.AUDIO_STATE_OFF;
        AudioState newSendState;
        if (sendEnabled) {
            newSendState = state;
        } else {
            newSendState = offState;
        }

        // Ordinal 3 resets both send buttons to their "off" icons, whichever mode was active.
        int ordinal = newSendState.ordinal();

        if (ordinal != 0) {
            int accentDark = this.accentDarkColorRes;
            if (ordinal != 1) {

                if (ordinal != 2) {
                    if (ordinal != 3) {
                        ErrorReporter.noWhenBranchMatched();
                        return;
                    }
                    AudioState previousState = sendState;
                    if (previousState != AudioState.AUDIO_STATE_ON_READY && previousState != offState) {
                        int fromColor = getOwnerBackgroundColor(accentDark);
                        if (ownerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ownerView");
                            throw null;
                        }
                        MediaUtils.animateBackgroundColor(ownerView, fromColor, 0);
                    }
                    if (sendVoiceProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceProgress");
                        throw null;
                    }
                    sendVoiceProgress.setVisibility(View.GONE);
                    if (sendVoiceButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceButton");
                        throw null;
                    }
                    sendVoiceButton.setVisibility(View.VISIBLE);
                    sendVoiceButton.setImageResource(R.drawable.btn_audio_send_off);
                    if (sendVoiceLevelView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceLevel");
                        throw null;
                    }
                    sendVoiceLevelView.setVisibility(View.GONE);
                    if (sendMusicProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicProgress");
                        throw null;
                    }
                    sendMusicProgress.setVisibility(View.GONE);
                    if (sendMusicButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicButton");
                        throw null;
                    }
                    sendMusicButton.setVisibility(View.VISIBLE);
                    sendMusicButton.setImageResource(R.drawable.btn_audio_send_music_off);
                    if (moreButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioMore");
                        throw null;
                    }
                    moreButton.setVisibility(View.VISIBLE);
                } else {
                    // Ordinal 2 in music mode: the music spinner is hidden and the music "on" icon
                    // shown; the voice controls are left as they were.
                    if (musicMode) {
                        if (sendMusicProgress == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicProgress");
                            throw null;
                        }
                        sendMusicProgress.setVisibility(View.GONE);
                        if (sendMusicButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicButton");
                            throw null;
                        }
                        sendMusicButton.setVisibility(View.VISIBLE);
                        sendMusicButton.setImageResource(R.drawable.btn_audio_send_music_on);
                    } else {
                        if (sendVoiceProgress == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceProgress");
                            throw null;
                        }
                        sendVoiceProgress.setVisibility(View.GONE);
                        if (sendVoiceButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceButton");
                            throw null;
                        }
                        sendVoiceButton.setVisibility(View.VISIBLE);
                        sendVoiceButton.setImageResource(R.drawable.btn_audio_send_on);
                        if (sendVoiceLevelView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceLevel");
                            throw null;
                        }
                        sendVoiceLevelView.setVisibility(View.VISIBLE);
                    }
                    if (moreButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioMore");
                        throw null;
                    }
                    moreButton.setVisibility(View.VISIBLE);
                }
            } else {
                // The check uses the stored sendState, so moving from AUDIO_STATE_CONNECTING to
                // ordinal 1 does not animate the background again.
                if (sendState != AudioState.AUDIO_STATE_CONNECTING) {
                    int fromColor = getOwnerBackgroundColor(0);
                    if (ownerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ownerView");
                        throw null;
                    }
                    MediaUtils.animateBackgroundColor(ownerView, fromColor, accentDark);
                }

                if (musicMode) {
                    if (sendMusicProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicProgress");
                        throw null;
                    }
                    sendMusicProgress.setVisibility(View.VISIBLE);
                    if (sendMusicButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicButton");
                        throw null;
                    }
                    sendMusicButton.setVisibility(View.VISIBLE);
                    sendMusicButton.setImageResource(R.drawable.btn_audio_send_music_on);
                } else {
                    if (sendVoiceProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceProgress");
                        throw null;
                    }
                    sendVoiceProgress.setVisibility(View.VISIBLE);
                    if (sendVoiceButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceButton");
                        throw null;
                    }
                    sendVoiceButton.setVisibility(View.VISIBLE);
                    sendVoiceButton.setImageResource(R.drawable.btn_audio_send_on);
                    if (sendVoiceLevelView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceLevel");
                        throw null;
                    }
                    // While voice send is connecting, the spinner replaces the level meter;
                    // ordinal 2 later shows the meter.
                    sendVoiceLevelView.setVisibility(View.GONE);
                }
                if (moreButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioMore");
                    throw null;
                }
                moreButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Off hides every send control, including the more button.
            if (sendVoiceProgress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceProgress");
                throw null;
            }
            sendVoiceProgress.setVisibility(View.GONE);
            if (sendVoiceButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceButton");
                throw null;
            }
            sendVoiceButton.setVisibility(View.GONE);
            if (sendVoiceLevelView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceLevel");
                throw null;
            }
            sendVoiceLevelView.setVisibility(View.GONE);
            if (sendMusicProgress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicProgress");
                throw null;
            }
            sendMusicProgress.setVisibility(View.GONE);
            if (sendMusicButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicButton");
                throw null;
            }
            sendMusicButton.setVisibility(View.GONE);
            if (moreButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioMore");
                throw null;
            }
            moreButton.setVisibility(View.GONE);
        }

        // An ordinal above 3 returns before this line, so sendState keeps its previous value.
        sendState = newSendState;
    }

    /**
     * Resets the chart to one empty "Audio" data set; it does nothing until createGraph has made
     * the chart.
     */
    public final void initGraph() {
        LineChart chart = graphChart;
        if (chart == null) {
            return;
        }
        // clear drops the old data, so points from a previous session do not carry over.
        chart.clear();

        LineDataSet dataSet = new LineDataSet(new ArrayList<>(), "Audio");
        LineData lineData = new LineData();

        // The LineData is attached before the set is added; the chart holds the same object, so
        // the added set becomes part of its data.
        chart.setData(lineData);
        lineData.addDataSet(dataSet);

        Integer accentValue = ThemeUtils.resolveColorAttr(context, R.attr.colorAccent);
        int accentColor;
        if (accentValue != null) {
            accentColor = accentValue;
        } else {
            accentColor = 0;
        }

        Integer greyedValue = ThemeUtils.resolveColorAttr(context, R.attr.colorAccentGreyed);
        int greyedColor = greyedValue != null ? greyedValue.intValue() : 0;

        // The series draws in the theme colors. A missing theme attribute yields 0.
        dataSet.setColor(accentColor);
        dataSet.setLineWidth(2F);
        dataSet.setFillColor(greyedColor);
        dataSet.setHighLightColor(accentColor);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(true);

        // A zero start time lets the code that adds points treat the next sample as the first.
        graphStartTime = 0L;
    }

    /**
     * Reads the track's duration into cameraSettings, then hands the uri to the streamer;
     * cameraSettings and mediaProcessor must both be set first.
     */
    public final void loadMusicDuration(Uri uri) {
        CameraSettings settings = cameraSettings;
        // A null cameraSettings throws NullPointerException here, before the retriever is created.
        Objects.requireNonNull(settings);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration;
        try {
            retriever.setDataSource(context, uri);
            // METADATA_KEY_DURATION is given in milliseconds as a string; a missing value or a
            // non-numeric one throws and lands in the catch.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
            // -1 marks an unknown duration; any failure from setDataSource or parsing gives it.
            duration = -1L;
        } finally {
            try {
                // release always runs, even after a failure, and its IOException is ignored, so
                // the duration already found is kept.
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        // Duration goes into lastRecord, and lastConnected and lastSnapshot are zeroed before the
        // stream starts.
        settings.lastRecord = duration;
        settings.lastConnected = 0L;
        settings.lastSnapshot = 0L;
        AudioStreamer sender = mediaProcessor;
        sender.setDataSource(this, uri);
    }

    /**
     * Tidies the UI after music playback ends: hides the time label, stops the ticker, and
     * re-enables both send buttons.
     */
    public final void onMusicStopped() {
        if (sendMusicTimeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicTime");
            throw null;
        }
        sendMusicTimeView.setVisibility(View.GONE);
        // receiveLevelRunnable is removed from mainHandler, not uiHandler, so only a copy posted
        // to the main looper is cancelled.
        mainHandler.removeCallbacks(receiveLevelRunnable);
        setSendButtonsEnabled(true, true);
        // The stop time is stamped, and the time label cleared, only when settings exist; the
        // label stays hidden either way.
        CameraSettings settings = cameraSettings;
        if (settings != null) {
            settings.lastSnapshot = System.currentTimeMillis();
            if (sendMusicTimeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicTime");
                throw null;
            }
            sendMusicTimeView.setText("");
        }
    }

    /**
     * Builds the chart once inside the owner's audio_graph frame, then on every call redraws the
     * threshold lines from cameraSettings; it returns quietly when the owner has no
     * audioGraphLayout.
     */
    public final void createGraph() {
        if (ownerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ownerView");
            throw null;
        }
        View graphLayout = ownerView.findViewById(R.id.audioGraphLayout);
        if (graphLayout == null) {
            return;
        }

        CameraSettings settings = cameraSettings;
        // Only the first call creates and configures the chart, so later calls just refresh the
        // limit lines and axes.
        if (graphChart == null) {

            LineChart chart = new LineChart(context.getApplicationContext());
            graphChart = chart;

            // The audio_graph view must be a FrameLayout, or this cast throws ClassCastException.
            FrameLayout graphContainer = (FrameLayout) graphLayout.findViewById(R.id.audio_graph);

            graphContainer.addView(chart);

            chart.setMarker(new AudioMarkerView(this, context));

            // These setters override several of the chart's defaults: double-tap zoom off, pinch
            // zoom on and Y scaling off.
            chart.setDescription(null);
            chart.setTouchEnabled(true);
            chart.setDoubleTapToZoomEnabled(false);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);
            chart.setDrawGridBackground(false);
            chart.setPinchZoom(true);
            chart.setScaleYEnabled(false);

            chart.getLegend().setEnabled(false);
            chart.setExtraLeftOffset(20F);

            XAxis xAxisView = chart.getXAxis();
            xAxisView.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxisView.setLabelCount(3, true);
            xAxisView.setTextColor(Color.WHITE);

            String nowText = context.getString(R.string.event_now);
            // X labels are formatted from timestamps, with the localized "now" text passed in.
            xAxisView.setValueFormatter(new TimestampFormatter(this, nowText));

            initGraph();
        }
        // Without settings the chart is still created, but no limit lines or axis ranges are
        // applied.
        LineChart existingChart = graphChart;
        if (existingChart != null && settings != null) {
            // Alarm and squelch thresholds are drawn as limit lines on the right axis.
            float alarmLevel = settings.contrast;

            String alarmTitle = context.getString(R.string.pref_cam_audio_alarm_title);

            LimitLine alarmLine = new LimitLine(alarmLevel, alarmTitle);

            alarmLine.setLineWidth(1.5F);
            alarmLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            alarmLine.setTextSize(8F);
            alarmLine.enableDashedLine(10F, 10F, 0F);
            alarmLine.setLineColor(-769226);
            alarmLine.setTextColor(Color.WHITE);

            float squelchLevel = settings.brightness;

            String squelchTitle = context.getString(R.string.pref_cam_audio_squelch_title);

            LimitLine squelchLine = new LimitLine(squelchLevel, squelchTitle);
            squelchLine.setLineWidth(1.5F);
            squelchLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            squelchLine.setTextSize(8F);
            squelchLine.enableDashedLine(10F, 10F, 0F);
            squelchLine.setLineColor(-657931);
            squelchLine.setTextColor(Color.WHITE);

            YAxis rightAxis = existingChart.getAxisRight();

            // Clearing first makes repeated calls replace the lines rather than stack them.
            rightAxis.removeAllLimitLines();
            // The alarm line is drawn only below 100 and the squelch line only above 0; for
            // contrast 70 and brightness 0, only the alarm line appears, at 70.
            if (settings.contrast < 100) {
                rightAxis.addLimitLine(alarmLine);
            }

            if (settings.brightness > 0) {
                rightAxis.addLimitLine(squelchLine);
            }

            // Both axes are pinned to 0..100, matching the range of the threshold values; the left
            // axis keeps the scale but draws no labels.
            rightAxis.setAxisMinimum(0.0F);
            rightAxis.setAxisMaximum(100.0F);
            rightAxis.setTextColor(Color.WHITE);

            YAxis leftAxis = existingChart.getAxisLeft();

            leftAxis.setAxisMinimum(0.0F);
            leftAxis.setAxisMaximum(100.0F);
            leftAxis.setDrawLabels(false);

            existingChart.invalidate();
        }
    }

    /**
     * Removing and then posting keeps at most one graph refresh queued, so a burst of calls
     * triggers a single redraw.
     */
    public final void postGraphUpdate() {
        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        Runnable removeTask = graphRunnable;
        uiHandler.removeCallbacks(removeTask);

        uiHandler.post(removeTask);
    }

    /**
     * The message toast and then receiveStateRunnable are posted; the handler runs them in that
     * order.
     */
    public final void showMusicMessage(String message) {
        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        uiHandler.post(new ToastRunnable(this, message, (byte) 1));

        uiHandler.post(receiveStateRunnable);
    }

    @Override
    public final void onClosed() {
        // Throws if uiHandler has not been assigned yet.
        Handler handler = uiHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        // Drops any queued status refresh from onVolume before posting sendEnableRunnable.
        handler.removeCallbacks(updateStatusRunnable);

        handler.post(sendEnableRunnable);
    }

    @Override
    public final void onOpened() {
        // Starts the 10-second quiet window that onMessage checks.
        lastUpdateMillis = System.currentTimeMillis();

        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        uiHandler.post(sendResetRunnable);
    }

    /**
     * Shows the codec status text, then posts sendEnableRunnable after it.
     */
    @Override
    public final void onStatus(String status) {
        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        uiHandler.post(new ToastRunnable(this, status, (byte) 0));

        uiHandler.post(sendEnableRunnable);
    }

    @Override
    public final void onMessage(String message) {

        // With an open at t, a message at t+5000 is skipped and one at t+12000 is posted with its
        // timestamp; a null message is always skipped.
        long currentTimeMillis = System.currentTimeMillis();

        // Show a message at most once per 10 seconds after the last open.
        if (currentTimeMillis - lastUpdateMillis > 10000L && message != null) {
            if (uiHandler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
                throw null;
            }

            uiHandler.post(new DispatchTask3(this, currentTimeMillis, message, (byte) 0));
        }

        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        // sendResetRunnable is posted for every message, shown or not.
        uiHandler.post(sendResetRunnable);
    }

    @Override
    public final void onVolume(short volume) {

        // For a peak of 120 and a new volume of 80, receiveVolume becomes 80 and peakVolume stays
        // 120.
        receiveVolume = volume;
        peakVolume = (short) Math.max(volume, peakVolume);

        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        // Remove-then-post coalesces rapid level callbacks into one queued UI refresh.
        Runnable tickerTask = updateStatusRunnable;
        uiHandler.removeCallbacks(tickerTask);

        uiHandler.post(tickerTask);
    }

    /**
     * Stores the outgoing level and queues a single hideMusicRunnable, dropping any copy still
     * pending; resetSendState cancels the same runnable.
     */
    public final void setSendVolume(short volume) {
        sendVolume = volume;

        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        Runnable volumeTask = hideMusicRunnable;
        uiHandler.removeCallbacks(volumeTask);

        uiHandler.post(volumeTask);
    }

    /**
     * Ends a voice or music send still running when the owner leaves live view (the live button),
     * as releasing the talk button does.
     */
    public final void dismiss() {
        // The UI is returned to ready first, so the controls update even when no streamer is set.
        if (sendState == AudioState.AUDIO_STATE_CONNECTING || sendState == AudioState.AUDIO_STATE_ON_OPERATING) {
            setSendState(AudioState.AUDIO_STATE_ON_READY);
            if (mediaProcessor != null) {
                mediaProcessor.onStop();
            }
        }
    }

    /**
     * Cancels a pending hideMusicRunnable from setSendVolume, then posts receiveStateRunnable.
     */
    public final void resetSendState() {
        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        uiHandler.removeCallbacks(hideMusicRunnable);

        uiHandler.post(receiveStateRunnable);
    }

    /**
     * Starts listening: zeroes the receive meter, sets up playback on the camera if needed, and
     * flags the settings before saving them.
     */
    public final void startReceive() {
        if (receiveLevelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioReceiveLevel");
            throw null;
        }
        receiveLevelView.setAudioLevel((short) 0);

        CameraEntry command = audioCommand;

        // audioCommand must be assigned before this call; otherwise this throws with the given
        // message.
        Intrinsics.checkNotNull(command, "setCommandAudioReceive() should be called before");

        // Playback is set up here only when supportsAudio returns false, and that path also needs
        // audioListener set or it throws NullPointerException.
        if (!command.getCameraImplChecked().supportsAudio()) {
            ArloErrorHandler listener = audioListener;
            Objects.requireNonNull(listener);
            command.getCameraImplChecked().onPlaybackRequested(this, listener);
            command.getCameraImplChecked().onReset();
        }

        // With no settings object, nothing is flagged or saved.
        CameraSettings settings = cameraSettings;
        if (settings != null) {
            settings.useNtp = true;

            CameraSettings.save(context);

        }
    }

    /**
     * Stores the flag in AppSettings and rotates and resizes the more button to match the current
     * orientation.
     */
    public final void setMoreExpanded(boolean close) {
        Context appContext = this.context;

        AppSettings.getInstance(appContext).sortByName = close;

        // Configuration orientation 1 is ORIENTATION_PORTRAIT; every other value uses the
        // landscape layout.
        int orientation = appContext.getResources().getConfiguration().orientation;

        int portrait = 1;

        if (orientation != 1) {
            portrait = 0;
        }

        if (moreButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioMore");
            throw null;
        }

        ViewGroup.LayoutParams layoutParams = moreButton.getLayoutParams();
        float rotation;
        // Portrait turns 0 or 180 degrees and landscape 90 or 270; for example, landscape with
        // close true gives 270 degrees and a width of 50 dp.
        if (portrait != 0) {
            if (!close) {
                rotation = 0F;
            } else {
                rotation = 180F;
            }
            layoutParams.width = ActivityHelper.dpToPx(appContext, 35);
        } else {
            if (!close) {
                rotation = 90F;
            } else {
                rotation = 270F;
            }
            layoutParams.width = ActivityHelper.dpToPx(appContext, 50);
        }

        // Setting the params back is needed for the width change to trigger a new layout.
        moreButton.setLayoutParams(layoutParams);
        moreButton.setRotation(rotation);
    }
}
