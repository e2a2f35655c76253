/*
 * Handles a click in one of two dialogs, chosen by which constructor built the listener. The first
 * kind rebuilds a camera's extra URL list from a multi-choice dialog and refreshes the camera list
 * screen. The second kind takes the text typed for one DNS server slot, shows it on a button and
 * saves every camera's settings. The button index passed to onClick is not read.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralix.dvr.core.CameraSettings;

import java.util.ArrayList;

public final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Kind 0 uses it as the adapter position to redraw. Kind 1 uses it as a one-based slot, so
     * index 1 writes dnsServers[0].
     */
    public final int index;
    public final Object fourth;

    public ChoiceDialogListener(final CameraSettings first, final String[] second, final boolean[] third, final ManageCamerasFragment fourth, final int index) {
        this.kind = (byte) 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.index = index;
    }

    public ChoiceDialogListener(final EditText editText, final Button button, final PtzControls ptzControls, final int index, final ImageView imageView) {
        this.kind = (byte) 1;
        this.first = editText;
        this.second = button;
        this.third = ptzControls;
        this.index = index;
        this.fourth = imageView;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.kind) {
            case 0: {
                final CameraSettings cameraSettings2 = (CameraSettings)this.first;
                final String[] array = (String[])this.second;
                final boolean[] array2 = (boolean[])this.third;
                final ManageCamerasFragment manageCamerasFragment = (ManageCamerasFragment)this.fourth;
                final ArrayList extraUrls = cameraSettings2.extraUrls;
                // The list is cleared first so unchecked entries drop out. With labels {a, b, c}
                // and checks {true, false, true} it ends as [a, c]. The checks array must be at
                // least as long as the labels array.
                extraUrls.clear();
                for (int length = array.length, i = 0; i < length; ++i) {
                    if (array2[i]) {
                        extraUrls.add(array[i]);
                    }
                }
                // A null adapter means the fragment's adapter was never set, and the Kotlin
                // intrinsic throws instead of refreshing.
                final RecyclerView.Adapter adapter = manageCamerasFragment.mCameraAdapter;
                if (adapter != null) {
                    adapter.notifyItemChanged(this.index);
                    manageCamerasFragment.refreshTagSpinner();
                    manageCamerasFragment.reloadCameras();
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            default: {
                final EditText editText = (EditText)this.first;
                final TextView textView = (Button)this.second;
                final PtzControls ptzControls = (PtzControls)this.third;
                final View view = (ImageView)this.fourth;
                final String string = editText.getText().toString();
                // Empty input leaves the button, the settings and storage untouched.
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                textView.setText(string);
                final var camera = ptzControls.camera;
                if (camera == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("camera");
                    throw null;
                }
                // An index of 0 would give -1, so this kind needs an index of at least 1 that
                // still fits within dnsServers.
                camera.getCameraSettings().dnsServers[this.index - 1] = string;
                final Context context = view.getContext();
                context.getClass();
                // Saves all cameras, not just this one, using the image view's context.
                CameraConfigStore.saveAllCameras(context, true);
                return;
            }
        }
    }
}
