/*
 * Serves the QR scanner screen in two roles: it receives the camera permission result and it fits
 * views to window insets. A granted result starts the camera, while a refusal shows a permission
 * message and a snackbar with a settings action, which it stores on the activity. Both paths read
 * the activity's binding and throw if it is unset, so they must run after the activity assigns it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.scanner.QrScannerActivity;

public final class CameraPermissionHandler implements ScopedCallback, j6 {
    public final QrScannerActivity activity;

    public CameraPermissionHandler(QrScannerActivity qrScannerActivity) {
        this.activity = qrScannerActivity;
    }

    @Override
    public final void onResult(Object result) {
        // The result is unboxed, so it must be a non-null Boolean.
        boolean granted = (Boolean) result;
        QrScannerActivity qrScannerActivity = this.activity;
        if (granted) {
            qrScannerActivity.startCamera();
            return;
        }
        MultiRoleHolder multiRoleHolder = qrScannerActivity.binding;
        if (multiRoleHolder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((TextView) multiRoleHolder.textView).setText(R.string.qr_scan_camera_permission);
        MultiRoleHolder multiRoleHolder2 = qrScannerActivity.binding;
        if (multiRoleHolder2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        lc7 snackbar = lc7.j((FrameLayout) multiRoleHolder2.frameLayout, R.string.qr_scan_camera_permission, -2);
        snackbar.l(R.string.qr_scan_settings, new ScannerClickListener(qrScannerActivity, (byte) 1));
        snackbar.q();
        // Keeping the snackbar on the activity lets code there reach it later.
        qrScannerActivity.snackbar = snackbar;
    }

    @Override
    public final WindowInsetsCompat2 m0(View v, WindowInsetsCompat2 insets) {
        InsetsFactory placeholder = insets.a.h(647);
        QrScannerActivity qrScannerActivity = this.activity;
        MultiRoleHolder multiRoleHolder = qrScannerActivity.binding;
        if (multiRoleHolder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ViewGroup.LayoutParams layoutParams = ((ImageButton) multiRoleHolder.imageButton).getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // Each margin is 8 dp scaled by the display density, plus a field of the inset object;
        // with density 2.0 and b of 50, the top margin is 16 + 50 = 66 px.
        marginLayoutParams.topMargin = (int) (qrScannerActivity.getResources().getDisplayMetrics().density * 8.0f) + placeholder.b;
        marginLayoutParams.leftMargin = (int) (qrScannerActivity.getResources().getDisplayMetrics().density * 8.0f) + placeholder.a;
        MultiRoleHolder multiRoleHolder2 = qrScannerActivity.binding;
        if (multiRoleHolder2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TextView textView = (TextView) multiRoleHolder2.textView;
        int paddingLeft = textView.getPaddingLeft();
        int paddingTop = textView.getPaddingTop();
        int paddingRight = textView.getPaddingRight();
        // Only the bottom padding changes, to 32 dp plus the inset's d; the other three sides are
        // read back and kept.
        int resources = (int) (qrScannerActivity.getResources().getDisplayMetrics().density * 32.0f) + placeholder.d;
        textView.setPadding(paddingLeft, paddingTop, paddingRight, resources);
        MultiRoleHolder multiRoleHolder3 = qrScannerActivity.binding;
        if (multiRoleHolder3 != null) {
            ((ImageButton) multiRoleHolder3.imageButton).requestLayout();
            return insets;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
