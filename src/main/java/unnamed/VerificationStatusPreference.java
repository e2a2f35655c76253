/*
 * Preference row that shows an integer verification status as a text label and a progress
 * indicator. verify() moves the status to 3 and starts a VerifyTask, or moves it to 2 when the
 * code is empty, and updateViews() shows the status on the bound views. The views are captured in
 * onBindViewHolder, so until the row is bound, updateViews leaves them alone.
 */
package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import androidx.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalralix.dvr.R;

public final class VerificationStatusPreference extends Preference {
    /**
     * Integer code that drives the display: 3 and 5 show progress, 2 turns the label red while
     * enabled, and onSetInitialValue resets it to 2.
     */
    public int status;

    public View progressView;
    public TextView statusView;
    public ColorStateList defaultColors;

    public boolean verifying;

    public VerificationStatusPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each view is refreshed only if it is non-null, so this can be called before binding without
     * failing.
     */
    public final void updateViews() {
        int progress = 0;
        // For example, status 3 makes progressView VISIBLE, and status 2 makes it GONE.
        if (this.status == 3 || this.status == 5) {
            progress = 1;
        }
        if (this.progressView != null) {
            this.progressView.setVisibility(progress != 0 ? View.VISIBLE : View.GONE);
        }
        if (this.statusView != null) {
            int textRes;
            // The label's colors are saved once, before the first recoloring, so later calls can
            // put them back after red has been applied.
            if (this.defaultColors == null) {
                this.defaultColors = this.statusView.getTextColors();
            }
            if (this.status == 2 && this.isEnabled()) {
                // -65536 is the ARGB int for opaque red.
                this.statusView.setTextColor(-65536);
            } else {
                this.statusView.setTextColor(this.defaultColors);
            }
            TextView textView = this.statusView;

            // The status goes through MessageTypes.ordinalOf. Any result other than 1, 3, 5 or 6
            // leaves textRes at 0, which clears the label.
            switch (MessageTypes.ordinalOf(this.status)) {
                case 1:
                    textRes = R.string.pref_cam_status_not_verified;
                    break;
                case 3:
                    textRes = R.string.pref_cam_status_verified;
                    break;
                case 5:
                    textRes = R.string.pref_cam_status_sent;
                    break;
                case 6:
                    textRes = R.string.pref_cam_status_failed;
                    break;
                default:
                    textRes = 0;
            }

            String text;
            if (textRes != 0) {
                text = getContext().getString(textRes);
            } else {
                text = "";
            }
            textView.setText(text);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View view = holder.itemView;
        super.onBindViewHolder(holder);
        // Views are looked up after the superclass has bound the holder. A layout without these
        // ids leaves the fields null.
        this.progressView = view.findViewById(android.R.id.progress);
        this.statusView = (TextView) view.findViewById(R.id.widget_status);
        this.updateViews();
    }

    @Override
    public final void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // restoreValue and defaultValue are ignored, so the status always starts at 2.
        this.status = 2;
    }

    /**
     * Does nothing while the status is 3 or 5.
     */
    public final void verify(String verificationCode) {
        if (this.status != 5 && this.status != 3) {
            // TextUtils.isEmpty treats both null and "" as empty. A non-empty code sets status 3
            // and passes the code to a new VerifyTask without refreshing the views here.
            if (!TextUtils.isEmpty(verificationCode)) {
                this.status = 3;
                (new VerifyTask(this, (byte) 0)).execute(new String[]{verificationCode});
            } else {
                this.status = 2;
                this.updateViews();
            }
        }
    }
}
