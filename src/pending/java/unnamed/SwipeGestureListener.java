/*
 * Gesture listener that acts only on flings. It chooses the axis with the larger velocity and maps
 * the fling to a direction code: 1 right, 2 left, 8 down, 4 up. It calls owner.onSwipe only when
 * that code equals the owner's current swipe direction, passing an estimated duration and the
 * config's reverse flag. Every callback returns false, so no event is consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureListener implements GestureDetector.OnGestureListener {
	
	public final FlingConfig config;
	public final AdManager owner;
	
	public SwipeGestureListener(AdManager owner, FlingConfig config) {
		this.owner = owner;
		this.config = config;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * The empty synchronized block only takes and releases this object's lock.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		synchronized (this) {
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public synchronized boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without an owner, flings are ignored.
        if (owner == null) return false;
		// When both velocities have the same magnitude, the fling is handled as vertical.
		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			// Horizontal fling
			int orientation;
			int duration;
			if(velocityX > 0) {
                orientation = 1; // right
				// GestureDetector velocities are in pixels per second, so this is the travel time
				// in ms; 300 px at 1500 px/s gives 200 ms. For a left fling, distance and velocity
				// are both negative, so the result is still positive.
				duration = (int)((e2.getX() - e1.getX()) / velocityX * 1000);
			} else if (velocityX < 0) {
                orientation = 2; // left
				duration = (int)((e2.getX() - e1.getX()) / velocityX * 1000);
			} else {
				orientation = -1;
				duration = 0;
			}
			// Start fling only if direction is the same
			int currentOrientation;
			// The owner's current direction is read under the owner's lock.
			synchronized (owner) {
				currentOrientation = owner.swipeState.getDirection();
			}
			if (orientation == currentOrientation) {
				owner.onSwipe(duration, config.reverseSwipe);
			}
		} else {
			// Vertical fling
			int orientation;
			int duration;
			if(velocityY > 0) {
				orientation = 8; // down
				// Same time estimate on the Y axis; an upward fling divides negative by negative
				// and stays positive.
				duration = (int)((e2.getY() - e1.getY()) / velocityY * 1000);
			} else if (velocityY < 0) {
				orientation = 4; // up
				duration = (int)((e2.getY() - e1.getY()) / velocityY * 1000);
			} else {
				orientation = -1;
				duration = 0;
			}
			// Start fling only if direction is the same
			int currentOrientation;
			synchronized (owner) {
				currentOrientation = owner.swipeState.getDirection();
			}
			
			if (orientation == currentOrientation) {
				owner.onSwipe(duration, config.reverseSwipe);
			}
		}
		return false;
	}

}
