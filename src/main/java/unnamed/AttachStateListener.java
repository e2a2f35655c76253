/*
 * Reacts to a view's window attachment, with a kind byte fixed at construction choosing the
 * reaction. Kind 0 calls invoke on the target on attach, then unregisters from the zoom layout
 * held as the second object. Kind 1 inserts the held view as the target group's first child on
 * attach or detach, then unregisters from the view that raised the event.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.otaliastudios.zoom.ZoomLayout;

import java.util.Objects;

/**
 * Shared attach listener whose behaviour depends on kind: 0 runs the camera callback once, 1
 * inserts the child view at index 0 (the owner-forwarding kind is library code, in AttachStateListener.2.java).
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    /**
     * Selects the branch in both callbacks. Attach throws for values other than 0 and 1, while
     * detach ignores them.
     */
    public final byte kind;
    public final Object target;
    public final Object view;

    public AttachStateListener(final Object target, final View view, final byte kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }


    private final void onAttachedInternal(final View view) {
    }

    @Override
    public final void onViewAttachedToWindow(final View view) {
        switch (this.kind) {
            case 0: {
                // The getClass call only forces a null check on the view argument.
                view.getClass();
                ((CameraLogMessage) this.target).invoke();
                ((ZoomLayout) this.view).removeOnAttachStateChangeListener(this);
                return;
            }
            case 1:
                ((ViewGroup) this.target).addView((View) this.view, 0);
                view.removeOnAttachStateChangeListener(this);
                return;
            default:
                throw new IllegalStateException("kind " + this.kind);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(final View view) {
        switch (this.kind) {
            case 0: {
                view.getClass();
                return;
            }
            case 1:
                ((ViewGroup) this.target).addView((View) this.view, 0);
                view.removeOnAttachStateChangeListener(this);
                return;
            default:
                return;
        }
    }
}
