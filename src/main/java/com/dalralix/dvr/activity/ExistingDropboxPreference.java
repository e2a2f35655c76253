/*
 * Opens the hosting activity's dialogs when this preference is tapped: dialog 1 always, and dialog
 * 2 after it when the extended-mode flag is set.
 */
package com.dalralix.dvr.activity;

import android.content.Context;
import androidx.preference.Preference;
import android.util.AttributeSet;

import com.dalralix.dvr.config.FeatureFlags;

final class ExistingDropboxPreference extends Preference
{
	public ExistingDropboxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void onClick()
	{
		// Both branches cast the context to AppPrefActivity, so hosting this preference anywhere
		// else throws a ClassCastException on click.
		if (FeatureFlags.extendedMode)
		{
			((AppPrefActivity) getContext()).showDialog(1);
			((AppPrefActivity) getContext()).showDialog(2);
		} else
		{
			((AppPrefActivity) getContext()).showDialog(1);
		}
	}
}
