/*
 * Draws a vertical zoom slider with a crosshair and a round indicator, and turns touch drags,
 * joystick axes and key presses into one of three zoom states. Each input path sets zoomState,
 * picks the line and circle colors, moves the indicator and calls dispatchZoomCommand, which
 * forwards the state to the listener's PtzControls as a button move or a release. State 3 is the
 * resting state: release paths return to it, start the short animator and drop any pending
 * stopRunnable. While periodicUpdate is on, each change into a moving state reschedules
 * stopRunnable one second ahead on the main-thread handler.
 */
package com.selsavo.ui.widget;

import kotlin.jvm.internal.Intrinsics;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;

import unnamed.TargetAnimatorListener;
import unnamed.MessageTypes;
import unnamed.ActionRunnable3;
import unnamed.ErrorReporter;
import unnamed.PtzPanelUpdateTask;
import unnamed.ZoomListener;
import unnamed.PtzControls;
import unnamed.PtzControlListener;
import unnamed.PtzPanel;

public final class ZoomControl extends View {
   public static final int NO_DIRECTION = 0;
   public ZoomListener zoomListener;
   /**
    * Holds 1, 2 or 3 in the shown code; 3 is set at construction and on every release.
    */
   public int zoomState;
   public ValueAnimator animator;
   /**
    * Cached from the first joystick event and reused for every later dead-zone lookup; it is never
    * cleared here.
    */
   public InputDevice inputDevice;
   public final ActionRunnable3 stopRunnable;
   public final Handler handler;
   public final Paint paint;
   /**
    * Y pixel of the indicator's centre; -1 means unset, and onDraw replaces it with the vertical
    * centre.
    */
   public int indicatorPosition;
   /**
    * Set once from 28 dp, so at density 2.0 it is 56 px; it also bounds how close a drag may bring
    * the indicator to the top and bottom edges.
    */
   public final int indicatorRadius;
   public final int activeColor;
   public final int primaryColor;
   public final int disabledColor;
   public final int secondaryColor;
   public int lineColor;
   public int circleColor;
   /**
    * When true, entering a new moving state schedules stopRunnable one second later.
    */
   public boolean periodicUpdate;

   public void setZoomListener(ZoomListener listener) {
      this.zoomListener = listener;
   }

   public void setPeriodicUpdate(boolean newPeriodicUpdate) {
      this.periodicUpdate = newPeriodicUpdate;
   }

   // Returns the axis value, or 0 when it lies within the device's dead zone.
   public static float getFilteredAxisValue(MotionEvent event, InputDevice device, int axis, int historyPos) {
      // Ranges are looked up per event source, so a device that lacks this axis for that source
      // yields null and the value counts as 0.
      InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());
      float result;
      if (range != null) {
         float flat = range.getFlat();
         // A negative historyPos reads the current sample; otherwise the batched sample at that
         // index is read.
         float value = historyPos < 0 ? event.getAxisValue(axis) : event.getHistoricalAxisValue(axis, historyPos);
         if (Math.abs(value) > flat) {
            result = value;
         } else {
            result = 0.0F;
         }
      } else {
         result = 0.0F;
      }

