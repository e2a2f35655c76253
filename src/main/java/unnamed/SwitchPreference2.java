package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import androidx.preference.SwitchPreference;
import android.view.View;
import android.view.ViewGroup;

/**
 * On/off preference. Variant 1 is the HTTP/HTTPS connection-type switch of the server screens,
 * variant 0 a plain option. While flag is set the row gets the app's two-line layout.
 */
public class SwitchPreference2 extends SwitchPreference {
    public final byte variant;
    public boolean flag = true;

    public SwitchPreference2(Context context, byte variant) {
        super(context);
        this.variant = variant;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        onCreateView(holder.itemView);
        super.onBindViewHolder(holder);
    }

    /** Adjusts the row view; androidx builds rows itself, so onBindViewHolder calls this first. */
    View onCreateView(View created) {
        View view = created;
        if (this.flag) {
            FrameDecoder.rebuildPreferenceLayout(getContext(), view, this.variant == 1 ? 2 : 1);
        }
        return view;
    }
}
