/*
 * Draws a circular pan-tilt joystick and turns touch drags or D-pad keys into a direction code,
 * which notifyDirection passes to the listener's PtzControls as a button move or release. The
 * touch and key handlers share direction, knobX/knobY and the ring and knob colours, then
 * invalidate so that onDraw paints the ring, the arrowheads and the knob from that state. Codes 1
 * to 4 are left, right, up and down, 5 to 8 are up-left, up-right, down-left and down-right, and 9
 * is released. Releasing resets the colours, removes the periodic callback, sends code 9 and
 * starts a short fade animation.
 */
package com.selsavo.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalralix.dvr.R;

import unnamed.ErrorReporter;
import unnamed.JoystickListener;
import unnamed.MessageTypes;
import unnamed.PeriodicRunnable;
import unnamed.PtzControlListener;
import unnamed.PtzControls;
import unnamed.PtzPanel;
import unnamed.PtzPanelUpdateTask;
import unnamed.TargetAnimatorListener;

public final class JoystickControl extends View {

    public static final int DEFAULT_FLAGS = 0;
    /**
     * Farthest the knob centre may move from the view centre. It stays -1 until onSizeChanged sets
     * it to half the width minus knobRadius.
     */
    public int maxRadius = -1;
    public final Paint paint;

    public final int strokeWidth;
    public final int knobRadius;
    /**
     * Arrowheads reuse the stroke width as their size, so both scale with display density: at
     * density 2 each is 10 px.
     */
    public final int arrowSize;

    public final int focusedColor;
    public final int defaultRingColor;
    public final int defaultKnobColor;

    public final int disabledColor;
    public int ringColor;
    public int knobColor;

    public final Path path;
    /**
     * Created lazily by startFadeAnimation. It is set back to null whenever a key press or touch
     * cancels it.
     */
    public ValueAnimator animator;

    /**
     * Knob centre in view pixels, -1 until the first size change centres it.
     */
    public int knobX;
    public int knobY;

    public boolean diagonalEnabled;
    public boolean periodicUpdate;
    /**
     * Current direction code, starting at the released value 9. Touch and key-down handlers notify
     * only when it changes.
     */
    public int direction = 9;
    /**
     * Every addTriangle call overwrites scratchPoint. centerPoint carries the rotation centre into
     * those calls.
     */
    public final Point centerPoint, scratchPoint;
    public final Handler handler;
    public final PeriodicRunnable periodicRunnable;

    public JoystickListener listener;

    public JoystickControl(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        diagonalEnabled = false;
        periodicUpdate = false;
        periodicRunnable = new PeriodicRunnable(this, (byte) 20);

        centerPoint = new Point();
        scratchPoint = new Point();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        knobX = knobY = -1;
        knobRadius = (int) (28.0f * metrics.density);
        strokeWidth = (int) (5.0f * metrics.density);
        arrowSize = strokeWidth;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JoystickControl, 0, DEFAULT_FLAGS);
        try {
            focusedColor = a.getColor(R.styleable.JoystickControl_ptzActiveColor, Color.CYAN);
            defaultRingColor = a.getColor(R.styleable.JoystickControl_ptzPrimaryColor, Color.WHITE);
            disabledColor = a.getColor(R.styleable.JoystickControl_ptzDisabledColor, Color.GRAY);
            defaultKnobColor = a.getColor(R.styleable.JoystickControl_ptzSecondaryColor, Color.WHITE);
        } finally {
            a.recycle();
        }

        ringColor = defaultRingColor;
        knobColor = defaultKnobColor;

        this.path = new Path();

        Paint localPaint = new Paint();
        this.paint = localPaint;
        localPaint.setAntiAlias(true);
        localPaint.setStrokeWidth(strokeWidth);

        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Rotates current in place about center by degree degrees with the standard rotation formula,
     * truncating the results to int. Because view y grows downward, a positive angle turns
     * clockwise on screen: (10,0) about the origin by 90 becomes (0,10).
     */
    public static void rotatePoint(double degree, Point current, Point center) {
        int point1X = current.x - center.x;
        int point1Y = current.y - center.y;

        current.x = (int) ((point1X * Math.cos(Math.toRadians(degree))) - (point1Y * Math.sin(Math.toRadians(degree))) + center.x);
        current.y = (int) ((point1X * Math.sin(Math.toRadians(degree))) + (point1Y * Math.cos(Math.toRadians(degree))) + center.y);
    }

