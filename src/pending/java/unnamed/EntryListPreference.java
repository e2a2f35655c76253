package unnamed;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.ListPreference;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public final class EntryListPreference extends ListPreferenceBase {
    public boolean showProgress;
    public View progressView;

    @Override
    public final void onBindView(final View view) {
        super.onBindViewHolder(holder);
        CharSequence entry = getEntry();
        // With an empty entry the subtitle keeps whatever the base binding set.
        if (!TextUtils.isEmpty(entry)) {
            FrameDecoder.setSubtitleText(view, entry.toString());
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        onCreateView(holder.itemView);
        super.onBindViewHolder(holder);
    }

    /** Adjusts the row view; androidx builds rows itself, so onBindViewHolder calls this first. */
    View onCreateView(View created) {
        View view = created;
        progressView = view.findViewById(android.R.id.progress);
        View progress = progressView;
        if (progress != null) {
            // Posted so the refresh runs after the view is attached and laid out.
            progress.post(new DialogRefresher(this, (byte)0));
        }

        return view;
    }

    @Override
    public final void setEntries(final CharSequence[] entries) {
        super.setEntries(entries);
        // Forces a rebind so the displayed entry reflects the new entries.
        notifyChanged();
    }

    public EntryListPreference(final Context context) {
        super(context);
    }
}
