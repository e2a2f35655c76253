/*
 * WebViewClient whose URL-loading behaviour is picked by the mode byte. In mode 0 the string-URL
 * callback hands http and https links to an external ACTION_VIEW intent and lets the WebView load
 * everything else. In mode 1 the request-based callback returns false, so the WebView loads the
 * link itself. Every other combination defers to the base class.
 */
package unnamed;

import kotlin.text.StringsKt;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ExternalLinkWebViewClient extends WebViewClient {
	public final byte mode;

	public ExternalLinkWebViewClient(byte b) {
		this.mode = b;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		switch (this.mode) {
			case (byte) 0:
				view.getClass();
				url.getClass();
				// http(s)链接交给外部应用打开
				String link = url;
				boolean isExternalLink = StringsKt.startsWith(link, "http://", false)
								|| StringsKt.startsWith(link, "https://", false);
				if (!isExternalLink)
					return false;

				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				view.getContext().startActivity(intent);
				// Returning true tells the WebView the load was handled, so the page itself does
				// not navigate.
				return true;
			default:
				return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		switch (this.mode) {
			case (byte) 0:
				return super.shouldOverrideUrlLoading(view, request);
			case (byte) 1:
				view.getClass();
				request.getClass();

				// Returning false lets the WebView load the request in place.
				return false;
			default:
				return super.shouldOverrideUrlLoading(view, request);
		}
	}
}
