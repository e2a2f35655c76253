/*
 * Shows a settings row in one of two ways, chosen by the constructor. Rows inflated from XML (mode
 * 1) display a stored string, kept in encoded form, as a name with an optional bracketed note.
 * Rows built in code (mode 0) display a grey rounded text block that always reports itself
 * disabled. The value field means different things in each mode. On every bind, onBindViewHolder
 * first lets onCreateView adapt or replace the row content, then onBindView fills it, and the
 * setters call notifyChanged so the row binds again.
 */
package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import androidx.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralix.dvr.R;

public final class CustomPreference extends Preference {

    /**
     * Set to 1 by the XML constructor and 0 by the code constructor; mode 1 takes the default
     * branch everywhere except onSetInitialValue, which tests for 1 explicitly.
     */
    public final byte mode;

    /**
     * In mode 1 this holds the encoded string from setValue; in mode 0 it holds the TextView built
     * by onCreateView, and the casts below rely on that split.
     */
    public Object value;
    /**
     * Kept apart from Preference's own summary; in mode 0 setTitle also stores the title here.
     */
    public CharSequence summary;

    public CustomPreference(final Context context, final AttributeSet attr) {
        super(context, attr);
        mode = 1;
    }

    public CustomPreference(final Context context) {
        super(context);
        mode = 0;
    }


    /**
     * This String overload is chosen over Preference's CharSequence version for String arguments;
     * notifyChanged makes the row bind again so onBindView shows the new text.
     */
    public final void setSummary(final String value) {
        summary = value;
        notifyChanged();
    }

    /**
     * The encoded form is what gets stored and persisted; onBindView decodes it again for display,
     * and the String cast requires encode to return a String.
     */
    public final void setValue(final String value) {
        this.value = IntParser2.encode(value);

        if (shouldPersist()) {
            persistString((String) this.value);
        }
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // In mode 1 onCreateView returns itemView itself, so nothing is replaced; in mode 0 a
        // fresh layout replaces all of itemView's children on each bind, and value then points at
        // the newest TextView.
        final View created = onCreateView(holder.itemView);
        if (created != holder.itemView && holder.itemView instanceof ViewGroup) {
            ((ViewGroup) holder.itemView).removeAllViews();
            ((ViewGroup) holder.itemView).addView(created);
        }
        // Filling runs after the swap, so mode 0's setText reaches the TextView that was just
        // added.
        onBindView(holder.itemView, holder);
    }

    /** Adjusts the row view; androidx builds rows itself, so onBindViewHolder calls this first. */
    View onCreateView(View created) {
        switch (mode) {

            default:
                final View view = created;
                FrameDecoder.rebuildPreferenceLayout(getContext(), view, 2);
                return view;

            case 0:
                final LinearLayout layout = new LinearLayout(getContext());
                // With padding p, the layout gets p on all sides, and the TextView gets p*2 left
                // and right and p top and bottom.
                final int padding = ActivityHelper.dpToPx(getContext(), 10);
                layout.setPadding(padding, padding, padding, padding);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                final TextView summaryView = new TextView(getContext());
                value = summaryView;
                summaryView.setPadding(padding * 2, padding, padding * 2, padding);
                ((TextView) value).setTextColor(Color.LTGRAY);
                ((TextView) value).setBackgroundResource(R.drawable.shape_grey_rounded_corners2);
                layout.addView((TextView) value);
                layout.setId(android.R.id.widget_frame);
                return layout;
        }
    }

    public final void onBindView(final View view, final PreferenceViewHolder holder) {
        switch (mode) {
            default:
                // Decodes the stored string and uses its last path segment as the name; for
                // example, "raw:/storage/a.mp4" becomes "/storage/a.mp4" after substring(4),
                // keeping the slash, and a null or empty name falls back to the default label
                // resource.
                final Uri uri = Uri.parse(IntParser2.decode((String) value));
                String name = uri.getLastPathSegment();
                if (name != null && name.startsWith("raw:/")) name = name.substring(4);
                if (TextUtils.isEmpty(name))
                    name = getContext().getString(R.string.dialog_button_default);

                final String text;
                // A non-empty summary produces "name\n\n[summary]"; for example, "a.ogg" with
                // "Tone" gives "a.ogg\n\n[Tone]". The cast requires summary to hold a String here.
                if (!TextUtils.isEmpty((String) summary)) {
                    final StringBuilder stringBuilder = new StringBuilder(name);
                    stringBuilder.append("\n\n[");
                    stringBuilder.append((String) summary);
                    stringBuilder.append("]");
                    text = stringBuilder.toString();
                } else {
                    text = name;
                }


                FrameDecoder.setSubtitleText(view, text);
                super.onBindViewHolder(holder);
                return;

            case 0:
                // super runs first, and setText then writes the stored summary into the TextView.
                super.onBindViewHolder(holder);
                ((TextView) value).setText(summary);
                return;
        }

    }

    @Override
    public final void onSetInitialValue(final boolean restoreValue, final Object defValue) {
        switch (mode) {
            default:
                super.onSetInitialValue(restoreValue, defValue);
                return;

            case 1:
                // When restoring, the persisted string is decoded and then re-encoded and
                // persisted by setValue; otherwise the default is used as given, and a non-String
                // default throws ClassCastException.
                setValue(restoreValue ? IntParser2.decode(getPersistedString((String) defValue)) : (String) defValue);
                return;
        }
    }

    @Override
    public final void setTitle(final CharSequence title) {
        switch (mode) {
            default:
                super.setTitle(title);
                return;

            case 0:
                // In mode 0 the title lives in summary, so it appears in the grey text block, and
                // getTitle returns it.
                summary = title;
                notifyChanged();
                return;
        }
    }

    @Override
    public final CharSequence getTitle() {
        switch (mode) {
            default:
                return super.getTitle();
            case 0:
                return summary;
        }
    }

    @Override
    public final boolean isEnabled() {
        switch (mode) {
            default:
                return super.isEnabled();
            case 0:
                return false;
        }
    }

    @Override
    public final boolean shouldDisableDependents() {
        switch (mode) {
            default:
                return super.shouldDisableDependents();
            case 0:
                // isEnabled is forced to false in mode 0, so dependents follow the real enabled
                // state from super instead of that forced value.
                return !super.isEnabled();
        }
    }


}