    /**
     * Appends one arrowhead to path. The unrotated shape has its tip at (tipX, triangleSize) and
     * base corners at tipX ± triangleSize, y = 2 × triangleSize, which is the top arrow drawn in
     * onDraw. Each vertex is rotated about center before it is added.
     */
    public final void addTriangle(Point center, double degree, int tipX, int triangleSize) {
        Point point = this.scratchPoint;
        point.x = (tipX - triangleSize);
        point.y = (triangleSize << 1);
        rotatePoint(degree, point, center);
        float rangeMin = point.x;
        float rangeMax = point.y;
        Path localPath = this.path;
        localPath.moveTo(rangeMin, rangeMax);

        point.x = tipX;
        point.y = triangleSize;

        rotatePoint(degree, point, center);
        localPath.lineTo(point.x, point.y);

        point.x = (tipX + triangleSize);
        point.y = (triangleSize << 1);
        rotatePoint(degree, point, center);
        localPath.lineTo(point.x, point.y);
    }

    /**
     * Forwards the current direction to the listener's PtzControls. Haptic feedback fires only
     * when the code differs from controls.lastDirection, which every call updates. The
     * MessageTypes.classify result then picks a PTZ button to move, case 8 releases, and any other
     * result is reported as unexpected. With no listener set, nothing happens.
     */
    public final void notifyDirection() {
        JoystickListener localOnJoystickMovedPtzListener = this.listener;
        if (localOnJoystickMovedPtzListener != null) {
            int direction = this.direction;
            PtzControls controls = localOnJoystickMovedPtzListener.value;
            controls.joystick.getClass();
            boolean changed = direction != controls.lastDirection;
            controls.lastDirection = direction;
            View joystick = controls.joystick;
            if (joystick != null && changed) {
                joystick.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            }
            switch (MessageTypes.classify(direction)) {
                case 0:
                    controls.moveByButton(R.id.ptz_left);
                    return;
                case 1:
                    controls.moveByButton(R.id.ptz_right);
                    return;
                case 2:
                    controls.moveByButton(R.id.ptz_up);
                    return;
                case 3:
                    controls.moveByButton(R.id.ptz_down);
                    return;
                case 4:
                    controls.moveByButton(R.id.ptz_up_left);
                    return;
                case 5:
                    controls.moveByButton(R.id.ptz_up_right);
                    return;
                case 6:
                    controls.moveByButton(R.id.ptz_down_left);
                    return;
                case 7:
                    controls.moveByButton(R.id.ptz_down_right);
                    return;
                case 8:
                    controls.onButtonReleased(R.id.ptz_left);
                    return;
                default:
                    ErrorReporter.reportUnexpected();
                    return;
            }
        }
    }

