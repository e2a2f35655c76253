package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.dalralix.dvr.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Country picker of the Tuya login dialog (from TuyaLoginClickListener, TuyaLinkTask
 * and BackgroundTask2): a drop-down in a TextInputLayout that the login click disables while the
 * login runs and the failure path enables again. getRegion gives the chosen calling code, or null
 * when nothing is chosen.
 */
public final class OverlayState {
    public final TextInputLayout inputLayout;
    public final AutoCompleteTextView regionView;

    public OverlayState(View dialogView, String[] regions, String selected) {
        this.inputLayout = dialogView.findViewById(R.id.region_layout);
        this.regionView = dialogView.findViewById(R.id.region);
        this.regionView.setAdapter(new ArrayAdapter<>(dialogView.getContext(), android.R.layout.simple_list_item_1, regions));
        if (selected != null) {
            // false: setting the text must not open the drop-down.
            this.regionView.setText(selected, false);
        }
    }

    public String getRegion() {
        String text = this.regionView.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }
}
