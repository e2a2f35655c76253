/*
 * Handles volume SeekBars in a media route controller dialog, where each bar's tag is a
 * SessionRecord. User drags call requestSetVolume on that record. Touch start assigns the record
 * to the dialog's n1 field, and touch end posts stopTrackingRunnable on l1 after 500 ms.
 */
package unnamed;

import android.util.Log;
import android.widget.SeekBar;

public final class MediaRouteVolumeListener implements SeekBar.OnSeekBarChangeListener {
    public final androidx.mediarouter.app.d dialog;
    public final StopTrackingRunnable stopTrackingRunnable;

    public MediaRouteVolumeListener(androidx.mediarouter.app.d dialog) {
        this.dialog = dialog;
        this.stopTrackingRunnable = new StopTrackingRunnable(this, (byte) 25);
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user-initiated changes send a volume request, so programmatic progress updates are
        // ignored.
        if (fromUser) {
            SessionRecord v = (SessionRecord) seekBar.getTag();
            if (androidx.mediarouter.app.d.Q1) {
                StringBuilder sb = new StringBuilder("onProgressChanged(): calling MediaRouter.RouteInfo.requestSetVolume(");
                sb.append(progress);
                sb.append(")");
                Log.d("MediaRouteCtrlDialog", sb.toString());
            }
            v.requestSetVolume(progress);
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        androidx.mediarouter.app.d dialog = this.dialog;
        // When n1 is already set, any pending stopTrackingRunnable is removed from l1 before n1 is
        // replaced with this bar's record.
        if (dialog.n1 != null) {
            dialog.l1.removeCallbacks(this.stopTrackingRunnable);
        }
        dialog.n1 = (SessionRecord) seekBar.getTag();
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        dialog.l1.postDelayed(this.stopTrackingRunnable, 500);
    }
}
