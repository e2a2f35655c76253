/*
 * An edit-text preference whose behaviour depends on variant. Variant 0 stores text through
 * IntParser2.encode, returns it through IntParser2.decode and shows the decoded text as the row's
 * summary. Any other variant stores text unchanged and shows it, or shows asterisks for a password
 * input type. Each bind first passes the row view to onCreateView, which rebuilds the layout with
 * layoutStyle.
 */
package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class PasswordPreference2 extends EditTextPreferenceCompat {

    public final int layoutStyle;
    public final byte variant;
    /**
     * @param context The Context this is associated with.
     */
    public PasswordPreference2(Context context, int layoutStyle) {
        super(context);
        this.layoutStyle = 1;
        this.variant = 0;
    }

    public PasswordPreference2(Context context, byte b) {
        super(context);
        this.variant = b;
        this.layoutStyle = 2;

    }

    @Override
    public String getText() {
        byte b = variant;
        String itext;
        switch (b) {
            case 0:
                 // Callers and the summary get the decoded form, while the stored value stays
                 // encoded.
                 itext = super.getText();
                 return IntParser2.decode(itext);
            default:
                return super.getText();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View view = holder.itemView;
        onCreateView(view);
        String itext;
        byte b = variant;
        switch (b) {
            case 0:
                FrameDecoder.setSubtitleText(view, getText());
                super.onBindViewHolder(holder);
                return;
            default:
                // Input type flag 128 marks a password field, whose value is masked
                boolean masked = DeviceUtils.hasFlag(128, getEditText().getInputType());
                itext = getText();
                if (masked) {
                    // Null or empty text leaves no summary. Any other text, whatever its length,
                    // shows as exactly five asterisks.
                    itext = TextUtils.isEmpty(itext) ? null : "*****";
                }

                FrameDecoder.setSubtitleText(view, itext);
                super.onBindViewHolder(holder);
                return;
        }
    }

    /** Adjusts the row view; androidx builds rows itself, so onBindViewHolder calls this first. */
    View onCreateView(View created) {
        byte variant = this.variant;
        int style = this.layoutStyle;
        switch (variant) {
            case 0:
                View view = created;
                // Both variants rebuild the same way. Only the style value chosen by the
                // constructor differs.
                FrameDecoder.rebuildPreferenceLayout(this.getContext(), view, style);
                return view;
            default:
                View defaultView = created;
                FrameDecoder.rebuildPreferenceLayout(this.getContext(), defaultView, style);
                return defaultView;
        }
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        byte variant = this.variant;
        switch (variant) {
            case 0:
                // This calls super.setText directly, so a persisted string is kept as stored
                // rather than run through IntParser2.encode a second time.
                super.setText(restoreValue ? getPersistedString((String) defaultValue) : (String) defaultValue);
                return;
            default:
                super.onSetInitialValue(restoreValue, defaultValue);
                return;
        }
    }

    @Override
    public void setText(String text) {
        byte variant = this.variant;
        switch (variant) {
            case 0:
                super.setText(IntParser2.encode(text));
                // notifyChanged after each store makes the row rebind, so the summary shows the
                // new text.
                this.notifyChanged();
                return;
            default:
                super.setText(text);
                this.notifyChanged();
                return;
        }
    }
}
