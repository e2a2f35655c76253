package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Click listener whose action is chosen by kind:
 * 1 the drawer's "Upgrade to PRO" banner: opens the app's store page (no purchase happens here);
 * 5 the playback timeline's snapshot and refresh buttons (one action for both): reloads the timeline's records.
 * Kinds 0 (camera settings' "too many frames dropped" snackbar) and 4 (scanner vulnerability "learn more") have no
 * target the sources show: they do nothing.
 */
public final class ClickListener2 implements View.OnClickListener {
    public final byte kind;
    public final Object owner;

    public ClickListener2(byte kind) {
        this(null, kind);
    }

    public ClickListener2(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                Context context = view.getContext();
                ActivityHelper.openUrl(context, "market://details?id=" + context.getPackageName());
                return;
            }
            case 5:
                ((PlaybackTimelineFragment) owner).updateTimelineRecords();
                return;
            default:
                return;
        }
    }
}
