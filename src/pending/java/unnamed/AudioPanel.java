package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.Manifest;
import android.content.Context;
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
     * Static, so the mode is shared by every AudioPanel; both updateSendAlpha and setSendState
     * read it.
     */
    public static boolean musicMode;
    public final SimpleDateFormat timeFormat;
    public float chartScale;
    public Handler uiHandler;
    public final Handler mainHandler;
    public AudioSendCommand mediaProcessor;
    public CameraEntry audioCommand;
    public final int accentDarkColorRes;
    public final LightingColorFilter offColorFilter;
    public final LightingColorFilter accentColorFilter;
    public final AudioStateRunnable sendEnableRunnable;
    public final AudioStateRunnable sendResetRunnable;
    public final AudioStateRunnable updateStatusRunnable;
    public final AudioPlaybackTicker updateReceiveRunnable;
    public final AudioStateRunnable graphRunnable;
    public final AudioStateRunnable receiveStateRunnable;
    public final AudioPlaybackTicker receiveLevelRunnable;
    public final AudioStateRunnable hideMusicRunnable;
    public CameraSettings cameraSettings;
    public long graphStartTime;
    public long lastUpdateMillis;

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

    public boolean receiveEnabled;
    public boolean sendEnabled;
    public AudioListener audioListener;
    public View ownerView;
    public short receiveVolume;
    public short peakVolume;
    public short sendVolume;
    public boolean useMiniButtons;

    public LineChartView graphChart;

    public AudioPanel(Context context) {
        this.context = context;
        sendState = receiveState = AudioState.AUDIO_STATE_OFF;
        // Multiplying by black zeroes the RGB channels, and the added red then paints the drawable
        // flat red while its alpha is kept.
        offColorFilter = new LightingColorFilter(Color.BLACK, Color.RED);

        Integer accentColor;
        // A theme without colorAccent falls back to 0. The filter then adds nothing, and filtered
        // drawables turn black.
        if ((accentColor = ThemeUtils.resolveColorAttr(context, R.attr.colorAccent)) == null) {
            accentColor = 0;
        }

        accentColorFilter = new LightingColorFilter(Color.BLACK, accentColor);
        mainHandler = new Handler(Looper.getMainLooper());
        // Locale.US keeps the digits ASCII on every device. H is the unpadded 0–23 hour, e.g.
        // 7:05:09.
        timeFormat = new SimpleDateFormat("H:mm:ss", Locale.US);
        chartScale = 1F;

        Integer accentDarkColor;
        if ((accentDarkColor = ThemeUtils.resolveColorAttr(context, R.attr.colorAccentDark)) == null) {
            accentDarkColor = 0;
        }

        accentDarkColorRes = accentDarkColor;
        // One runnable class serves several tasks, and the byte tag picks the task. Each instance
        // is kept in a field so removeCallbacks can cancel exactly the instance posted earlier; a
        // fresh instance would never match.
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
     * Checks RECORD_AUDIO through Dexter; the outcome reaches callback through
     * RecordPermissionListener.
     */
    public final void requestRecordPermission(PermissionCallback callback) {

        Dexter.withContext(context).withPermission(Manifest.permission.RECORD_AUDIO)
            .withListener(new RecordPermissionListener(callback, this)).check();
    }

    /**
     * Disabled buttons are dimmed to 0.7 alpha. The music button is checked first, so if it is
     * unbound the call throws before the voice button changes.
     */
    public final void setSendButtonsEnabled(boolean voiceEnabled, boolean musicEnabled) {
        if (sendMusicButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicButton");
            throw null;
        }
        sendMusicButton.setEnabled(musicEnabled);
        sendMusicButton.setAlpha(musicEnabled ? 1F : 0.7F);
        if (sendVoiceButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceButton");
            throw null;
        }
        sendVoiceButton.setEnabled(voiceEnabled);
        sendVoiceButton.setAlpha(voiceEnabled ? 1F : 0.7F);
    }

    /**
     * Only a ColorDrawable background yields a color; any other drawable, or none at all, returns
     * defaultColor.
     */
    public final int getOwnerBackgroundColor(int defaultColor) {
        ColorDrawable colorDrawable;
        if (ownerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ownerView");
            throw null;
        }
        Drawable background = ownerView.getBackground();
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
     * Visibility follows f only while receive is enabled: f > 0 gives VISIBLE (0), anything else
     * gives GONE (8). Alpha is applied in every case.
     */
    public final void updateReceiveAlpha(float f) {
        if (receiveEnabled) {
            if (receiveButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioReceiveButton");
                throw null;
            }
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
     * Visibility changes only while send is enabled; alpha is applied regardless. f > 0 gives
     * VISIBLE (0), anything else gives GONE (8).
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
            // The time view stays GONE outside music mode and whenever its text is empty, even at
            // full alpha.
            if (i == 0) {
                if (!musicMode) {
                    sendMusicTimeView.setVisibility(8);
                }
            }

            if (TextUtils.isEmpty(sendMusicTimeView.getText())) {
                sendMusicTimeView.setVisibility(8);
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

    public final void setReceiveState(AudioState state) {
        AudioState offState = AudioState.AUDIO_STATE_OFF;
        // With receive disabled, every request collapses to the ordinal-0 branch, so all receive
        // views end up GONE whatever was asked for.
        if (!receiveEnabled) {
            state = offState;
        }

        // The branches key on AudioState declaration order, not on constant names. Ordinal 0 hides
        // everything, 1 shows the spinner, 2 shows the level meter and 3 shows the off icon.
        // Reordering the enum silently changes which branch runs.
        int ordinal = state.ordinal();

        if (ordinal != 0) {
            AudioState connectingState = AudioState.AUDIO_STATE_CONNECTING;
            int onIcon = R.drawable.btn_audio_receive_on;
            int accentDark = this.accentDarkColorRes;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        // An ordinal above 3 is reported and returns before receiveState is
                        // stored, so the previous state stays recorded.
                        ErrorReporter.noWhenBranchMatched();
                        return;
                    }
                    AudioState previousState = receiveState;
                    // The fade back to 0 is skipped when the previous state is ON_READY or OFF, so
                    // repeated calls do not restart it. The start color is read from the current
                    // background, falling back to accentDark when that background is not a
                    // ColorDrawable.
                    if (previousState != AudioState.AUDIO_STATE_ON_READY && previousState != offState) {
                        int fromColor = getOwnerBackgroundColor(accentDark);
                        if (ownerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ownerView");
                            throw null;
                        }
                        BackgroundAnimator.animateBackgroundColor(ownerView, fromColor, 0);
                    }
                    if (receiveProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioReceiveProgress");
                        throw null;
                    }
                    receiveProgress.setVisibility(8);
                    if (receiveButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioReceiveButton");
                        throw null;
                    }
                    receiveButton.setVisibility(0);
                    receiveButton.setImageResource(useMiniButtons ? R.drawable.btn_audio_receive_off_mini : R.drawable.btn_audio_receive_off);
                    if (receiveLevelView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioReceiveLevel");
                        throw null;
                    }
                    receiveLevelView.setVisibility(8);
                } else {
                    if (receiveProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioReceiveProgress");
                        throw null;
                    }
                    receiveProgress.setVisibility(8);
                    if (receiveButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioReceiveButton");
                        throw null;
                    }
                    receiveButton.setVisibility(0);
                    receiveButton.setImageResource(useMiniButtons ? R.drawable.btn_audio_receive_on_mini : onIcon);
                    if (receiveLevelView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioReceiveLevel");
                        throw null;
                    }
                    receiveLevelView.setVisibility(0);
                    // The level meter fades in only when arriving straight from the connecting
                    // state; other arrivals show it without animation.
                    if (receiveState == connectingState) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_ptz);
                        receiveLevelView.startAnimation(animation);
                    }
                }
            } else {
                // The owner background is tinted toward accentDark only when this state is
                // entered; a repeated call while already connecting does not start a second fade.
                if (receiveState != connectingState) {
                    int fromColor = getOwnerBackgroundColor(0);
                    if (ownerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ownerView");
                        throw null;
                    }
                    BackgroundAnimator.animateBackgroundColor(ownerView, fromColor, accentDark);
                }
                if (receiveProgress == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioReceiveProgress");
                    throw null;
                }
                receiveProgress.setVisibility(0);
                if (receiveButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioReceiveButton");
                    throw null;
                }
                receiveButton.setVisibility(0);
                receiveButton.setImageResource(useMiniButtons ? R.drawable.btn_audio_receive_on_mini : onIcon);
                if (receiveLevelView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioReceiveLevel");
                    throw null;
                }
                receiveLevelView.setVisibility(8);
            }
        } else {
            if (receiveProgress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioReceiveProgress");
                throw null;
            }
            receiveProgress.setVisibility(8);
            if (receiveButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioReceiveButton");
                throw null;
            }
            receiveButton.setVisibility(8);
            if (receiveLevelView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioReceiveLevel");
                throw null;
            }
            receiveLevelView.setVisibility(8);
        }

        // Stored last, because the branches above compare against the previous receiveState.
        receiveState = state;
    }

    public final void setSendState(AudioState state) {
        AudioState offState = AudioState.AUDIO_STATE_OFF;
        AudioState newSendState;
        if (sendEnabled) {
            newSendState = state;
        } else {
            newSendState = offState;
        }

        int ordinal = newSendState.ordinal();

        // Same ordinal scheme as setReceiveState. musicMode decides whether the music views or the
        // voice views change, and the other set keeps whatever it showed before.
        if (ordinal != 0) {
            int accentDark = this.accentDarkColorRes;
            if (ordinal != 1) {

                if (ordinal != 2) {
                    if (ordinal != 3) {
                        ErrorReporter.noWhenBranchMatched();
                        // An ordinal above 3 is reported and returns before sendState is stored,
                        // so the previous state stays recorded.
                        return;
                    }
                    AudioState previousState = sendState;
                    if (previousState != AudioState.AUDIO_STATE_ON_READY && previousState != offState) {
                        int fromColor = getOwnerBackgroundColor(accentDark);
                        if (ownerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ownerView");
                            throw null;
                        }
                        BackgroundAnimator.animateBackgroundColor(ownerView, fromColor, 0);
                    }
                    if (sendVoiceProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceProgress");
                        throw null;
                    }
                    sendVoiceProgress.setVisibility(8);
                    if (sendVoiceButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceButton");
                        throw null;
                    }
                    sendVoiceButton.setVisibility(0);
                    sendVoiceButton.setImageResource(R.drawable.btn_audio_send_off);
                    if (sendVoiceLevelView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceLevel");
                        throw null;
                    }
                    sendVoiceLevelView.setVisibility(8);
                    if (sendMusicProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicProgress");
                        throw null;
                    }
                    sendMusicProgress.setVisibility(8);
                    if (sendMusicButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicButton");
                        throw null;
                    }
                    sendMusicButton.setVisibility(0);
                    sendMusicButton.setImageResource(R.drawable.btn_audio_send_music_off);
                    if (moreButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioMore");
                        throw null;
                    }
                    moreButton.setVisibility(0);
                } else {
                    // Music mode has no level meter; only the music button switches to its "on"
                    // icon.
                    if (musicMode) {
                        if (sendMusicProgress == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicProgress");
                            throw null;
                        }
                        sendMusicProgress.setVisibility(8);
                        if (sendMusicButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicButton");
                            throw null;
                        }
                        sendMusicButton.setVisibility(0);
                        sendMusicButton.setImageResource(R.drawable.btn_audio_send_music_on);
                    } else {
                        if (sendVoiceProgress == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceProgress");
                            throw null;
                        }
                        sendVoiceProgress.setVisibility(8);
                        if (sendVoiceButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceButton");
                            throw null;
                        }
                        sendVoiceButton.setVisibility(0);
                        sendVoiceButton.setImageResource(R.drawable.btn_audio_send_on);
                        if (sendVoiceLevelView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceLevel");
                            throw null;
                        }
                        sendVoiceLevelView.setVisibility(0);
                    }
                    if (moreButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioMore");
                        throw null;
                    }
                    moreButton.setVisibility(0);
                }
            } else {
                if (sendState != AudioState.AUDIO_STATE_CONNECTING) {
                    int fromColor = getOwnerBackgroundColor(0);
                    if (ownerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ownerView");
                        throw null;
                    }
                    BackgroundAnimator.animateBackgroundColor(ownerView, fromColor, accentDark);
                }

                if (musicMode) {
                    if (sendMusicProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicProgress");
                        throw null;
                    }
                    sendMusicProgress.setVisibility(0);
                    if (sendMusicButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicButton");
                        throw null;
                    }
                    sendMusicButton.setVisibility(0);
                    sendMusicButton.setImageResource(R.drawable.btn_audio_send_music_on);
                } else {
                    if (sendVoiceProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceProgress");
                        throw null;
                    }
                    sendVoiceProgress.setVisibility(0);
                    if (sendVoiceButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceButton");
                        throw null;
                    }
                    sendVoiceButton.setVisibility(0);
                    sendVoiceButton.setImageResource(R.drawable.btn_audio_send_on);
                    if (sendVoiceLevelView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceLevel");
                        throw null;
                    }
                    sendVoiceLevelView.setVisibility(8);
                }
                if (moreButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioMore");
                    throw null;
                }
                moreButton.setVisibility(0);
            }
        } else {
            if (sendVoiceProgress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceProgress");
                throw null;
            }
            sendVoiceProgress.setVisibility(8);
            if (sendVoiceButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceButton");
                throw null;
            }
            sendVoiceButton.setVisibility(8);
            if (sendVoiceLevelView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendVoiceLevel");
                throw null;
            }
            sendVoiceLevelView.setVisibility(8);
            if (sendMusicProgress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicProgress");
                throw null;
            }
            sendMusicProgress.setVisibility(8);
            if (sendMusicButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicButton");
                throw null;
            }
            sendMusicButton.setVisibility(8);
            if (moreButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioMore");
                throw null;
            }
            moreButton.setVisibility(8);
        }

        // Stored last, because the branches above compare against the previous sendState.
        sendState = newSendState;
    }

    /**
     * Replaces the chart data with one empty series and resets graphStartTime to 0. Does nothing
     * before createGraph has made the chart.
     */
    public final void initGraph() {
        LineChartView chart = graphChart;
        if (chart == null) {
            return;
        }
        chart.data = null;
        chart.offsetsCalculated = false;
        chart.indicesToHighlight = null;
        chart.touchHandler.lastHighlighted = null;
        chart.invalidate();

        LineDataSeries dataSet = new LineDataSeries();
        dataSet.colors = null;
        dataSet.valueColors = null;
        dataSet.label = "DataSet";
        dataSet.axisDependency = 1;
        dataSet.highlightEnabled = true;
        dataSet.form = 3;
        dataSet.formSize = Float.NaN;
        dataSet.formLineWidth = Float.NaN;
        dataSet.drawValues = true;
        dataSet.drawIcons = true;
        dataSet.iconsOffset = new ChartPointF(0);
        dataSet.valueTextSize = 17F;
        dataSet.visible = true;
        dataSet.colors = new ArrayList<>();
        ArrayList valueColors = dataSet.valueColors = new ArrayList<>();
        ArrayList colors = dataSet.colors;
        Integer defaultFillColor = -7542017;
        colors.add(defaultFillColor);
        valueColors.add(Integer.valueOf(Color.BLACK));
        dataSet.label = "Audio";
        // The minimum starts at +MAX and the maximum at −MAX, so the first real value replaces
        // both. With no entries, these sentinels remain.
        dataSet.yMax = -Float.MAX_VALUE;
        dataSet.yMin = Float.MAX_VALUE;
        dataSet.xMax = -Float.MAX_VALUE;
        dataSet.xMin = Float.MAX_VALUE;
        dataSet.entries = null;
        dataSet.entries = new ArrayList<>();
        dataSet.calcMinMax();
        dataSet.highlightColor = -17549;
        dataSet.drawVerticalHighlight = true;
        dataSet.drawHorizontalHighlight = true;
        dataSet.highlightLineWidth = 0.5F;
        dataSet.highlightLineWidth = ChartUtils.dp(0.5F);
        dataSet.fillColor = -7542017;
        dataSet.fillAlpha = 85;
        dataSet.lineWidth = 2.5F;
        dataSet.drawFilled = false;
        dataSet.mode = 1;
        dataSet.circleColors = null;
        dataSet.circleHoleColor = -1;
        dataSet.circleRadius = 8F;
        dataSet.circleHoleRadius = 4F;
        dataSet.cubicIntensity = 0.2F;
        dataSet.fillFormatter = new MergedCallback((byte) 26);
        dataSet.drawCircles = true;
        dataSet.drawCircleHole = true;
        ArrayList circleColors = new ArrayList<>();
        dataSet.circleColors = circleColors;
        circleColors.clear();
        circleColors.add(defaultFillColor);

        BaseChartData lineData = new LineChartData();
        lineData.yMax = -Float.MAX_VALUE;
        lineData.yMin = Float.MAX_VALUE;
        lineData.xMax = -Float.MAX_VALUE;
        lineData.xMin = Float.MAX_VALUE;
        lineData.leftAxisMax = -Float.MAX_VALUE;
        lineData.leftAxisMin = Float.MAX_VALUE;
        lineData.rightAxisMax = -Float.MAX_VALUE;
        lineData.rightAxisMin = Float.MAX_VALUE;
        ArrayList dataSets = lineData.dataSets = new ArrayList<>();

        chart.setData(lineData);
        lineData.calcMinMax(dataSet);
        dataSets.add(dataSet);

        Integer accentValue = ThemeUtils.resolveColorAttr(context, R.attr.colorAccent);
        int accentColor;
        if (accentValue != null) {
            accentColor = accentValue;
        } else {
            accentColor = 0;
        }

        Integer greyedValue = ThemeUtils.resolveColorAttr(context, R.attr.colorAccentGreyed);
        int greyedColor = greyedValue != null ? greyedValue.intValue() : 0;

        // The colors set above are replaced by theme colors here. A missing theme attribute yields
        // 0.
        ArrayList currentColors = dataSet.colors;
        if (currentColors == null) {
            currentColors = new ArrayList<>();
            dataSet.colors = currentColors;
        }

        // Cleared before adding, so the series draws in exactly one color.
        currentColors.clear();
        dataSet.colors.add(Integer.valueOf(accentColor));
        dataSet.lineWidth = ChartUtils.dp(2F);
        dataSet.fillColor = greyedColor;
        dataSet.highlightColor = accentColor;
        dataSet.drawValues = false;
        dataSet.drawCircles = false;
        // Drawn as a filled area in the greyed color, with values and circles turned off.
        dataSet.drawFilled = true;

        graphStartTime = 0L;
    }

    /**
     * cameraSettings must be set; requireNonNull throws before any file is opened.
     */
    public final void loadMusicDuration(Uri uri) {
        CameraSettings settings = cameraSettings;
        Objects.requireNonNull(settings);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long duration;
        try {
            retriever.setDataSource(context, uri);
            // A null duration makes parseLong throw. That failure and any failure to open the uri
            // both leave duration at -1.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
            duration = -1L;
        } finally {
            // release always runs. Its IOException is ignored because the duration is already
            // decided.
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        // Start and stop times are reset so timing for the new track begins from zero.
        settings.musicDuration = duration;
        settings.musicStartTime = 0L;
        settings.musicStopTime = 0L;
        AudioSendTarget sender = mediaProcessor;
        // mediaProcessor must be assigned before this call; it receives this panel and the uri.
        sender.startSendMusic(this, uri);
    }

    public final void onMusicStopped() {
        if (sendMusicTimeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicTime");
            throw null;
        }
        sendMusicTimeView.setVisibility(8);
        // Cancelled on mainHandler. removeCallbacks only affects the handler it is called on, so
        // this cannot cancel anything posted to uiHandler.
        mainHandler.removeCallbacks(receiveLevelRunnable);
        setSendButtonsEnabled(true, true);
        CameraSettings settings = cameraSettings;
        if (settings != null) {
            settings.musicStopTime = System.currentTimeMillis();
            if (sendMusicTimeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioSendMusicTime");
                throw null;
            }
            // Empty text keeps the time view GONE in updateSendAlpha even when the panel fades
            // back in.
            sendMusicTimeView.setText("");
        }
    }

    /**
     * The chart is built only on the first call that finds a layout; later calls just refresh the
     * limit lines and axis ranges. Nothing happens when ownerView has no audioGraphLayout.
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
        if (graphChart == null) {

            LineChartView chart = new LineChartView(context.getApplicationContext());

            chart.logEnabled = false;
            chart.data = null;
            chart.highlightPerTapEnabled = true;
            chart.dragDecelerationEnabled = true;
            chart.dragDecelerationFriction = 0.9F;
            chart.valueFormatter = new DecimalValueFormatter(0);
            chart.touchEnabled = true;
            chart.noDataText = "No chart data available.";
            ViewPortState viewPort = new ViewPortState();
            chart.viewPortHandler = viewPort;
            chart.extraTopOffset = 0F;
            chart.extraRightOffset = 0F;
            chart.extraBottomOffset = 0F;
            chart.extraLeftOffset = 0F;
            chart.offsetsCalculated = false;
            chart.maxHighlightDistance = 0F;
            chart.drawMarkers = true;
            chart.jobs = new ArrayList<>();
            chart.unbind = false;
            chart.setWillNotDraw(false);

            chart.animator = new ChartPhaseAnimator();

            Context chartContext = chart.getContext();
            DisplayMetrics metrics = ChartUtils.metrics;
            // ChartUtils fields are static, so this overwrites the fling limits and display
            // metrics for every chart in the process.
            if (chartContext == null) {
                ChartUtils.minimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
                ChartUtils.maximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
                Log.e("MPChartLib-Utils", "Utils.init(...) PROVIDED CONTEXT OBJECT IS NULL");
            } else {
                ViewConfiguration configuration = ViewConfiguration.get(chartContext);
                ChartUtils.minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
                ChartUtils.maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
                ChartUtils.metrics = chartContext.getResources().getDisplayMetrics();
            }

            chart.maxHighlightDistance = ChartUtils.dp(500F);
            ChartDescription description = new ChartDescription();
            description.text = "Description Label";
            description.textAlign = Paint.Align.RIGHT;
            description.textSize = ChartUtils.dp(8F);
            chart.description = description;

            ChartLegend legend = new ChartLegend();
            legend.entries = new ChartLegendEntry[0];
            legend.horizontalAlignment = 1;
            legend.verticalAlignment = 3;
            legend.orientation = 1;
            legend.direction = 1;
            legend.form = 4;
            legend.formSize = 8F;
            legend.formLineWidth = 3F;
            legend.xEntrySpace = 6F;
            legend.formToTextSpace = 5F;
            legend.stackSpace = 3F;
            legend.maxSizePercent = 0.95F;
            legend.neededWidth = 0F;
            legend.neededHeight = 0F;
            legend.calculatedLabelSizes = new ArrayList<>(16);
            legend.calculatedLabelBreakPoints = new ArrayList<>(16);
            legend.calculatedLineSizes = new ArrayList<>(16);
            legend.textSize = ChartUtils.dp(10F);
            legend.xOffset = ChartUtils.dp(5F);
            legend.yOffset = ChartUtils.dp(3F);

            chart.legend = legend;

            ChartLegendRenderer legendRenderer = new ChartLegendRenderer(viewPort);
            legendRenderer.computedEntries = new ArrayList<>(16);
            legendRenderer.fontMetrics = new Paint.FontMetrics();
            legendRenderer.lineFormPath = new Path();
            legendRenderer.legend = legend;
            Paint labelPaint = new Paint(1);
            legendRenderer.labelPaint = labelPaint;
            labelPaint.setTextSize(ChartUtils.dp(9F));
            labelPaint.setTextAlign(Paint.Align.LEFT);
            Paint formPaint = legendRenderer.formPaint = new Paint(1);
            Paint.Style fillStyle = Paint.Style.FILL;
            formPaint.setStyle(fillStyle);
            chart.legendRenderer = legendRenderer;

            ProgressState xAxis = new ProgressState();
            xAxis.labelWidth = 1;
            xAxis.position = 1;
            xAxis.yOffset = ChartUtils.dp(4F);
            chart.xAxis = xAxis;

            chart.descPaint = new Paint(1);
            (chart.infoPaint = new Paint(1)).setColor(-541389);
            Paint infoPaint = chart.infoPaint;
            Paint.Align centerAlign = Paint.Align.CENTER;
            infoPaint.setTextAlign(centerAlign);
            chart.infoPaint.setTextSize(ChartUtils.dp(12F));
            if (chart.logEnabled) {
                Log.i("", "Chart.init()");
            }

            chart.axisLeft = new ChartYAxis(1);
            chart.axisRight = new ChartYAxis(2);
            chart.leftAxisTransformer = new ValueTransformer(viewPort);
            chart.rightAxisTransformer = new ValueTransformer(viewPort);
            ChartYAxis axisLeft = chart.axisLeft;
            ValueTransformer leftTransformer = chart.leftAxisTransformer;
            chart.axisRendererLeft = new ChartYAxisRenderer(viewPort, axisLeft, leftTransformer);
            ChartYAxis axisRight = chart.axisRight;
            ValueTransformer rightTransformer = chart.rightAxisTransformer;
            chart.axisRendererRight = new ChartYAxisRenderer(viewPort, axisRight, rightTransformer);
            ProgressState chartXAxis = chart.xAxis;
            ValueTransformer xTransformer = chart.leftAxisTransformer;
            ChartXAxisRenderer xAxisRenderer = new ChartXAxisRenderer(viewPort, xTransformer, chartXAxis);
            xAxisRenderer.gridLinesPath = new Path();
            xAxisRenderer.gridLinesBuffer = new float[2];
            xAxisRenderer.gridClippingRect = new RectF();
            xAxisRenderer.limitLinesBuffer = new float[2];
            xAxisRenderer.limitLineClippingRect = new RectF();
            xAxisRenderer.limitLineSegmentsBuffer = new float[4];
            xAxisRenderer.limitLinePath = new Path();
            xAxisRenderer.xAxis = chartXAxis;
            Paint axisLabelPaint = xAxisRenderer.axisLabelPaint;
            axisLabelPaint.setColor(Color.BLACK);
            axisLabelPaint.setTextAlign(centerAlign);
            axisLabelPaint.setTextSize(ChartUtils.dp(10F));
            chart.xAxisRenderer = xAxisRenderer;

            ClosestDistanceFinder highlighter = new ClosestDistanceFinder();
            highlighter.entries = new ArrayList<>();
            highlighter.source = chart;
            chart.setHighlighter(highlighter);

            ChartTouchHandler touchHandler = new ChartTouchHandler();
            touchHandler.touchMode = 0;
            touchHandler.chart = chart;
            touchHandler.gestureDetector = new GestureDetector(chart.getContext(), touchHandler);
            touchHandler.matrix = new Matrix();
            touchHandler.savedMatrix = new Matrix();
            touchHandler.touchPoint = ChartPointF.getInstance(0F, 0F);
            touchHandler.touchPointCenter = ChartPointF.getInstance(0F, 0F);
            touchHandler.savedScaleX = 1F;
            touchHandler.savedScaleY = 1F;
            touchHandler.savedDist = 1F;
            touchHandler.lastRemoveTime = 0L;
            touchHandler.point1 = ChartPointF.getInstance(0F, 0F);
            touchHandler.point2 = ChartPointF.getInstance(0F, 0F);
            touchHandler.matrix = viewPort.displayMatrix;
            touchHandler.dragTriggerDist = ChartUtils.dp(3F);
            touchHandler.minScrollDist = ChartUtils.dp(3.5F);
            chart.touchHandler = touchHandler;

            (chart.gridBackgroundPaint = new Paint()).setStyle(fillStyle);
            chart.gridBackgroundPaint.setColor(-986896);
            Paint borderPaint = chart.borderPaint = new Paint();
            Paint.Style strokeStyle = Paint.Style.STROKE;
            borderPaint.setStyle(strokeStyle);
            chart.borderPaint.setColor(Color.BLACK);
            chart.borderPaint.setStrokeWidth(ChartUtils.dp(1F));

            ChartPhaseAnimator animator = chart.animator;
            ChartLineRenderer lineRenderer = new ChartLineRenderer(viewPort);
            lineRenderer.animator = animator;
            (lineRenderer.renderPaint = new Paint(1)).setStyle(fillStyle);
            new Paint(4);
            Paint valuePaint = new Paint(1);
            lineRenderer.valuePaint = valuePaint;
            valuePaint.setColor(-12632257);
            valuePaint.setTextAlign(centerAlign);
            valuePaint.setTextSize(ChartUtils.dp(9F));
            Paint highlightPaint = new Paint(1);
            lineRenderer.highlightPaint = highlightPaint;
            highlightPaint.setStyle(strokeStyle);
            highlightPaint.setStrokeWidth(2F);
            highlightPaint.setColor(-17549);

            lineRenderer.xBounds = new VisibleXBounds(lineRenderer, (byte) 0);
            lineRenderer.cubicPath = new Path();
            lineRenderer.bitmapConfig = Bitmap.Config.ARGB_8888;
            lineRenderer.cubicPathBuffer = new Path();
            lineRenderer.pathBuffer = new Path();
            lineRenderer.pointBuffer = new float[4];
            lineRenderer.path = new Path();
            lineRenderer.map = new HashMap<>();
            lineRenderer.pointsBuffer = new float[2];

            lineRenderer.chart = chart;
            Paint circleHolePaint = new Paint(1);
            lineRenderer.circleHolePaint = circleHolePaint;
            circleHolePaint.setStyle(fillStyle);
            circleHolePaint.setColor(-1);
            chart.renderer = lineRenderer;

            chart.maxVisibleCount = 100;
            chart.autoScaleMinMaxEnabled = false;
            chart.pinchZoomEnabled = false;
            chart.doubleTapToZoomEnabled = true;
            chart.highlightPerDragEnabled = true;
            chart.dragXEnabled = true;
            chart.dragYEnabled = true;
            chart.scaleXEnabled = true;
            chart.scaleYEnabled = true;
            chart.drawGridBackground = false;
            chart.drawBorders = false;
            chart.clipValuesToContent = false;
            chart.minOffset = 15F;
            chart.keepPositionOnRotation = false;
            chart.totalTime = 0L;
            chart.drawCycles = 0L;
            chart.offsetsBuffer = new RectF();
            chart.zoomMatrixBuffer = new Matrix();

            RecyclingPool pointPool = ChartPointD.pool;
            // Pooled points are zeroed explicitly before use.
            ChartPointD lowestVisible = (ChartPointD) pointPool.obtain();
            lowestVisible.x = 0.0;
            lowestVisible.y = 0.0;
            chart.lowestVisiblePoint = lowestVisible;

            ChartPointD highestVisible = (ChartPointD) pointPool.obtain();
            highestVisible.x = 0.0;
            highestVisible.y = 0.0;
            chart.highestVisiblePoint = highestVisible;

            chart.positionBuffer = new float[2];
            graphChart = chart;

            FrameLayout graphContainer = (FrameLayout) graphLayout.findViewById(R.id.audio_graph);

            graphContainer.addView(chart);

            chart.setMarker(new AudioMarkerView(this, context));

            // These setters run after the construction defaults above and override several of
            // them: double-tap zoom off, pinch zoom on and Y scaling off.
            chart.setDescription(null);
            chart.setTouchEnabled(true);
            chart.setDoubleTapToZoomEnabled(false);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);
            chart.setDrawGridBackground(false);
            chart.setPinchZoom(true);
            chart.setScaleYEnabled(false);

            chart.getLegend().enabled = false;
            chart.setExtraLeftOffset(20F);

            ProgressState xAxisView = chart.getXAxis();
            xAxisView.position = 2;
            xAxisView.labelCount = 3;
            xAxisView.forceLabels = true;
            xAxisView.textColor = -1;

            String nowText = context.getString(R.string.event_now);
            xAxisView.valueFormatter = new TimestampFormatter(this, nowText);

            // Must follow the graphChart assignment above, because initGraph returns early while
            // graphChart is null.
            initGraph();
        }
        LineChartView existingChart = graphChart;
        if (existingChart != null && settings != null) {
            // Alarm and squelch thresholds are drawn as limit lines on the right axis.
            float alarmLevel = settings.contrast;

            String alarmTitle = context.getString(R.string.pref_cam_audio_alarm_title);

            ChartLimitLine alarmLine = new ChartLimitLine(alarmTitle, alarmLevel);

            alarmLine.lineWidth = ChartUtils.dp(1.5F);
            alarmLine.labelPosition = 3;
            alarmLine.textSize = ChartUtils.dp(8F);
            alarmLine.dashPathEffect = new DashPathEffect(new float[]{10F, 10F}, 0F);
            alarmLine.lineColor = -769226;
            alarmLine.textColor = -1;

            float squelchLevel = settings.brightness;

            String squelchTitle = context.getString(R.string.pref_cam_audio_squelch_title);

            ChartLimitLine squelchLine = new ChartLimitLine(squelchTitle, squelchLevel);
            squelchLine.lineWidth = ChartUtils.dp(1.5F);
            squelchLine.labelPosition = 4;
            squelchLine.textSize = ChartUtils.dp(8F);
            squelchLine.dashPathEffect = new DashPathEffect(new float[]{10F, 10F}, 0F);
            squelchLine.lineColor = -657931;
            squelchLine.textColor = -1;

            ChartYAxis rightAxis = existingChart.getAxisRight();

            ArrayList limitLines = rightAxis.limitLines;

            ArrayList limitLines2 = rightAxis.limitLines;
            // limitLines and limitLines2 are the same list. Clearing first makes repeated calls
            // replace the lines rather than stack them. At most two are added here, so the
            // six-line warning cannot fire from this method alone.
            limitLines.clear();
            // The alarm line is drawn only below 100 and the squelch line only above 0. On the
            // fixed 0..100 axis, those excluded values would sit on an edge.
            if (settings.contrast < 100) {
                limitLines2.add(alarmLine);

                if (limitLines2.size() > 6) {
                    Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
                }

            }

            if (settings.brightness > 0) {
                limitLines2.add(squelchLine);
                if (limitLines2.size() > 6) {
                    Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
                }

            }

            rightAxis.customAxisMin = true;
            rightAxis.axisMinimum = 0.0F;
            // This range uses the old maximum and is recomputed once the maximum becomes 100,
            // giving |100 − 0| = 100.
            rightAxis.axisRange = Math.abs(rightAxis.axisMaximum - 0.0F);
            rightAxis.customAxisMax = true;
            rightAxis.axisMaximum = 100.0F;
            rightAxis.axisRange = Math.abs(100.0F - rightAxis.axisMinimum);
            rightAxis.textColor = -1;

            ChartAxisBase leftAxis = existingChart.getAxisLeft();

            // The left axis gets the same 0..100 scale with its labels hidden, so both axes share
            // one scale.
            leftAxis.customAxisMin = true;
            leftAxis.axisMinimum = 0.0F;
            leftAxis.axisRange = Math.abs(leftAxis.axisMaximum - 0.0F);
            leftAxis.customAxisMax = true;
            leftAxis.axisMaximum = 100.0F;
            leftAxis.axisRange = Math.abs(100.0F - leftAxis.axisMinimum);
            leftAxis.drawLabels = false;

            existingChart.invalidate();
        }
    }

    /**
     * uiHandler must be assigned before this call; otherwise it throws before posting.
     */
    public final void postGraphUpdate() {
        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        // Remove, then post. A burst of calls leaves at most one pending graph update instead of
        // queueing one per call.
        Runnable removeTask = graphRunnable;
        uiHandler.removeCallbacks(removeTask);

        uiHandler.post(removeTask);
    }

    public final void showMusicMessage(String message) {
        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        // Both runnables go to the same handler, so the toast runnable runs before
        // receiveStateRunnable.
        uiHandler.post(new ToastRunnable(this, message, (byte) 1));

        uiHandler.post(receiveStateRunnable);
    }

    @Override
    public final void onClosed() {
        Handler handler = uiHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        // A pending status refresh is dropped so it cannot run after the close has been handled.
        handler.removeCallbacks(updateStatusRunnable);

        handler.post(sendEnableRunnable);
    }

    @Override
    public final void onOpened() {
        // This timestamp gates onMessage: messages arriving within 10 s after this are dropped.
        lastUpdateMillis = System.currentTimeMillis();

        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        uiHandler.post(sendResetRunnable);
    }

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

        // Worked example: opened at 1000 ms, a message at 9000 ms is dropped (8000 is not above
        // 10000), and one at 12000 ms is shown (11000 > 10000). A null message is never shown.
        long currentTimeMillis = System.currentTimeMillis();

        // Show a message at most once per 10 seconds after the last open.
        if (currentTimeMillis - lastUpdateMillis > 10000L && message != null) {
            if (uiHandler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
                throw null;
            }

            uiHandler.post(new StatusMessageRunnable(this, currentTimeMillis, message, (byte) 0));
        }

        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        // Posted in every case, whether or not a message was shown.
        uiHandler.post(sendResetRunnable);
    }

    @Override
    public final void onVolume(short volume) {

        receiveVolume = volume;
        // Math.max means the peak only ever rises in this method.
        peakVolume = (short) Math.max(volume, peakVolume);

        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        Runnable tickerTask = updateStatusRunnable;
        // Remove, then post, so rapid volume reports leave only one pending refresh.
        uiHandler.removeCallbacks(tickerTask);

        uiHandler.post(tickerTask);
    }

    public final void setSendVolume(short volume) {
        sendVolume = volume;

        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        Runnable volumeTask = hideMusicRunnable;
        // Remove, then post, so rapid volume changes leave only one pending update.
        uiHandler.removeCallbacks(volumeTask);

        uiHandler.post(volumeTask);
    }

    public final void resetSendState() {
        if (uiHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
            throw null;
        }

        // A pending hideMusicRunnable is cancelled first so it cannot run after the reset posted
        // below.
        uiHandler.removeCallbacks(hideMusicRunnable);

        uiHandler.post(receiveStateRunnable);
    }

    public final void startReceive() {
        if (receiveLevelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("audioReceiveLevel");
            throw null;
        }
        // The meter is reset to 0 before receive starts or resumes.
        receiveLevelView.setAudioLevel((short) 0);

        CameraEntry command = audioCommand;

        Intrinsics.checkNotNull(command, "setCommandAudioReceive() should be called before");

        // Listeners are attached and receive is started only once. Calling again while running
        // only resets the meter and saves settings.
        if (!command.isAudioReceiveStarted()) {
            AudioListener listener = audioListener;
            Objects.requireNonNull(listener);
            command.setAudioReceiveListeners(this, listener);
            command.startAudioReceive();
        }

        CameraSettings settings = cameraSettings;
        if (settings != null) {
            // Persisted through CameraSettings.save, so the flag outlives this panel.
            settings.useNtp = true;

            CameraSettings.save(context);

        }
    }

    /**
     * Stores the flag in AppSettings.sortByName and rotates moreButton to match. Orientation 1 is
     * portrait: the button is 35 dp wide and rotates 0 or 180. Otherwise it is 50 dp wide and
     * rotates 90 or 270. Setting close always adds 180 degrees.
     */
    public final void setMoreExpanded(boolean close) {
        Context appContext = this.context;

        AppSettings.getInstance(appContext).sortByName = close;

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

        moreButton.setLayoutParams(layoutParams);
        moreButton.setRotation(rotation);
    }
}
