/*
 * Keeps every link the like page follows inside the same WebView. It loads the link itself and
 * returns true.
 */
package app.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LikePageClient extends WebViewClient {

	private LikeDialog dialog;

	LikePageClient(LikeDialog likeDialog) {
		dialog = likeDialog;
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