    /**
     * Plays a 150 ms, 0-to-1 accelerate-decelerate animation. The animator is built once and
     * replayed until a key press or touch cancels and discards it.
     */
    public final void startFadeAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(150L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new TargetAnimatorListener(this, (byte) 7));
        }
        animator.start();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;

        Paint mPaint = paint;
        // The shared paint goes back to stroke style and full opacity because the knob pass below
        // leaves it filled at alpha 180.
        mPaint.setStyle(Paint.Style.STROKE);
        if (isFocused()) {
            mPaint.setColor(this.focusedColor);
        } else {
            mPaint.setColor(this.ringColor);
        }
        mPaint.setAlpha(255);

        // The ring radius leaves room for the stroke and the outer arrowheads: width 200 at
        // density 2 gives 100 - 10 - 10 = 80.
        canvas.drawCircle(centerX, centerY, centerX - strokeWidth - arrowSize, mPaint);

        // A disabled joystick draws only the ring and the knob, with no arrows.
        if (isEnabled()) {

            Path path = this.path;
            // The path is reused across frames, so it is cleared before the arrowheads are
            // rebuilt.
            path.reset();

            // The diagonal arrows are the top arrow rotated about the centre in 90-degree steps,
            // starting at 45.
            if (diagonalEnabled) {
                centerPoint.x = centerX;
                centerPoint.y = centerY;
                addTriangle(centerPoint, 45.0, centerX, arrowSize);
                addTriangle(centerPoint, 135.0, centerX, arrowSize);
                addTriangle(centerPoint, 225.0, centerX, arrowSize);
                addTriangle(centerPoint, 315.0, centerX, arrowSize);
            }

            // Top, bottom, left and right arrowheads, each pointing outward and inset one
            // arrowSize from its edge.
            path.moveTo(centerX - arrowSize, (arrowSize << 1));
            path.lineTo(centerX, arrowSize);
            path.lineTo(centerX + arrowSize, (arrowSize << 1));

            path.moveTo(centerX - arrowSize, viewHeight - (arrowSize << 1));
            path.lineTo(centerX, viewHeight - arrowSize);
            path.lineTo(centerX + arrowSize, viewHeight - (arrowSize << 1));

            path.moveTo((arrowSize << 1), centerY - arrowSize);
            path.lineTo(arrowSize, centerY);
            path.lineTo((arrowSize << 1), centerY + arrowSize);

            path.moveTo((viewWidth - (arrowSize << 1)), centerY - arrowSize);
            path.lineTo(viewWidth - arrowSize, centerY);
            path.lineTo((viewWidth - (arrowSize << 1)), centerY + arrowSize);

            canvas.drawPath(path, paint);
        }

        mPaint.setColor(knobColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The knob is filled semi-transparent so the ring shows through where the two overlap.
        mPaint.setAlpha(180);
        canvas.drawCircle(knobX, knobY, knobRadius, paint);

        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        knobX = w / 2;
        knobY = h / 2;
        // Uses the width alone: width 200 with knobRadius 56 lets the knob centre travel 44 px.
        maxRadius = knobX - knobRadius;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops any fade in progress before key input moves the knob.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        int newDirection = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                newDirection = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                newDirection = 2;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                newDirection = 3;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                newDirection = 4;
                break;
            // Any other key is consumed without changing the direction.
            default:
                return true;
        }
        // Only a change of direction highlights the ring and knob, notifies the listener and
        // reposts the periodic callback one second out. A repeating key that keeps the same
        // direction therefore sends nothing new.
        if (direction != newDirection) {
            knobColor = ringColor = focusedColor;
            direction = newDirection;
            notifyDirection();
            if (periodicUpdate) {
                handler.removeCallbacks(periodicRunnable);
                handler.postDelayed(periodicRunnable, 1000L);
            }
        }
        direction = newDirection;

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;

        // Moves the knob against an edge for classify results 0 to 3. Any other result leaves the
        // knob where it was.
        switch (MessageTypes.classify(direction)) {
            case 0:
                knobX = knobRadius;
                knobY = centerY;
                break;
            case 1:
                knobX = viewWidth - knobRadius;
                knobY = centerY;
                break;
            case 2:
                knobX = centerX;
                knobY = knobRadius;
                break;
            case 3:
                knobX = centerX;
                knobY = viewHeight - knobRadius;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {

        // Releasing any D-pad arrow returns to code 9 and always notifies, even if no direction
        // was active.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                startFadeAnimation();
                ringColor = defaultRingColor;
                knobColor = defaultKnobColor;
                handler.removeCallbacks(periodicRunnable);
                direction = 9;
                notifyDirection();
                invalidate();
                return true;

            // Back asks the panel to hide, passing into the update task whether panTiltView is
            // currently visible.
            case KeyEvent.KEYCODE_BACK:
                if (listener != null) {
                    PtzControlListener controlListener = listener.value.ptzControlListener;
                    PtzPanel panel = controlListener.panel;
                    View controlsView = panel.panTiltView;
                    boolean visible = controlsView != null && controlsView.getVisibility() == View.VISIBLE;
                    panel.hidePanels(new PtzPanelUpdateTask(panel, visible, (byte) 1));
                }
                return true;

            // Any other key moves focus downward. Returning false when no view is found lets the
            // key propagate.
            default:
                View nextFocus = focusSearch(View.FOCUS_DOWN);
                if (nextFocus != null) {
                    nextFocus.requestFocus();
                    return true;
                }
                return false;
        }
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        invalidate();
        // Stops the parent from taking over the gesture partway through a drag.
        getParent().requestDisallowInterceptTouchEvent(true);

        if (isEnabled()) {

            int viewWidth = getWidth();
            int viewHeight = getHeight();

            int centerX = viewWidth / 2;
            int centerY = viewHeight / 2;

            switch (event.getAction()) {

                // Action codes 0 and 2 are ACTION_DOWN and ACTION_MOVE.
                case 0:
                case 2:
                    ValueAnimator localValueAnimator = animator;
                    if (localValueAnimator != null) {
                        localValueAnimator.cancel();
                        animator = null;
                    }

                    knobX = (int) event.getX();
                    knobY = (int) event.getY();

                    int deltaX = knobX - centerX;
                    int deltaY = knobY - centerY;
                    double distance = Math.sqrt(deltaY * deltaY + deltaX * deltaX);

                    // maxRadius divided by the touch distance. Below 1, the touch lies outside the
                    // travel circle and the knob is pulled back onto it: maxRadius 44 at distance
                    // 88 gives 0.5, which halves the offset. A touch exactly at the centre makes
                    // this infinite.
                    float scaleFactor = (float) (maxRadius / distance);
                    if (scaleFactor < 1.0f) {
                        knobX = (int) (deltaX * scaleFactor + centerX);
                        knobY = (int) (deltaY * scaleFactor + centerY);
                        deltaX = knobX - centerX;
                        deltaY = knobY - centerY;
                    }

                    // A touch beyond half of maxRadius counts as a direction. Nearer the centre is
                    // a dead zone that sets code 9 without notifying.
                    if (scaleFactor < 2.0f) {
                        ringColor = focusedColor;
                        // Converts to degrees and shifts into 0..360, so on screen 0/360 is left,
                        // 90 is up, 180 is right and 270 is down.
                        double angle = Math.atan2(deltaY, deltaX) / 3.141592653589793d * 180.0 + 180.0;
                        int newDirection;
                        // Uses eight 45-degree sectors, each centred on its direction: 60 degrees
                        // gives up-left (5), and 200 gives right (2).
                        if (diagonalEnabled) {
                            if (angle >= 22.5d && angle <= 337.5d) {
                                if (angle < 67.5d) {
                                    newDirection = 5;
                                } else if (angle < 112.5d) {
                                    newDirection = 3;
                                } else if (angle < 157.5d) {
                                    newDirection = 6;
                                } else if (angle < 202.5d) {
                                    newDirection = 2;
                                } else if (angle < 247.5d) {
                                    newDirection = 8;
                                } else if (angle < 292.5d) {
                                    newDirection = 4;
                                } else {
                                    newDirection = 7;
                                }
                            } else {
                                newDirection = 1;
                            }
                        } else if (angle <= 315.0d && angle >= 45.0d) {
                            if (angle < 135.0d) {
                                newDirection = 3;
                            } else if (angle < 225.0d) {
                                newDirection = 2;
                            } else {
                                newDirection = 4;
                            }
                        } else {
                            newDirection = 1;
                        }
                        // As in onKeyDown, only a change notifies and reschedules the periodic
                        // callback.
                        if (direction != newDirection) {
                            direction = newDirection;
                            notifyDirection();
                            if (periodicUpdate) {
                                handler.removeCallbacks(periodicRunnable);
                                handler.postDelayed(periodicRunnable, 1000L);
                            }
                        }
                        direction = newDirection;
                    } else {
                        ringColor = defaultRingColor;
                        direction = 9;
                    }

                    // The knob stays highlighted for the whole drag, dead zone included.
                    knobColor = focusedColor;
                    return true;

                // Action code 1 is ACTION_UP. Lift and cancel both return to code 9 with the
                // default colours, like a D-pad release.
                case 1:
                case MotionEvent.ACTION_CANCEL:
                    startFadeAnimation();
                    ringColor = defaultRingColor;
                    knobColor = defaultKnobColor;
                    handler.removeCallbacks(periodicRunnable);
                    direction = 9;
                    notifyDirection();
                    return true;
            }
        }
        // Touches are consumed even while the view is disabled.
        return true;
    }

    public void setDiagonalCapabilities(boolean enabled) {
        diagonalEnabled = enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // When disabled, the ring and knob are painted in disabledColor. Enabling restores the
        // style's default colours.
        if (enabled) {
            ringColor = defaultRingColor;
            knobColor = defaultKnobColor;
        } else {
            knobColor = ringColor = disabledColor;
        }
        invalidate();
        super.setEnabled(enabled);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Focusability requests are ignored while the view is disabled.
        if (isEnabled()) {
            super.setFocusable(focusable);
        }
    }

    public void setJoystickListener(JoystickListener listener) {
        this.listener = listener;
    }

    public void setPeriodicUpdate(boolean periodicUpdate) {
        this.periodicUpdate = periodicUpdate;
    }


}
