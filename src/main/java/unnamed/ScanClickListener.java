package unnamed;

import android.content.Context;
import android.view.View;

/** The intro's "scan network" button (kind 0): opens the camera scanner; kind 1: the permission prompt's grant button. */
public final class ScanClickListener implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public ScanClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 1:
                // The intro's local-network permission prompt: its grant button opens the app's system settings.
                CommonUtils.openAppSettings((Context) this.target);
                return;
            case 0:
            default:
                CameraUtils2.startScannerActivity((Context) this.target, null);
        }
    }
}
