/*
 * Opens an external destination when a view is clicked, chosen by the action byte given at
 * construction. Values 0 to 2 go through ActivityHelper.openUrl, using the homepage string
 * resource or a store link built from the package name. Values 3 and 4 start an ACTION_VIEW intent
 * for the url_youtube_promo resource and show a non-cancelable Toast2 if that throws. Value 5
 * opens url_youtube, and any other value opens url_reddit; both of these ignore failures silently.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalralix.dvr.R;

public final class ActionClickListener implements View.OnClickListener {
	/**
	 * Selects the branch in onClick; negative values and anything above 5 fall to the default
	 * branch.
	 */
	public final byte action;
	public final Context context;

	public ActionClickListener(Context context, byte action) {
		this.action = action;
		this.context = context;
	}


	@Override
	public final void onClick(View view) {
		switch (action) {
			case (byte) 0:
				ActivityHelper.openUrl(context, context.getString(R.string.url_homepage));
				return;
			case (byte) 1:
				// The link is built from getPackageName, so it always targets the running app's
				// own listing.
				ActivityHelper.openUrl(context, "market://details?id=" + context.getPackageName());
				return;
			case (byte) 2:
				ActivityHelper.openUrl(context, "amzn://apps/android?p=" + context.getPackageName());
				return;
			case (byte) 3:
				try {
					String url = context.getString(R.string.url_youtube_promo);
					// getClass acts only as a null check: a null string would throw
					// NullPointerException here and reach the catch, which shows the failure
					// toast.
					url.getClass();

					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				} catch (Exception e) {
					Toast2 toast = Toast2.makeText(context, context.getText(
									R.string.url_youtube_failed), 1);
					toast.cancelable = false;
					toast.show();
				}
				return;
			case (byte) 4:
				try {
					Uri uri = Uri.parse(context.getString(R.string.url_youtube_promo));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				} catch (Exception e) {
					Toast2 toast = Toast2.makeText(context, context.getText(
									R.string.url_youtube_failed), 1);
					toast.cancelable = false;
					toast.show();
				}
				return;
			case (byte) 5:
				try {
					Uri uri = Uri.parse(context.getString(R.string.url_youtube));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				} catch (Exception exc) {
					// Ignore
				}
				return;
			// A failed startActivity here is swallowed with no feedback to the user.
			default:
				try {
					Uri uri = Uri.parse(context.getString(R.string.url_reddit));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				} catch (Exception exc) {
					// Ignore
				}
		}
	}
}
