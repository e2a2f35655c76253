/*
 * Implements an on-screen playback controller for an ExoPlayer. The constructor inflates the
 * layout and sends clicks, slider changes and slider touches to one ComponentListener, which
 * setPlayer moves from the old player to the new one. updatePlayPauseButton, updateButtons and
 * updateProgress redraw the view from player state. They run on player change, on attach, and
 * after increment or handler changes, and each returns early while the view is not VISIBLE; the
 * buttons and progress updates also return early while detached. updateProgress reposts itself
 * through updateProgressAction, and scheduleHide stores a deadline in hideAtMs so the hide
 * survives detach and reattach. Keys and buttons go through skipToNext, skipToPrevious,
 * fastForward and the seek helpers, which follow a NavigationHandler when one is set.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;

import com.dalralix.dvr.R;
import com.google.android.material.slider.Slider;
import com.scriptedpapers.mediabutton.MaterialPlayPauseButton;

import java.util.Formatter;
import java.util.Locale;

public abstract class ExoPlaybackControlView extends FrameLayout {
    public static final float[] PLAYBACK_SPEEDS = new float[]{0.1f, 0.5f, 1f, 2f, 3f, 5f};
    /**
     * One instance is shared by every control view, because each constructor assigns it to
     * handlerToken.
     */
    public static final TalkNotifier DEFAULT_TOKEN = new TalkNotifier((byte) 10);
    public final TextView speedView;
    public final TextView durationView;
    public final MaterialPlayPauseButton playPauseButton;
    public final Slider progressSlider;
    public final View playLayout;
    /**
     * Backs formatter. formatTime sets its length to 0 before each call, because otherwise the
     * Formatter would append the new time to the previous text.
     */
    public final StringBuilder formatBuilder = new StringBuilder();
    public final Formatter formatter;
    /**
     * Scratch window reused by updateButtons, skipToNext and skipToPrevious. It holds only
     * whatever getWindow last wrote into it, so read it right after filling it.
     */
    public final Timeline.Window window = new Timeline.Window();
    public final TextView positionView;
    public final View previousButton;
    public final View rewindButton;
    public final View fastForwardButton;
    public final View nextButton;
    public final TalkNotifier handlerToken;
    /**
     * A single object serves as the player listener, the slider change and touch listener, and the
     * click listener for every button.
     */
    public final ComponentListener componentListener = new ComponentListener(this);

    public final ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Null means no player is attached. Every method here checks for null before calling into it.
     */
    public ExoPlayer player;
    /**
     * A value of 0 or less disables the rewind button and makes the rewind keys do nothing. The
     * constructor defaults it to 5000 ms.
     */
    public int rewindIncrementMs;
    /**
     * A value of 0 or less disables the fast-forward button, and fastForward then returns without
     * seeking. The constructor defaults it to 15000 ms.
     */
    public int fastForwardIncrementMs;
    /**
     * Set only by onAttachedToWindow and onDetachedFromWindow. It gates updateButtons and
     * updateProgress, and it decides whether scheduleHide posts hideAction or only records the
     * deadline.
     */
    public boolean attachedToWindow;
    /**
     * At 0 or below, scheduleHide clears hideAtMs instead of scheduling a hide.
     */
    public int showTimeoutMs;
    /**
     * Uptime in ms at which the controller should hide, or C.TIME_UNSET when no hide is pending.
     * It is kept across detach so onAttachedToWindow can repost the remaining delay.
     */
    private long hideAtMs = C.TIME_UNSET;
    public VisibilityListener visibilityListener;
    /**
     * While true, updateProgress leaves the position text and the slider value alone, so a drag in
     * progress is not overwritten by playback position.
     */
    public boolean isScrubbing;
    /**
     * Posted by updateProgress to repeat the refresh. It is removed before each repost and on
     * detach, so at most one is queued.
     */
    public final DeferredRunnable2 updateProgressAction;
    /**
     * Posted by scheduleHide and onAttachedToWindow, and removed on detach and before each new
     * schedule.
     */
    public final DeferredRunnable2 hideAction;
    public int defaultMode;
    /**
     * When set, previous and next follow this handler instead of the player's timeline, both for
     * buttons and for keys.
     */
    public NavigationHandler navigationHandler;

    public final int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    public abstract void updateLayout();

    /**
     * Passing the current player again does nothing. Otherwise componentListener is moved so that
     * only the current player's events reach it, and all three views are redrawn for the new
     * player, or for none.
     */
    public final void setPlayer(ExoPlayer player) {
        ExoPlayer oldPlayer = this.player;
        if (oldPlayer == player) {
            return;
        }
        if (oldPlayer != null) {
            ((ExoPlayer) oldPlayer).removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            ((ExoPlayer) player).addListener(componentListener);
        }
        updatePlayPauseButton();
        updateButtons();
        updateProgress();
    }

    public final void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    public final void setRewindIncrementMs(int rewindMs) {
        rewindIncrementMs = rewindMs;
        updateButtons();
    }

    public final void setFastForwardIncrementMs(int fastForwardMs) {
        fastForwardIncrementMs = fastForwardMs;
        updateButtons();
    }

    public final void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public final void setNavigationHandler(NavigationHandler navigationHandler) {
        this.navigationHandler = navigationHandler;
        updateButtons();
    }

    public abstract void refreshState();

    /**
     * Increments, timeout and both deferred actions are set before the layout is inflated. Every
     * view reference is then resolved, and all clickable views share componentListener.
     */
    public ExoPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        rewindIncrementMs = 5000;
        fastForwardIncrementMs = 15000;
        showTimeoutMs = 5000;
        updateProgressAction = new DeferredRunnable2(this, (byte) 0);
        hideAction = new DeferredRunnable2(this, (byte) 1);
        handlerToken = DEFAULT_TOKEN;
        defaultMode = 2;

        View root = inflate(getContext(), R.layout.advanced_exo_playback_control_view, this);
        durationView = (TextView) root.findViewById(R.id.time);
        positionView = (TextView) root.findViewById(R.id.time_current);
        progressSlider = (Slider) root.findViewById(R.id.mediacontroller_progress);
        progressSlider.addOnChangeListener(componentListener);
        progressSlider.addOnSliderTouchListener(componentListener);
        // The slider works on a 0 to 1000 per-mille scale of the duration. updateProgress maps
        // position onto it, and getPositionFromSliderValue maps a value back to ms.
        progressSlider.setValueFrom(0);
        progressSlider.setValueTo(1000);
        playPauseButton = (MaterialPlayPauseButton) root.findViewById(R.id.play);
        playLayout = root.findViewById(R.id.playLayout);
        playLayout.setOnClickListener(componentListener);
        previousButton = root.findViewById(R.id.prev);
        previousButton.setOnClickListener(componentListener);
        nextButton = root.findViewById(R.id.next);
        nextButton.setOnClickListener(componentListener);
        rewindButton = root.findViewById(R.id.rew);
        rewindButton.setOnClickListener(componentListener);
        fastForwardButton = root.findViewById(R.id.ffwd);
        fastForwardButton.setOnClickListener(componentListener);
        speedView = (TextView) root.findViewById(R.id.speed);
        speedView.setOnClickListener(componentListener);

        // The Formatter writes into formatBuilder using the device's default locale.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        progressSlider.setLabelFormatter(new ForwardingCallback(this, (byte) 10));
    }

    /**
     * Rounds to the nearest second and shows hours only when there are any. For example, 61,499 ms
     * gives (61499 + 500) / 1000 = 61 s, shown as "01:01", and 3,599,600 ms gives 3600 s, shown as
     * "1:00:00". C.TIME_UNSET is treated as 0 and shows "00:00".
     */
    public final String formatTime(long timeMs) {
        long totalSeconds;
        if (timeMs == C.TIME_UNSET) {
            totalSeconds = 0;
        } else {
            totalSeconds = timeMs;
        }

        totalSeconds = (totalSeconds + 500L) / (long) 1000;
        long seconds = totalSeconds % (long) 60;
        long minutes = totalSeconds / (long) 60 % (long) 60;
        long hours = totalSeconds / (long) 3600;
        this.formatBuilder.setLength(0);
        return hours > (long) 0 ? this.formatter.format("%d:%02d:%02d", new Object[]{hours, minutes, seconds}).toString() : this.formatter.format("%02d:%02d", new Object[]{minutes, seconds}).toString();
    }

    /**
     * Disabled views stay on screen at 30% opacity instead of vanishing. Visibility is also forced
     * to VISIBLE, so a view hidden elsewhere reappears whenever this runs.
     */
    public static void setEnabledWithAlpha(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0F : 0.3F);
        view.setVisibility(VISIBLE);
    }

    /**
     * Without a navigation handler, previous is enabled when there is an earlier window, or the
     * current window is seekable or not dynamic. Next is enabled when there is a later window or
     * the current window is dynamic. For example, window 0 of 1 that is seekable and not dynamic
     * gives previous on and next off. Fast forward and rewind also need a positive increment and a
     * seekable window, and the slider follows seekability alone.
     */
    public final void updateButtons() {
        if (isControllerVisible() && attachedToWindow) {
            ExoPlayer player = this.player;
            Timeline currentTimeline = player != null ? ((ExoPlayer) player).getCurrentTimeline() : null;
            boolean enablePrevious;
            boolean enableNext;
            boolean isSeekable;
            // With no player, no timeline or an empty timeline, every navigation button is
            // disabled and the slider is turned off.
            if (player != null && currentTimeline != null && !currentTimeline.isEmpty()) {
                int currentWindowIndex = ((ExoPlayer) player).getCurrentMediaItemIndex();
                currentTimeline.getWindow(currentWindowIndex, window);
                isSeekable = window.isSeekable;
                enablePrevious = currentWindowIndex > 0 || isSeekable || !window.isDynamic;
                enableNext = currentWindowIndex < currentTimeline.getWindowCount() - 1 || window.isDynamic;
            } else {
                enableNext = false;
                isSeekable = false;
                enablePrevious = false;
            }

            // A navigation handler overrides the timeline-based previous/next state. The casts
            // require it to be a TypeAdapterHolder whose target is an ArchiveVideoFragment.
            NavigationHandler handler = this.navigationHandler;
            if (handler != null) {
                TypeAdapterHolder navigator = (TypeAdapterHolder) handler;
                ArchiveVideoFragment controller = (ArchiveVideoFragment) navigator.target;
                // Mode 1 navigates through the items of the controller's player
                if (controller.mediaType == 1) {
                    ExoPlayer controllerPlayer = controller.player;
                    enablePrevious = (controllerPlayer != null ? controllerPlayer.getCurrentMediaItemIndex() : 0) > 0;
                } else {
                    enablePrevious = controller.currentIndex > 0;
                }
                // Next is always taken from the navigator, whatever the mode.
                enableNext = navigator.canMoveNext();
            }

            setEnabledWithAlpha(previousButton, enablePrevious);
            setEnabledWithAlpha(nextButton, enableNext);
            boolean enableFastForward = fastForwardIncrementMs > 0 && isSeekable;
            setEnabledWithAlpha(fastForwardButton, enableFastForward);
            boolean enableRewind = rewindIncrementMs > 0 && isSeekable;
            setEnabledWithAlpha(rewindButton, enableRewind);
            progressSlider.setEnabled(isSeekable);
        }

    }

    /**
     * The icon shows pause while playWhenReady is set. Animations start only when showPause
     * differs from button.showingPause, which is then updated, so repeated calls with no state change start
     * nothing.
     */
    public final void updatePlayPauseButton() {
        if (isControllerVisible()) {
            boolean showPause;
            if (player != null && ((ExoPlayer) player).getPlayWhenReady()) {
                showPause = true;
            } else {
                showPause = false;
            }

            int descriptionResId;
            if (showPause) {
                descriptionResId = R.string.exo_controls_pause_description;
            } else {
                descriptionResId = R.string.exo_controls_play_description;
            }

            // The content description is updated on every call, even when the icon already matches
            // and no animation starts.
            String str = getResources().getString(descriptionResId);
            MaterialPlayPauseButton button = playPauseButton;
            button.setContentDescription(str);
            boolean status = button.showingPause;
            if (showPause && !status) {
                button.showingPause = true;
                // ObjectAnimator finds setters by property name, so these strings must match
                // setter methods on MaterialPlayPauseButton. Each animator moves one coordinate
                // from its current field to the target field over button.animationDuration ms.
                ObjectAnimator animator1 = ObjectAnimator.ofInt(button, "leftRightTopEdgeX", button.leftRightTopEdgeX, button.pauseLeftRightTopEdgeX);
                animator1.setDuration(button.animationDuration);
                animator1.start();
                ObjectAnimator animator2 = ObjectAnimator.ofInt(button, "leftRightTopEdgeY", button.leftRightTopEdgeY, button.pauseLeftRightTopEdgeY);
                animator2.setDuration(button.animationDuration);
                animator2.start();
                ObjectAnimator animator3 = ObjectAnimator.ofInt(button, "leftRightBottomEdgeX", button.leftRightBottomEdgeX, button.pauseLeftRightBottomEdgeX);
                animator3.setDuration(button.animationDuration);
                animator3.start();
                ObjectAnimator animator4 = ObjectAnimator.ofInt(button, "leftRightBottomEdgeY", button.leftRightBottomEdgeY, button.pauseLeftRightBottomEdgeY);
                animator4.setDuration(button.animationDuration);
                animator4.start();
                ObjectAnimator animator5 = ObjectAnimator.ofInt(button, "rightLeftTopEdgeX", button.rightLeftTopEdgeX, button.pauseRightLeftTopEdgeX);
                animator5.setDuration(button.animationDuration);
                animator5.start();
                ObjectAnimator animator6 = ObjectAnimator.ofInt(button, "rightLeftTopEdgeY", button.rightLeftTopEdgeY, button.pauseRightLeftTopEdgeY);
                animator6.setDuration(button.animationDuration);
                animator6.start();
                ObjectAnimator animator7 = ObjectAnimator.ofInt(button, "rightRightTopEdgeX", button.rightRightTopEdgeX, button.pauseRightRightTopEdgeX);
                animator7.setDuration(button.animationDuration);
                animator7.start();
                ObjectAnimator animator8 = ObjectAnimator.ofInt(button, "rightRightTopEdgeY", button.rightRightTopEdgeY, button.pauseRightRightTopEdgeY);
                animator8.setDuration(button.animationDuration);
                animator8.start();
                ObjectAnimator animator9 = ObjectAnimator.ofInt(button, "rightLeftBottomEdgeX", button.rightLeftBottomEdgeX, button.pauseRightLeftBottomEdgeX);
                animator9.setDuration(button.animationDuration);
                animator9.start();
                ObjectAnimator animator10 = ObjectAnimator.ofInt(button, "rightLeftBottomEdgeY", button.rightLeftBottomEdgeY, button.pauseRightLeftBottomEdgeY);
                animator10.setDuration(button.animationDuration);
                animator10.start();
                ObjectAnimator animator11 = ObjectAnimator.ofInt(button, "rightRightBottomEdgeX", button.rightRightBottomEdgeX, button.pauseRightRightBottomEdgeX);
                animator11.setDuration(button.animationDuration);
                animator11.start();
                ObjectAnimator animator12 = ObjectAnimator.ofInt(button, "rightRightBottomEdgeY", button.rightRightBottomEdgeY, button.pauseRightRightBottomEdgeY);
                animator12.setDuration(button.animationDuration);
                animator12.start();
            } else if (!showPause && status) {
                button.showingPause = false;
                ObjectAnimator animator1 = ObjectAnimator.ofInt(button, "leftRightTopEdgeX", button.leftRightTopEdgeX, button.playLeftRightTopEdgeX);
                animator1.setDuration(button.animationDuration);
                animator1.start();
                ObjectAnimator animator2 = ObjectAnimator.ofInt(button, "leftRightTopEdgeY", button.leftRightTopEdgeY, button.playLeftRightTopEdgeY);
                animator2.setDuration(button.animationDuration);
                animator2.start();
                ObjectAnimator animator3 = ObjectAnimator.ofInt(button, "leftRightBottomEdgeX", button.leftRightBottomEdgeX, button.playLeftRightBottomEdgeX);
                animator3.setDuration(button.animationDuration);
                animator3.start();
                ObjectAnimator animator4 = ObjectAnimator.ofInt(button, "leftRightBottomEdgeY", button.leftRightBottomEdgeY, button.playLeftRightBottomEdgeY);
                animator4.setDuration(button.animationDuration);
                animator4.start();
                ObjectAnimator animator5 = ObjectAnimator.ofInt(button, "rightLeftTopEdgeX", button.rightLeftTopEdgeX, button.playRightLeftTopEdgeX);
                animator5.setDuration(button.animationDuration);
                animator5.start();
                ObjectAnimator animator6 = ObjectAnimator.ofInt(button, "rightLeftTopEdgeY", button.rightLeftTopEdgeY, button.playRightLeftTopEdgeY);
                animator6.setDuration(button.animationDuration);
                animator6.start();
                ObjectAnimator animator7 = ObjectAnimator.ofInt(button, "rightRightTopEdgeX", button.rightRightTopEdgeX, button.playRightRightTopEdgeX);
                animator7.setDuration(button.animationDuration);
                animator7.start();
                ObjectAnimator animator8 = ObjectAnimator.ofInt(button, "rightRightTopEdgeY", button.rightRightTopEdgeY, button.playRightRightTopEdgeY);
                animator8.setDuration(button.animationDuration);
                animator8.start();
                ObjectAnimator animator9 = ObjectAnimator.ofInt(button, "rightLeftBottomEdgeX", button.rightLeftBottomEdgeX, button.playRightLeftBottomEdgeX);
                animator9.setDuration(button.animationDuration);
                animator9.start();
                ObjectAnimator animator10 = ObjectAnimator.ofInt(button, "rightLeftBottomEdgeY", button.rightLeftBottomEdgeY, button.playRightLeftBottomEdgeY);
                animator10.setDuration(button.animationDuration);
                animator10.start();
                ObjectAnimator animator11 = ObjectAnimator.ofInt(button, "rightRightBottomEdgeX", button.rightRightBottomEdgeX, button.playRightRightBottomEdgeX);
                animator11.setDuration(button.animationDuration);
                animator11.start();
                ObjectAnimator animator12 = ObjectAnimator.ofInt(button, "rightRightBottomEdgeY", button.rightRightBottomEdgeY, button.playRightRightBottomEdgeY);
                animator12.setDuration(button.animationDuration);
                animator12.start();
            }
        }

    }

    /**
     * The duration label is refreshed on every call. The position label and the slider are
     * refreshed only when not scrubbing. The slider value is position * 1000 / duration, so 30,000
     * ms of 120,000 ms gives 250. An unknown or zero duration puts the slider at 0, which avoids
     * dividing by zero.
     */
    public final void updateProgress() {
        if (isControllerVisible() && attachedToWindow) {
            ExoPlayer player = this.player;
            long duration;
            long position;
            if (player != null) {
                ExoPlayer playerImpl = (ExoPlayer) player;
                duration = playerImpl.getDuration();
                position = playerImpl.getCurrentPosition();
            } else {
                duration = 0L;
                position = 0L;
            }

            durationView.setText(formatTime(duration));
            AppHelpers.fadeIn(100L, durationView);
            long delayMs = 1000L;
            if (!this.isScrubbing) {
                positionView.setText(this.formatTime(position));
                AppHelpers.fadeIn(100L, positionView);
                ExoPlayer currentPlayer = this.player;
                long currentDuration;
                if (currentPlayer != null) {
                    currentDuration = ((ExoPlayer) currentPlayer).getDuration();
                } else {
                    currentDuration = C.TIME_UNSET;
                }

                int sliderValue = currentDuration != C.TIME_UNSET && currentDuration != 0L
                        ? (int) (position * 1000L / currentDuration) : 0;
                progressSlider.setValue(sliderValue);
            }

            // Removing any pending refresh before reposting keeps a single refresh loop, even when
            // this method is also called from elsewhere.
            this.removeCallbacks(updateProgressAction);
            int playbackState;
            if (player != null) {
                playbackState = ((ExoPlayer) player).getPlaybackState();
            } else {
                playbackState = 1;
            }

            // Refreshes repeat only while a player exists and its state is neither 1 nor 4. In
            // other states they recur after the default 1000 ms.
            if (player != null && playbackState != 1 && playbackState != 4) {
                if (((ExoPlayer) player).getPlayWhenReady() && playbackState == 3) {
                    // Schedule the next update close to the next full second of playback
                    long remainder = position % 1000L;
                    // For example, position 12,300 ms gives a remainder of 300 and a delay of 700
                    // ms. Position 12,850 ms gives a remainder of 850, and the 150 ms delay is
                    // below 200, so the delay becomes 2000 - 850 = 1150 ms.
                    delayMs = 1000L - remainder;
                    if (delayMs < 200L) {
                        delayMs = 2000L - remainder;
                    }
                }
                this.postDelayed(this.updateProgressAction, delayMs);
            }
        }

    }

    /**
     * Inverse of the slider mapping in updateProgress. A value of 250 with a 120,000 ms duration
     * gives 30,000 ms. With no player or an unknown duration it returns 0.
     */
    public final long getPositionFromSliderValue(int value) {
        ExoPlayer player = this.player;
        long duration;
        if (player != null) {
            duration = ((ExoPlayer) player).getDuration();
        } else {
            duration = C.TIME_UNSET;
        }

        if (duration == C.TIME_UNSET) {
            return 0L;
        }

        return duration * (long) value / (long) 1000;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // The hide is reposted with only the time left before the stored deadline. A deadline that
        // has already passed is clamped to 0, so the view hides at once.
        if (hideAtMs != C.TIME_UNSET) {
            this.postDelayed(hideAction, Math.max(hideAtMs - SystemClock.uptimeMillis(), 0L));
        }
        // Updates were skipped while detached, so all three views are redrawn now that
        // attachedToWindow is true.
        updatePlayPauseButton();
        updateButtons();
        updateProgress();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // Both callbacks are cancelled because the view has left the window. A pending future
        // deadline stays in hideAtMs for reattach.
        this.removeCallbacks(updateProgressAction);
        this.removeCallbacks(hideAction);
        // A hide that is already due is dropped, so reattaching does not hide the controller
        // straight away.
        if (hideAtMs != C.TIME_UNSET && hideAtMs <= SystemClock.uptimeMillis()) {
            hideAtMs = C.TIME_UNSET;
        }
    }

    /**
     * Only key-down events with a player are handled here; everything else goes to the default
     * dispatch. A handled key triggers refreshState and returns true. An unlisted key returns
     * false without reaching super.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        ExoPlayer player = this.player;
        if (player != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PlatformUtils.isAmazonFireTablet()) {
                // Media keys are left to the default handling
                switch (event.getKeyCode()) {
                    case 85:
                    case 126:
                    case 127:
                    case 87:
                    case 88:
                    case 89:
                    case 90:
                        return super.dispatchKeyEvent(event);
                    default:
                        break;
                }
            }

            // With a navigation handler, codes 21, 22 and 87 to 90 all become previous or next
            // through the handler, and they never reach the switch below.
            if (this.navigationHandler != null) {
                switch (event.getKeyCode()) {
                    case 21:
                        this.skipToPrevious();
                        this.refreshState();
                        return true;
                    case 22:
                        this.skipToNext();
                        this.refreshState();
                        return true;
                    case 87:
                    case 90:
                        this.skipToNext();
                        this.refreshState();
                        return true;
                    case 88:
                    case 89:
                        this.skipToPrevious();
                        this.refreshState();
                        return true;
                    default:
                        break;
                }
            }

            switch (event.getKeyCode()) {
                case 21:
                case 89:
                    if (this.rewindIncrementMs > 0) {
                        ExoPlayer player2 = this.player;
                        if (player2 != null) {
                            // Clamped at the start, so position 3,000 ms with a 5,000 ms increment
                            // seeks to 0.
                            this.seekToPosition(Math.max(((ExoPlayer) player2).getCurrentPosition() - this.rewindIncrementMs, 0L));
                        }
                    }
                    break;
                case 22:
                case 90:
                    this.fastForward();
                    break;
                case 23:
                case 62:
                case 85: {
                    ExoPlayer playerImpl = (ExoPlayer) player;
                    // Toggles between playing and paused, based on the current playWhenReady.
                    playerImpl.setPlayWhenReady(!playerImpl.getPlayWhenReady());
                    break;
                }
                case 87:
                    this.skipToNext();
                    break;
                case 88:
                    this.skipToPrevious();
                    break;
                case 126:
                    ((ExoPlayer) player).setPlayWhenReady(true);
                    break;
                case 127:
                    ((ExoPlayer) player).setPlayWhenReady(false);
                    break;
                default:
                    return false;
            }

            this.refreshState();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * With a handler, it does nothing unless canMoveNext allows it. Mode 1 seeks the controller's
     * player to the start of its next item, and other modes play the next event. Without a handler
     * it moves to the next window's default position. On the last window, a dynamic window is
     * sought again to its own default position, and a non-dynamic one stays put.
     */
    public final void skipToNext() {
        NavigationHandler handler = this.navigationHandler;
        if (handler != null) {
            TypeAdapterHolder navigator = (TypeAdapterHolder) handler;
            if (navigator.canMoveNext()) {
                ArchiveVideoFragment controller = (ArchiveVideoFragment) navigator.target;
                if (controller.mediaType != 1) {
                    controller.playEventAt(controller.currentIndex + 1);
                    return;
                }
                ExoPlayer controllerPlayer = controller.player;
                if (controllerPlayer != null) {
                    controllerPlayer.seekTo(controllerPlayer.getCurrentMediaItemIndex() + 1, 0L);
                }
            }
        } else {
            ExoPlayer player = this.player;
            if (player != null) {
                ExoPlayer playerImpl = (ExoPlayer) player;
                Timeline timeline = playerImpl.getCurrentTimeline();
                if (!timeline.isEmpty()) {
                    int index = playerImpl.getCurrentMediaItemIndex();
                    if (index < timeline.getWindowCount() - 1) {
                        this.seekTo(index + 1, C.TIME_UNSET);
                        return;
                    }
                    if (timeline.getWindow(index, window, 0L).isDynamic) {
                        this.seekTo(index, C.TIME_UNSET);
                    }
                }
            }
        }

    }

    /**
     * With a handler, it applies the same first-item test that updateButtons uses for the previous
     * button, then steps back one item or event. Without a handler it goes to the previous window
     * when there is one and either playback is at most 3000 ms in, or the window is dynamic and
     * not seekable. Otherwise it restarts the current window at 0. For example, window 2 at 2,500
     * ms moves to window 1, while window 2 at 10,000 ms restarts window 2.
     */
    public final void skipToPrevious() {
        NavigationHandler handler = this.navigationHandler;
        if (handler != null) {
            ArchiveVideoFragment controller = (ArchiveVideoFragment) ((TypeAdapterHolder) handler).target;
            if (controller.mediaType == 1) {
                ExoPlayer controllerPlayer = controller.player;
                if ((controllerPlayer != null ? controllerPlayer.getCurrentMediaItemIndex() : 0) <= 0) {
                    return;
                }
            } else if (controller.currentIndex <= 0) {
                return;
            }
            if (controller.mediaType != 1) {
                controller.playEventAt(controller.currentIndex - 1);
                return;
            }
            ExoPlayer controllerPlayer = controller.player;
            if (controllerPlayer != null) {
                controllerPlayer.seekTo(controllerPlayer.getCurrentMediaItemIndex() - 1, 0L);
            }
        } else {
            ExoPlayer player = this.player;
            if (player != null) {
                ExoPlayer playerImpl = (ExoPlayer) player;
                Timeline timeline = playerImpl.getCurrentTimeline();
                if (!timeline.isEmpty()) {
                    int index = playerImpl.getCurrentMediaItemIndex();
                    timeline.getWindow(index, window);
                    if (index > 0 && (playerImpl.getCurrentPosition() <= 3000L || window.isDynamic && !window.isSeekable)) {
                        this.seekTo(index - 1, C.TIME_UNSET);
                        return;
                    }
                    this.seekToPosition(0L);
                }
            }
        }

    }

    /**
     * Does nothing without a player. C.TIME_UNSET as positionMs asks ExoPlayer for the window's
     * default position.
     */
    public final void seekTo(int windowIndex, long positionMs) {
        ExoPlayer player = this.player;
        if (player == null) {
            return;
        }
        ((ExoPlayer) player).seekTo(windowIndex, positionMs);
    }

    /**
     * Seeks within the current media item, without changing which item plays.
     */
    public final void seekToPosition(long positionMs) {
        ExoPlayer player = this.player;
        if (player == null) {
            return;
        }
        this.seekTo(((ExoPlayer) player).getCurrentMediaItemIndex(), positionMs);
    }

    /**
     * The target is clamped to the duration when the duration is known. Position 110,000 ms plus
     * 15,000 ms with a 120,000 ms duration seeks to 120,000 ms. With an unknown duration the sum
     * is used as is.
     */
    public final void fastForward() {
        if (this.fastForwardIncrementMs > 0) {
            ExoPlayer player = this.player;
            if (player != null) {
                ExoPlayer playerImpl = (ExoPlayer) player;
                long position = playerImpl.getCurrentPosition();
                long durationMs = playerImpl.getDuration();
                long targetMs = position + this.fastForwardIncrementMs;
                this.seekToPosition(durationMs != C.TIME_UNSET ? Math.min(targetMs, durationMs) : targetMs);
            }
        }

    }

    public final boolean isControllerVisible() {
        // Only VISIBLE counts, so INVISIBLE and GONE both make the update methods return early.
        return this.getVisibility() == VISIBLE;
    }

    /**
     * Any pending hide is cancelled first, so only the newest deadline applies. While detached it
     * only records hideAtMs, and onAttachedToWindow posts the hide later.
     */
    public final void scheduleHide() {
        this.removeCallbacks(hideAction);
        if (this.showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + (long) this.showTimeoutMs;
            if (attachedToWindow) {
                this.postDelayed(hideAction, (long) this.showTimeoutMs);
            }
        } else {
            hideAtMs = C.TIME_UNSET;
        }

    }
}
