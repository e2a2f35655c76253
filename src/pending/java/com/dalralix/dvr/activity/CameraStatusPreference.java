/*
 * Shows whether a camera host answered a ping, as a status text next to the preference. startPing
 * stores the host and port in package-visible fields and runs a CameraPingTask, which holds this
 * preference, on a new background thread. That task can reach those fields and the handler.
 * onBindViewHolder renders pingState as text, in red when the ping failed. Tapping the row opens
 * dialog 1 of the hosting CameraPrefActivity.
 */
package com.dalralix.dvr.activity;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import androidx.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalralix.dvr.R;

final class CameraStatusPreference extends Preference
{
    Handler handler = new Handler();
    private Thread pingThread;
    private final Runnable pingRunnable = new CameraPingTask(this);
    String host = null;
    /**
     * A char holds 0 to 65535, and startPing keeps only the low 16 bits of the int it gets; for
     * example, 65536 becomes 0.
     */
    char pingPort = 0;
    PingState pingState = PingState.NotPinged;
    ColorStateList defaultTextColors = null;

    public CameraStatusPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.pref_widget_status);
    }

    @Override
    protected final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
    {
        // Nothing persisted is read; the status always starts as not pinged.
        pingState = PingState.NotPinged;
    }

    public final void startPing(String host, int port)
    {
        this.host = host;
        pingPort = (char)port;
        // A ping still running is interrupted, and the same runnable is started on a new thread
        // with the new host and port.
        if (pingThread != null)
            pingThread.interrupt();
        pingState = PingState.Pinging;
        pingThread = new Thread(pingRunnable);
        pingThread.start();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View view = holder.itemView;
        super.onBindViewHolder(holder);

        TextView tvStatus = (TextView) view.findViewById(R.id.widget_status);
        if (tvStatus != null)
        {
            // Captured on the first bind so a red failure colour can be undone on later binds.
            if (defaultTextColors == null)
                defaultTextColors = tvStatus.getTextColors();
            if (pingState == PingState.PingFailed)
                tvStatus.setTextColor(Color.RED);
            else
                tvStatus.setTextColor(defaultTextColors);
            String text;
            switch (pingState)
            {
                case NotPinged:
                    text = getContext().getString(R.string.pref_cam_status_not_checked);
                    break;
                case Pinging:
                    text = getContext().getString(R.string.pref_cam_status_pinging);
                    break;
                case PingOk:
                    text = getContext().getString(R.string.pref_cam_status_ok);
                    break;
                case PingFailed:
                    text = getContext().getString(R.string.pref_cam_status_failed);
                    break;
                default:
                    text = "";
                    break;
            }
            tvStatus.setText(text);
        }
    }

    /**
     * Requires the context to be a CameraPrefActivity, otherwise the cast throws.
     */
    @Override
    protected final void onClick()
    {
        ((CameraPrefActivity)getContext()).showDialog(1);
    }
}
