package com.google.android.exoplayer2;

import T1.E0_2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

/**
 * A view for {@link q_2} media playback. Renders video into an {@link AdvancedTextureVideoView}.
 */
@TargetApi(16)
public final class AdvancedExoPlayerView extends FrameLayout {

  public q_2 player;
  public final View shutterView;
  public final AspectRatioFrameLayout aspectRatioFrame;
  public final AdvancedTextureVideoView videoSurfaceView;
  public final AdvancedPlaybackControlView controllerView;
  public boolean useController = true;

  public AdvancedExoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs,0);
    // With null attrs, useController keeps its default of true.
    if (attrs != null) {
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, s1.b_2.c, 0, 0);
      try {
        useController = a.getBoolean(29, useController);
      } finally {
        a.recycle();
      }
    }

    LayoutInflater.from(context).inflate(2131558447, this);
    aspectRatioFrame = findViewById(R.id.exo_content_frame);

    // Later methods dereference controllerView whenever useController is true, so the layout must
    // supply it in that case.
    controllerView = findViewById(R.id.exo_controller);
    if (!useController && controllerView != null)
      controllerView.setVisibility(GONE);

    shutterView = findViewById(R.id.exo_shutter);

    // Added at index 0 so the video is drawn beneath every other child of the content frame.
    AdvancedTextureVideoView textureView = new AdvancedTextureVideoView(context);
    textureView.setOnClickListener(v -> {
      // Runs the controller's show animation; does nothing when the controller is already visible.
      if (useController)
        controllerView.j();
    });
    textureView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    videoSurfaceView = textureView;
    aspectRatioFrame.addView(videoSurfaceView, 0);
  }

  @Override
  public boolean onTrackballEvent(MotionEvent ev) {
    if (!useController) {
      return false;
    }
    controllerView.j();
    return true;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (useController) {
      // Only key-down events the controller did not consume reach the switch below.
      if (controllerView.dispatchKeyEvent(event))
        return true;
      if (event.getAction() != KeyEvent.ACTION_DOWN)
        return super.dispatchKeyEvent(event);

      // NOTE: For now we don't pass RIGHT/LEFT to controls
     int keyCode = event.getKeyCode();
      // Up shows the controls and down hides them. Minus, L1 and numpad subtract reset zoom. Plus,
      // equals, R1 and numpad add zoom to 4.5x about the view centre. Other keys go to super.
      switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
          controllerView.j();
          return true;
        case KeyEvent.KEYCODE_DPAD_DOWN:
          controllerView.c();
          return true;
        case KeyEvent.KEYCODE_MINUS:
          getVideoSurfaceView().resetZoom();
          return true;
        case KeyEvent.KEYCODE_EQUALS:
        case KeyEvent.KEYCODE_PLUS:
          getVideoSurfaceView().animateZoom(4.5f,
                  getVideoSurfaceView().getWidth() / 2, getVideoSurfaceView().getHeight() / 2);
          return true;
        case KeyEvent.KEYCODE_BUTTON_L1:
          getVideoSurfaceView().resetZoom();
          return true;
        case KeyEvent.KEYCODE_BUTTON_R1:
          getVideoSurfaceView().animateZoom(4.5f, getVideoSurfaceView().getWidth() / 2, getVideoSurfaceView().getHeight() / 2);
          return true;
        case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
          getVideoSurfaceView().resetZoom();
          return true;
        case KeyEvent.KEYCODE_NUMPAD_ADD:
          getVideoSurfaceView().animateZoom(4.5f, getVideoSurfaceView().getWidth() / 2, getVideoSurfaceView().getHeight() / 2);
          return true;
      }
    }

    return super.dispatchKeyEvent(event);
  }


  /**
   * Sets the {@link q_2} to use for playback.
   *
   * @param player The {@link q_2} to use.
   */
  public void setPlayer(q_2 player) {
    // Setting the same player again does nothing, so it is not detached and reattached.
    if (this.player == player) {
      return;
    }
    if (this.player != null) {
      this.player.C();
      this.player.u();
      this.player.y(null);
      this.player.r(0, 0);
    }
    this.player = player;

    View surfaceView = shutterView;
    if (player != null) {
      player.z(videoSurfaceView);
      Z4.h_2 componentListener = new Z4.h_2() {
        @Override
        public void m(float pixelWidthHeightRatio, int videoWidth, int videoHeight) {
          // Set the aspect ratio
          float aspectRatio = videoHeight == 0 ? 1 : (videoWidth * pixelWidthHeightRatio) / videoHeight;
          aspectRatioFrame.setAspectRatio(aspectRatio);
        }
      };
      player.f.add(componentListener);

      // Check if the current track selection has a video track, or there's only audio.
      q_2 currentPlayer = this.player;
      if (currentPlayer != null) {
        currentPlayer.C();
        com.google.android.exoplayer2.trackselection.b_2[] trackSelections = currentPlayer.d.y.i.c;
        boolean hasVideo = false;
        for (int i = 0; i < trackSelections.length; i++) {
          q_2 selectedPlayer = this.player;
          selectedPlayer.C();
          // Track type 2 is video
          if (selectedPlayer.d.d[i].y() == 2 && trackSelections[i] != null) {
            hasVideo = true;
            break;
          }
        }
        if (!hasVideo && surfaceView != null) {
          surfaceView.setVisibility(VISIBLE);
        }
      }
    } else {
      surfaceView.setVisibility(VISIBLE);
    }

    // With controls disabled, the controller keeps whatever player it had.
    if (useController) {
      controllerView.setPlayer(player);
    }
  }

  /**
   * Gets the view onto which video is rendered.
   */
  public AdvancedTextureVideoView getVideoSurfaceView() {
    return videoSurfaceView;
  }

  /**
   * Sets whether the playback controls can be shown. If set to {@code false} the playback controls
   * are hidden and are disconnected from the player.
   *
   * @param useController Whether the playback controls can be shown.
   */
  public void setUseController(boolean useController) {
    if (this.useController == useController)
      return;

    this.useController = useController;
    if (useController) {
      controllerView.setPlayer(player);
    } else {
      // Hides with animation before detaching the player.
      controllerView.c();
      controllerView.setPlayer(null);
    }
  }

  /**
   * Sets the {@link m_2.d_2} to be notified when the playback controls change
   * visibility.
   *
   * @param listener The listener to be notified about visibility changes.
   */
  public void setControllerVisibilityListener(m_2.d_2 listener) {
    controllerView.setVisibilityListener(listener);
  }

  /**
   * Sets the playback controls' rewind increment in milliseconds.
   *
   * @param rewindMs The rewind increment in milliseconds.
   */
  public void setRewindIncrementMs(int rewindMs) {
    controllerView.setRewindIncrementMs(rewindMs);
  }

  /**
   * Sets the playback controls' fast forward increment in milliseconds.
   *
   * @param fastForwardMs The fast forward increment in milliseconds.
   */
  public void setFastForwardIncrementMs(int fastForwardMs) {
    controllerView.setFastForwardIncrementMs(fastForwardMs);
  }

}
