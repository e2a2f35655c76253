/*
 * Copies the static text settings in TextSettings into an instance and writes them back later, so
 * a caller can save the current text appearance and restore it after changing it.
 */
package unnamed;

import android.graphics.Typeface;

public final class SettingsSnapshot {
    public Typeface typeface;
    public byte textStyle;
    public boolean fakeBold;
    public boolean enabled;
    public int textSize;
    public int textColor;
    public int textAlpha;

    public static SettingsSnapshot capture() {
        SettingsSnapshot snap = new SettingsSnapshot();
        snap.typeface = TextSettings.typeface;
        snap.textStyle = TextSettings.textStyle;
        snap.fakeBold = TextSettings.fakeBold;
        // The flag is not read from TextSettings, so a snapshot restored through apply always
        // leaves the settings enabled.
        snap.enabled = true;
        snap.textSize = TextSettings.textSize;
        snap.textColor = TextSettings.textColor;
        snap.textAlpha = TextSettings.textAlpha;
        return snap;
    }

    public final void apply() {
        TextSettings.typeface = this.typeface;
        TextSettings.textStyle = this.textStyle;
        TextSettings.fakeBold = this.fakeBold;
        TextSettings.enabled = this.enabled;
        TextSettings.textSize = this.textSize;
        TextSettings.textColor = this.textColor;
        TextSettings.textAlpha = this.textAlpha;
    }
}
