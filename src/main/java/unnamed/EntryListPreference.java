/*
 * Shows a ListPreference row whose subtitle is the current entry text, with its choices in a
 * Material single-choice dialog. Binding runs onCreateView, then the base binding, then
 * onBindView, and a click builds the dialog in showDialog, which keeps it in the dialog field
 * until it is dismissed.
 */
package unnamed;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.ListPreference;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class EntryListPreference extends ListPreference {
    public boolean showProgress;
    public View progressView;
    private Dialog dialog;

    public final void onBindView(final View view) {
        CharSequence entry = getEntry();
        // An empty or null entry leaves the subtitle as the base binding set it.
        if (!TextUtils.isEmpty(entry)) {
            FrameDecoder.setSubtitleText(view, entry.toString());
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        onCreateView(holder.itemView);
        super.onBindViewHolder(holder);
        onBindView(holder.itemView);
    }

    /** The entry dialog while it is showing (androidx keeps its own dialogs out of reach). */
    public final Dialog getDialog() {
        return this.dialog;
    }

    @Override
    protected void onClick() {
        showDialog(null);
    }

    /** Shows the entries as a single-choice list; picking one stores it. */
    public final void showDialog(Bundle state) {
        CharSequence[] values = getEntryValues();
        // No entry values, or a current value not among them, gives -1, so no item starts
        // selected.
        int checked = values == null ? -1 : findIndexOfValue(getValue());
        this.dialog = new MaterialAlertDialogBuilder(getContext())
                .setTitle(getDialogTitle())
                .setSingleChoiceItems(getEntries(), checked, (d, which) -> {
                    String value = values[which].toString();
                    // The change listener can veto the new value; the dialog closes either way.
                    if (callChangeListener(value)) {
                        setValue(value);
                    }
                    d.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(d -> this.dialog = null)
                .show();
    }

    /** Adjusts the row view; androidx builds rows itself, so onBindViewHolder calls this first. */
    View onCreateView(View created) {
        View view = created;
        progressView = view.findViewById(android.R.id.progress);
        View progress = progressView;
        if (progress != null) {
            progress.post(new BackgroundTask3(this, (byte) 0));
        }

        return view;
    }

    @Override
    public final void setEntries(final CharSequence[] entries) {
        super.setEntries(entries);
        // notifyChanged makes the row rebind, so the subtitle shows the new entry text.
        notifyChanged();
    }

    public EntryListPreference(final Context context) {
        super(context);
    }
}
