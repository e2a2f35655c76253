package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import androidx.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.dalralix.dvr.R;

/**
 * "Send test message" row of the Telegram screen. updateStatus starts a check on a worker thread
 * (ActionRunnable3 case 13): mode 2 only verifies that the bot sees the chosen group chat, mode 3
 * also sends a test message. testState: 1 not checked, 2 running, 3 done, 4 failed.
 */
public final class TestMessagePreference extends Preference {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile int testState = 1;
    public volatile int abortState;
    public volatile String botToken;
    public volatile long chatId;
    public volatile String errorMessage;
    public ColorStateList defaultTextColor;

    public TestMessagePreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.pref_widget_status);
    }

    public final void updateStatus(int mode, String token, long chatId) {
        this.abortState = mode;
        this.botToken = token;
        this.chatId = chatId;
        this.errorMessage = null;
        new Thread(new ActionRunnable3(this, (byte) 13)).start();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View view = holder.itemView;
        super.onBindViewHolder(holder);
        View progress = view.findViewById(android.R.id.progress);
        if (progress != null) {
            progress.setVisibility(this.testState == 2 ? View.VISIBLE : View.GONE);
        }
        TextView statusText = view.findViewById(R.id.widget_status);
        if (statusText != null) {
            if (this.defaultTextColor == null) {
                this.defaultTextColor = statusText.getTextColors();
            }
            String text;
            switch (this.testState) {
                case 3:
                    statusText.setTextColor(this.defaultTextColor);
                    text = getContext().getString(this.abortState == 3 ? R.string.pref_cam_status_sent : R.string.pref_cam_status_ok);
                    break;
                case 4:
                    statusText.setTextColor(Color.RED);
                    text = getContext().getString(R.string.pref_cam_status_failed);
                    break;
                default:
                    statusText.setTextColor(this.defaultTextColor);
                    text = "";
                    break;
            }
            statusText.setText(text);
        }
    }

    /**
     * Shows the current test state; posted to the main thread by TelegramTestUpdate.
     */
    public final void refresh() {
        setSummary(this.testState == 4 ? this.errorMessage : null);
        notifyChanged();
    }
}
