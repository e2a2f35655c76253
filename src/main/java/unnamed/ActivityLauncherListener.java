/*
 * Click handler that starts one of two activities for result from a camera settings fragment,
 * picking the target by the byte given at construction. Action 0 opens the database search screen
 * with request code 2. Every other value opens the QR scanner with request code 49374, and the
 * fragment's result handling receives whichever code was used.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalralix.dvr.activity.SearchDatabaseActivity;
import com.dalralix.dvr.scanner.QrScannerActivity;

public final class ActivityLauncherListener implements View.OnClickListener {
    public final byte action;
    public final CameraSettingsFragment2 $this;
    public final Context $context;

    public ActivityLauncherListener(CameraSettingsFragment2 fragment, Context context, byte by2) {
        this.action = by2;
        this.$this = fragment;
        this.$context = context;
    }

    @Override
    public final void onClick(View view) {
        byte by2 = this.action;
        Context context = this.$context;
        androidx.fragment.app.Fragment fragment = this.$this;
        switch (by2) {
            case 0:
                try {
                    Intent intent = new Intent(context, SearchDatabaseActivity.class);
                    int requestA = 2;
                    fragment.startActivityForResult(intent, requestA);
                } catch (Exception $ex) {
                    // A failure to start the search screen is swallowed here; the scanner branch
                    // has no such catch, so its exceptions reach the caller.
                    return;
                }
                return;
            case 1:
            default:
                Intent intent = new Intent(context, QrScannerActivity.class);
                int requestB = 49374;
                fragment.startActivityForResult(intent, requestB);
                return;
        }
    }
}
