/*
 * Forwards an activity-level event to a FragmentManager. The kind byte fixes the type of the
 * accepted value: a Configuration, an Integer, multi-window info or picture-in-picture info. A
 * mismatched value throws ClassCastException. Each branch drops the event when fm.J() is false,
 * and otherwise passes the value on with false as the added argument.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.fragment.app.FragmentManager;

public final class FragmentConsumer implements Consumer2 {
    public final byte kind;
    public final FragmentManager fragmentManager;

    public FragmentConsumer(FragmentManager fragmentManager, byte kind) {
        this.kind = kind;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void accept(Object value) {
        Integer transit;
        FragmentManager fm;
        switch(this.kind) {
            case 0:
                Configuration configuration = (Configuration) value;
                fm = this.fragmentManager;
                if(!fm.J()) return;
                fm.h(false, configuration);
                return;
            case 1:
                transit = (Integer) value;
                fm = this.fragmentManager;
                if(!fm.J()) return;
                // Only the value 80 reaches fm.l. Any other Integer is ignored.
                if (transit.intValue() == 80) {
                    fm.l(false);
                }
                return;
            case 2:
                MultiWindowModeChangedInfo multiWindowInfo = (MultiWindowModeChangedInfo) value;
                fm = this.fragmentManager;
                if (!fm.J()) {
                    return;
                }
                fm.m(multiWindowInfo.isInMultiWindowMode, false);
                return;
            default:
                PictureInPictureModeChangedInfo pictureInPictureInfo = (PictureInPictureModeChangedInfo) value;
                fm = this.fragmentManager;
                if(!fm.J()) return;
                fm.r(pictureInPictureInfo.isInPictureInPictureMode, false);
                return;
        }
    }
}
