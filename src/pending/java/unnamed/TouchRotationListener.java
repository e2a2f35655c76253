/*
 * Turns touch drags into yaw and pitch rotations on a SceneRenderer. onTouch passes every event to
 * a GestureDetector that calls back into this object. onDown records the start point, and each
 * onScroll turns the movement since the last point into angle changes, rotated by the current
 * angle, then writes new matrices to the renderer. A single tap becomes a click on the renderer's
 * view.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A listener class for the touch events that determines the rotation of the scene.
 */
public final class TouchRotationListener extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, AngleSetter {
    public final SceneRenderer renderer;
    public final GestureDetector gestureDetector;

    public final PointF lastPoint = new PointF();
    public final PointF angles = new PointF();
    /**
     * Pixels of drag per degree of rotation: a 50-pixel move turns the scene by 2 degrees.
     */
    public final float sensitivity;

    public volatile float angle;

    public TouchRotationListener(Context context, SceneRenderer renderer) {
        this.renderer = renderer;
        this.sensitivity = 25.0f;
        this.gestureDetector = new GestureDetector(context, this);
        this.angle = (float) Math.PI;
    }

    @Override
    public void setAngle(float[] pitchMatrix, float pitch) {
        // Stores the negated pitch, which the next onScroll reads as its rotation angle.
        this.angle = -pitch;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastPoint.set(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Deltas are measured from lastPoint, not from the detector's distance arguments.
        float deltaYaw = (e2.getX() - lastPoint.x) / sensitivity;
        float deltaPitch = (e2.getY() - lastPoint.y) / sensitivity;
        lastPoint.set(e2.getX(), e2.getY());
        // Rotate the touch delta by the current angle
        double currentAngle = angle;
        float cosAngle = (float) Math.cos(currentAngle);
        float sinAngle = (float) Math.sin(currentAngle);

        // Example: at the starting angle π, cos is -1 and sin is about 0, so x grows by deltaYaw
        // and y shrinks by deltaPitch.
        angles.x -= cosAngle * deltaYaw - sinAngle * deltaPitch;
        angles.y += cosAngle * deltaPitch + sinAngle * deltaYaw;
        // Pitch is clamped to ±45 degrees, while yaw is left unbounded.
        angles.y = Math.max(-45, Math.min(45, (float) angles.y));

        // Apply rotation
        synchronized (renderer) {
            renderer.pitch = (float) angles.y;
            // The pitch axis lies in the XY plane, turned by rollAngle from the X axis, and the
            // lock keeps pitch and both matrices changing together.
            Matrix.setRotateM(renderer.pitchMatrix, 0, -renderer.pitch, (float) Math.cos(renderer.rollAngle), (float) Math.sin(renderer.rollAngle), 0);
            Matrix.setRotateM(renderer.yawMatrix, 0, -angles.x, 0, 1, 0);
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return renderer.view.performClick();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
