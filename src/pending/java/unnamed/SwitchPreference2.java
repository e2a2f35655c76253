package unnamed;

import android.content.Context;
import android.preference.SwitchPreference;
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
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        if (this.flag) {
            FrameDecoder.rebuildPreferenceLayout(getContext(), view, this.variant == 1 ? 2 : 1);
        }
        return view;
    }
}
