package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

/**
 * Base of the app's video views: a TextureView that a player draws its frames into.
 */
public class PlayerHolder extends TextureView {

    public PlayerHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A tap is passed on without its event (AdvancedTextureVideoView.callSuperTouch): there is none to read. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return event != null && super.onTouchEvent(event);
    }
}
