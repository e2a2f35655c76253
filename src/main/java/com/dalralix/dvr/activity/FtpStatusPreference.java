/*
 * Shows the result of an FTP connection check as a status text beside the preference. startCheck
 * stores the connection settings in package-visible fields and runs an FtpCheckTask, which holds
 * this preference, on a new background thread. That task can reach the fields, the handler and
 * notifyStatusChanged to refresh the row. onBindViewHolder then maps checkState to a message and a
 * colour.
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

public final class FtpStatusPreference extends Preference
{
	/**
	 * Created on the constructing thread, so anything posted through it runs on that thread's
	 * looper.
	 */
	Handler handler = new Handler();
	private Thread checkThread;
	private final Runnable checkRunnable = new FtpCheckTask(this);
	String host = null;
	int port = -1;
	String username = null;
	String password = null;
	String directory = null;
	/**
	 * Written by startCheck and visible to the check task; onBindViewHolder picks the status text
	 * from it.
	 */
	FtpCheckState checkState = FtpCheckState.NotChecked;
	ColorStateList defaultTextColors = null;

	public FtpStatusPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWidgetLayoutResource(R.layout.pref_widget_status);
	}

	/**
	 * Static bridge that lets code outside this class call the protected notifyChanged and trigger
	 * a rebind.
	 */
	static void notifyStatusChanged(FtpStatusPreference preference)
	{
		preference.notifyChanged();
	}

	@Override
	protected final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
	{
		// No persisted value is read; every initial value resets the status to not checked.
		checkState = FtpCheckState.NotChecked;
	}

	public final void startCheck(String host, int port, String username, String password, String directory)
	{
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.directory = directory;
		// A check still running is interrupted, and the same runnable is started on a fresh thread
		// so it sees the settings just stored.
		if (checkThread != null)
		{
			checkThread.interrupt();
		}
		checkState = FtpCheckState.Checking;
		checkThread = new Thread(checkRunnable);
		checkThread.start();
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		View view = holder.itemView;
		super.onBindViewHolder(holder);

		TextView tvStatus = view.findViewById(R.id.widget_status);
		if (tvStatus != null)
		{
			// Saved on the first bind so the normal colour can be restored after a failure has
			// painted the text red.
			if (defaultTextColors == null)
				defaultTextColors = tvStatus.getTextColors();
			if (checkState == FtpCheckState.CheckFailed)
			{
				tvStatus.setTextColor(Color.RED);
			} else
			{
				tvStatus.setTextColor(defaultTextColors);
			}
			String text;
			switch (checkState)
			{
			case NotChecked:
				text = getContext().getString(R.string.pref_cam_status_not_checked);
				break;
			case Checking:
				text = getContext().getString(R.string.pref_cam_status_pinging);
				break;
			case CheckOk:
				text = getContext().getString(R.string.pref_cam_status_ok);
				break;
			case CheckFailed:
				text = getContext().getString(R.string.pref_cam_status_failed);
				break;
			default:
				text = "";
				break;
			}
			tvStatus.setText(text);
		}
	}
}
