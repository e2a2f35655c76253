/*
 * Preference row that shows its stored hostname as the row's subtitle.
 */
package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dalralix.dvr.R;

public final class HostnameItemView extends PasswordPreference2 {
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View view = holder.itemView;
        super.onBindViewHolder(holder);
        String hostname = getText();
        // Shows a placeholder while no hostname is set.
        if (TextUtils.isEmpty(hostname)) {
            // Example: with empty or null text, the subtitle reads "< ", then the localized
            // empty-hostname string, then " >".
            hostname = "< " + getContext().getString(R.string.conn_status_empty_hostname) + " >";
        }
        FrameDecoder.setSubtitleText(view, hostname);
    }

    public HostnameItemView(Context context, byte variant) {
        super(context, variant);
    }
}
