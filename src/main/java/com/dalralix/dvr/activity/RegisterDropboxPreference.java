/*
 * Opens the page named by the url_dropbox_register string in whatever app handles ACTION_VIEW when
 * the preference is tapped.
 */
package com.dalralix.dvr.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.preference.Preference;
import android.util.AttributeSet;

import com.dalralix.dvr.R;

final class RegisterDropboxPreference extends Preference
{
	public RegisterDropboxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void onClick()
	{
		// Any failure, such as a context that is not an AppPrefActivity or no app able to open the
		// link, is swallowed, so the tap just does nothing.
		try {
			AppPrefActivity activity = (AppPrefActivity)getContext();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.url_dropbox_register)));
            activity.startActivity(browserIntent);
		} catch (Exception ignore) {
		}
	}
}
