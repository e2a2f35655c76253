/*
 * A settings row that shows an archive's size and offers to clear it. Binding the row captures its
 * views, then either shows a known size or starts ArchiveSizeTask to compute one; a sizeBytes of
 * -1 marks the size as unknown. Clicking opens a confirmation dialog, and a positive answer starts
 * ClearArchiveTask. The mode chosen at construction decides when sizing may run and whether the
 * dialog has a custom layout.
 */
package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.preference.DialogPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;

import java.util.Locale;

public final class ClearArchivePreference extends DialogPreference {
    public CheckBox checkBox;
    public final String key;
    /**
     * Set from the constructor's int: 0 always sizes, 1 needs a ready cloud service, 2 needs
     * configured media settings.
     */
    public final byte mode;
    public View progressView;
    public View rootView;
    public long sizeBytes = -1;
    public boolean calculating = false;
    public String label;

    public ClearArchivePreference(int i, Context context, String str) {
        super(context, null);
        setWidgetLayoutResource(R.layout.pref_widget_clear_archive);
        // In this constructor only mode 0 gets a dialog layout; other modes fall back to the plain
        // dialog message.
        if (i == 0) {
            setDialogLayoutResource(R.layout.pref_dialog_clear_archive);
        }
        this.key = str;
        this.mode = (byte) i;
    }

    public final void resetSize() {
        // Back to unknown; notifyChanged rebinds the row, which starts a fresh size calculation
        // when the mode allows it.
        this.sizeBytes = -1L;
        notifyChanged();
    }

    public final void updateSummary() {
        Locale locale = Locale.US;
        // Writes into rootView, so onCreateView must have run first; a negative size leaves only
        // the label and the separator.
        FrameDecoder.setSubtitleText(this.rootView, Util.concat3(this.label, " = ", this.sizeBytes >= 0 ? DeviceUtils.formatFileSize(this.sizeBytes) : ""));
    }

    @Override // androidx.preference.Preference
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View view = holder.itemView;
        // Must come first so rootView and progressView point at the row being bound before
        // updateSummary writes to it.
        onCreateView(view);
        if (this.sizeBytes > -1) {
            updateSummary();
        } else {
            ResultUtils resultUtils = AppComponents.get(getContext()).cloudService;
            byte b = this.mode;
            if (b == 0 || (b == 2 && MediaUtils2.isConfigured(AppSettings.getInstance(getContext()))) || (this.mode == 1 && resultUtils != null && resultUtils.isReady())) {
                // Skips starting a second task while a calculation is already marked as running.
                if (!this.calculating) {
                    new ArchiveSizeTask(this, (byte) 0).execute(new Void[0]);
                }
            }
        }
        super.onBindViewHolder(holder);
    }

    /** androidx leaves a DialogPreference's dialog to the fragment; this one shows its own. */
    @Override // androidx.preference.Preference
    protected void onClick() {
        Context context = getContext();
        View dialogView = onCreateDialogView();
        new MaterialAlertDialogBuilder(context)
                .setTitle(getDialogTitle())
                .setMessage(dialogView == null ? getDialogMessage() : null)
                .setView(dialogView)
                .setPositiveButton(getPositiveButtonText(), (dialog, which) -> onDialogClosed(true))
                .setNegativeButton(getNegativeButtonText(), (dialog, which) -> onDialogClosed(false))
                .show();
    }

    public final View onCreateDialogView() {
        int layout = getDialogLayoutResource();
        View onCreateDialogView = layout != 0 ? LayoutInflater.from(getContext()).inflate(layout, null) : null;
        if (onCreateDialogView != null) {
            this.checkBox = (CheckBox) onCreateDialogView.findViewById(android.R.id.checkbox);
        }
        return onCreateDialogView;
    }

    /** Adjusts the row view; androidx builds rows itself, so onBindViewHolder calls this first. */
    View onCreateView(View created) {
        View onCreateView = created;
        this.progressView = onCreateView.findViewById(android.R.id.progress);
        this.rootView = onCreateView;
        FrameDecoder.rebuildPreferenceLayout(getContext(), onCreateView, 1);
        return onCreateView;
    }

    public final void onDialogClosed(boolean z) {
        // A negative answer does nothing; only the positive button starts clearing.
        if (z) {
            new ClearArchiveTask(this).execute(new Void[0]);
        }
    }
}