      return result;
   }

   /**
    * Only a positive value along one axis counts: x=0.8, y=0.05 gives state 1; x=0.05, y=0.7 gives
    * state 2; x=0.3, y=0.3 returns early without dispatching; both within 0.1 releases to state 3.
    */
   public final void handleJoystickMotion(MotionEvent event, int historyPos) {
      if (this.inputDevice == null) {
         this.inputDevice = event.getDevice();
      }

      float axisX = getFilteredAxisValue(event, this.inputDevice, 22, historyPos);
      float axisY = getFilteredAxisValue(event, this.inputDevice, 23, historyPos);
      float absX = Math.abs(axisX);
      float absY = Math.abs(axisY);
      byte newState;
      if ((double)absX > 0.1D || (double)absY > 0.1D) {
         if (axisX > 0.5F && (double)absY < 0.1D) {
            newState = 1;
            // A running animator is cancelled and dropped, so the next release builds a new one.
            if (this.animator != null) {
               ValueAnimator currentAnimator = this.animator;
               currentAnimator.cancel();
               this.animator = null;
            }
         } else {
            if ((double)absX >= 0.1D || axisY <= 0.5F) {
               return;
            }

            newState = 2;
            if (this.animator != null) {
               ValueAnimator currentAnimator = this.animator;
               currentAnimator.cancel();
               this.animator = null;
            }
         }

         // Colors and the stopRunnable timer change only on entering a new state, so repeated
         // samples in the same direction do not keep pushing the timer back.
         if (this.zoomState != newState) {
            this.lineColor = this.activeColor;
            this.circleColor = this.activeColor;
            this.zoomState = newState;
            if (this.periodicUpdate) {
               Handler mainHandler = this.handler;
               mainHandler.removeCallbacks(this.stopRunnable);
               mainHandler.postDelayed(this.stopRunnable, 1000L);
            }
         }
      } else {
         // With the stick back in the dead band, the pending stopRunnable is removed and the state
         // returns to 3.
         this.startZoomAnimation();
         this.lineColor = this.primaryColor;
         this.circleColor = this.secondaryColor;
         Handler mainHandler = this.handler;
         mainHandler.removeCallbacks(this.stopRunnable);
         this.zoomState = 3;
      }

      // Dispatch runs for every sample that reaches here, repeats included; haptic feedback only
      // fires when the value differs from the last one stored.
      this.dispatchZoomCommand();
      // Ordinal 0 pins the indicator at the top edge and ordinal 1 at the bottom; any other state
      // leaves it where it is.
      switch(MessageTypes.ordinal(this.zoomState)) {
      case 0:
         this.indicatorPosition = this.indicatorRadius;
         break;
      case 1:
         this.indicatorPosition = this.getHeight() - this.indicatorRadius;
      }

      this.invalidate();
   }

   /**
    * Does nothing without a listener. Otherwise it reports a click on the listener's view,
    * compares the state with the stored zoomValue to decide on haptic feedback, stores it, and
    * then issues a tele move, a wide move or a tele release by ordinal.
    */
   public final void dispatchZoomCommand() {
      if (this.zoomListener != null) {
         int buttonId = this.zoomState;
         ZoomListener listener = this.zoomListener;
         PtzControls listenerPtzControls = listener.ptzControls;
         View listenerZoomControll = listener.zoomControl;
         listenerPtzControls.onButtonClick(listenerZoomControll);
         boolean radialModeChanged = buttonId != listenerPtzControls.zoomValue;
         int ordinal = MessageTypes.ordinal(buttonId);
         listenerPtzControls.zoomValue = buttonId;
         if (radialModeChanged) {
            listenerZoomControll.performHapticFeedback(3);
         }

         switch(ordinal) {
            case 0:
               listenerPtzControls.moveByButton(R.id.ptz_zoom_tele1);
               break;
            case 1:
               listenerPtzControls.moveByButton(R.id.ptz_zoom_wide1);
               break;
            case 2:
               listenerPtzControls.onButtonReleased(R.id.ptz_zoom_tele1);
               break;
            default:
               // Any ordinal beyond 2 is reported as an unmatched branch.
               ErrorReporter.throwNoWhenBranchMatched();
         }
      }
   }

   /**
    * The animator is built once, running from 0 to 1 over 150 ms, and then restarted; callers that
    * cancel it also null it, so a fresh one is made here.
    */
   public final void startZoomAnimation() {
      if (this.animator == null) {
         this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
         this.animator.setDuration(150L);
         this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
         this.animator.addUpdateListener(new TargetAnimatorListener(this, (byte)8));
      }

      this.animator.start();
   }

   @Override
   public final boolean dispatchGenericMotionEvent(MotionEvent event) {
      // Only handles joystick-class sources (16) with ACTION_MOVE (2), and only while gamepad
      // input is enabled in settings (the "gaming_controller" preference, loaded into allowFrameSkip).
      if (AppSettings.getInstance(this.getContext()).allowFrameSkip && event.isFromSource(InputDevice.SOURCE_CLASS_JOYSTICK) && event.getAction() == MotionEvent.ACTION_MOVE) {
         int historySize = event.getHistorySize();
         // Batched historical samples are replayed oldest first, so intermediate stick positions
         // are not skipped.
         for (int i = 0; i < historySize; ++i) {
            this.handleJoystickMotion(event, i);
         }

         // -1 selects the current (non-historical) axis values
         this.handleJoystickMotion(event, -1);
      }

      return super.dispatchGenericMotionEvent(event);
   }

   @Override
   public final void onDraw(Canvas canvas) {
      int centerX = this.getWidth() / 2;
      int centerY = this.getHeight() / 2;
      if (this.indicatorPosition == -1) {
         this.indicatorPosition = centerY;
      }

      Paint linePaint = this.paint;
      linePaint.setStyle(Paint.Style.STROKE);
      linePaint.setColor(this.lineColor);
      linePaint.setAlpha(255);
      // The track runs down the centre, inset by half the radius at each end; the crossbar spans a
      // quarter to three quarters of the width. For a 200x400 view the track is at x=100 and the
      // crossbar runs from 50 to 150 at y=200.
      float lineX = (float)centerX;
      float radius = (float)this.indicatorRadius;
      float halfX = lineX / (float)2;
      float lineY = (float)centerY;
      float crossEndX = (float)centerX;
      canvas.drawLine(lineX, radius / (float)2, lineX, (float)this.getHeight() - (float)this.indicatorRadius / (float)2, linePaint);
      canvas.drawLine(halfX, lineY, crossEndX + halfX, lineY, linePaint);
      linePaint.setColor(this.circleColor);
      linePaint.setStyle(Paint.Style.FILL);
      // The indicator is drawn last and partly translucent over the lines.
      linePaint.setAlpha(180);
      canvas.drawCircle((float)centerX, (float)this.indicatorPosition, (float)this.indicatorRadius, linePaint);
      super.onDraw(canvas);
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // Any key cancels the animator, even one that is then ignored.
      if (this.animator != null) {
         ValueAnimator currentAnimator = this.animator;
         currentAnimator.cancel();
         this.animator = null;
      }

      byte newState;
      // Only key codes 168 and 169 set a state; every other key is consumed with no change.
      switch(keyCode) {
      case 168:
         newState = 1;
         break;
      case 169:
         newState = 2;
         break;
      default:
         return true;
      }

      if (this.zoomState != newState) {
         this.lineColor = this.activeColor;
         this.circleColor = this.activeColor;
         this.zoomState = newState;
         this.dispatchZoomCommand();
         if (this.periodicUpdate) {
            Handler mainHandler = this.handler;
            mainHandler.removeCallbacks(this.stopRunnable);
            mainHandler.postDelayed(this.stopRunnable, 1000L);
         }
      }

      this.zoomState = newState;
      switch(MessageTypes.ordinal(this.zoomState)) {
      case 0:
         this.indicatorPosition = this.indicatorRadius;
         break;
      case 1:
         this.indicatorPosition = this.getHeight() - this.indicatorRadius;
      }

      this.invalidate();
      return true;
   }

   @Override
   public final boolean onKeyUp(int keyCode, KeyEvent event) {
      View nextFocus;
      switch(keyCode) {
      // Key 4 hides the panels, passing whether the pan-tilt view was visible at that moment; an
      // uninitialized ptzControlListener throws.
      case 4:
         if (this.zoomListener != null) {
            PtzControlListener ptzListener = this.zoomListener.ptzControls.ptzControlListener;
            if (ptzListener == null) {
               Intrinsics.throwUninitializedPropertyAccessException("ptzControlListener");
            }

            PtzPanel panel = ptzListener.panel;
            View panTiltView = ptzListener.panel.panTiltView;
            boolean panTiltVisible;
            if (panTiltView != null && panTiltView.getVisibility() == 0) {
               panTiltVisible = true;
            } else {
               panTiltVisible = false;
            }

            panel.hidePanels(new PtzPanelUpdateTask(panel, panTiltVisible, (byte)1));
         }

         return true;
      // Releasing either zoom key returns to state 3 and dispatches the release.
      case 168:
      case 169:
         this.startZoomAnimation();
         this.lineColor = this.primaryColor;
         this.circleColor = this.secondaryColor;
         Handler mainHandler = this.handler;
         mainHandler.removeCallbacks(this.stopRunnable);
         this.zoomState = 3;
         this.dispatchZoomCommand();
         this.invalidate();
         return true;
      default:
         // Unhandled keys move focus in direction 130; returning false when no view is found lets
         // the key propagate.
         nextFocus = this.focusSearch(130);
         if (nextFocus != null) {
            nextFocus.requestFocus();
            return true;
         }

         return false;
      }
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      // Recentres the indicator whenever the view is resized.
      this.indicatorPosition = h / 2;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      this.invalidate();
      // Stops the parent from intercepting the rest of the gesture, even when disabled, since the
      // event is consumed either way.
      this.getParent().requestDisallowInterceptTouchEvent(true);
      if (!this.isEnabled()) {
         return true;
      } else {
         byte newState = 2;
         int centerY = this.getHeight() / 2;
         switch(event.getAction()) {
         // Actions 0 and 2 follow the finger: Y is clamped to [radius, height-radius], and only an
         // offset beyond a quarter of the half-height selects a direction.
         case 0:
         case 2:
            if (this.animator != null) {
               ValueAnimator currentAnimator = this.animator;
               currentAnimator.cancel();
               this.animator = null;
            }

            this.indicatorPosition = (int)event.getY();
            this.indicatorPosition = Math.max(Math.min(this.indicatorPosition, this.getHeight() - this.indicatorRadius), this.indicatorRadius);
            int i = this.indicatorPosition;
            int offset = i - centerY;
            // With height 400 and radius 56, the centre is 200 and the threshold 50: y=120 gives
            // offset -80 and state 1; y=360 clamps to 344, offset 144, state 2; y=230 gives offset
            // 30 and state 3.
            if (Math.abs(offset) > centerY * 0.25D) {
               this.lineColor = this.activeColor;
               if (offset <= 0) {
                  newState = 1;
               }

               if (this.zoomState != newState) {
                  this.zoomState = newState;
                  this.dispatchZoomCommand();
                  if (this.periodicUpdate) {
                     Handler mainHandler = this.handler;
                     mainHandler.removeCallbacks(this.stopRunnable);
                     mainHandler.postDelayed(this.stopRunnable, 1000L);
                  }
               }
            } else {
               this.lineColor = this.primaryColor;
               newState = 3;
               if (this.zoomState != newState) {
                  this.zoomState = newState;
                  this.handler.removeCallbacks(this.stopRunnable);
                  this.dispatchZoomCommand();
               }
            }

            // The circle stays in the active color while the finger is down, even in the dead
            // band.
            this.zoomState = newState;
            this.circleColor = this.activeColor;
            return true;
         // Actions 1 and 3 release to state 3 and fall through to the shared return.
         case 1:
         case 3:
            this.startZoomAnimation();
            this.lineColor = this.primaryColor;
            this.zoomState = 3;
            this.circleColor = this.secondaryColor;
            Handler mainHandler = this.handler;
            mainHandler.removeCallbacks(this.stopRunnable);
            this.dispatchZoomCommand();
         default:
            return true;
         }
      }
   }

   @Override
   public void setEnabled(boolean enabled) {
      // Colors are set before super.setEnabled; invalidate only queues a redraw, which then sees
      // the new colors.
      if (enabled) {
         this.lineColor = this.primaryColor;
         this.circleColor = this.secondaryColor;
      } else {
         this.lineColor = this.disabledColor;
         this.circleColor = this.disabledColor;
      }

      this.invalidate();
      super.setEnabled(enabled);
   }

   @Override
   public void setFocusable(boolean focusable) {
      // Focusability requests are ignored while the view is disabled.
      if (this.isEnabled()) {
         super.setFocusable(focusable);
      }

   }

   public ZoomControl(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      this.paint = new Paint();
      this.zoomState = 3;
      this.indicatorPosition = -1;
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      this.indicatorRadius = (int)(28.0F * metrics.density);
      // Styled attributes fall back to fixed defaults and are recycled even if a read throws.
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZoomControl, 0, 0);

      try {
         this.activeColor = ta.getColor(R.styleable.ZoomControl_ptzActiveColor, -16711681);
         this.primaryColor = ta.getColor(R.styleable.ZoomControl_ptzPrimaryColor, -1);
         this.disabledColor = ta.getColor(R.styleable.ZoomControl_ptzDisabledColor, -7829368);
         this.secondaryColor = ta.getColor(R.styleable.ZoomControl_ptzSecondaryColor, -1);
      } finally {
         ta.recycle();
      }

      this.lineColor = this.primaryColor;
      this.circleColor = this.secondaryColor;
      this.paint.setAntiAlias(true);
      this.paint.setStrokeWidth(5.0F * metrics.density);
      // Posting through the main looper runs stopRunnable on the UI thread whichever thread
      // schedules it.
      this.handler = new Handler(Looper.getMainLooper());
      this.stopRunnable = new ActionRunnable3(this, (byte)20);
   }
}
