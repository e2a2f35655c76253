package com.dalralix.dvr.activity;

import android.util.Log;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Logs in to the FTP server set on the status row and changes to the upload directory. The result
 * goes to the row's check state, and the row is redrawn on its handler's thread.
 */
final class FtpCheckTask implements Runnable
{
	private static final String TAG = "FtpCheckTask";
	private static final int TIMEOUT_MS = 10000;

	private final FtpStatusPreference preference;

	FtpCheckTask(FtpStatusPreference preference)
	{
		this.preference = preference;
	}

	@Override
	public void run()
	{
		FtpStatusPreference pref = preference;
		boolean ok = false;
		FTPClient client = new FTPClient();
		client.setConnectTimeout(TIMEOUT_MS);
		client.setDefaultTimeout(TIMEOUT_MS);
		try
		{
			client.connect(pref.host, pref.port);
			if (FTPReply.isPositiveCompletion(client.getReplyCode())
					&& client.login(pref.username == null ? "" : pref.username, pref.password == null ? "" : pref.password))
			{
				client.enterLocalPassiveMode();
				String dir = pref.directory;
				ok = dir == null || dir.length() == 0 || client.changeWorkingDirectory(dir);
				client.logout();
			}
		} catch (Exception e)
		{
			Log.w(TAG, "FTP check failed: " + e);
		} finally
		{
			try
			{
				if (client.isConnected())
					client.disconnect();
			} catch (Exception ignored)
			{
			}
		}
		// A newer check started meanwhile owns the state.
		if (Thread.currentThread().isInterrupted())
			return;
		pref.checkState = ok ? FtpCheckState.CheckOk : FtpCheckState.CheckFailed;
		pref.handler.post(() -> FtpStatusPreference.notifyStatusChanged(pref));
	}
}
