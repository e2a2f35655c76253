/*
 * Relative layout that passes each intercepted touch event to its TouchTracker unless
 * trackingPaused is set.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public final class TouchTrackingLayout extends RelativeLayout {

	public final TouchTracker touchTracker;
	
	
	public boolean trackingPaused;
	
	
	public TouchTrackingLayout(Context context, String tag, String label, String note) {
		super(context);
		TouchTracker t = new TouchTracker(context);
		t.tag = tag;
		touchTracker = t;
		touchTracker.label = label;
		touchTracker.note = note;
	}

	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		if (!trackingPaused) {
			touchTracker.track(motionEvent);
		}
		// Returning false never claims the gesture, so child views still receive every event.
		return false;
	}

}
