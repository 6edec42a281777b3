/*
 * Full-screen dialog fragment, kept as one shared instance, that shows a Facebook page in a
 * WebView. The page path comes from the host activity's "app_url_to_like" intent extra. JavaScript
 * is enabled, and LikePageClient keeps navigation inside the WebView. The close button cancels the
 * dialog. onCancel then reports an empty result to FacebookShare.resultListener when one is set,
 * and finishes the host activity.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obralin.daredrive.R;
import com.obralin.gameframework.facebook.FacebookShare;

public final class LikeDialog extends DialogFragment implements
		View.OnClickListener {

	private static LikeDialog instance = null;

	public static LikeDialog getInstance() {
		if (instance == null) {
			instance = new LikeDialog();
		}
		return instance;
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The light, title-less fullscreen theme makes the dialog cover the whole screen.
		setStyle(STYLE_NORMAL,
				android.R.style.Theme_Light_NoTitleBar_Fullscreen);
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_like_page, null);

		view.findViewById(R.id.bt_close_dialog_like_page).setOnClickListener(
				this);

		/*
		 * Instantiate the Web View
		 */
		final WebView webView = view.findViewById(
				R.id.web_view_dialog_like_page).findViewById(
				R.id.web_view_dialog_like_page);

		webView.clearView();
		webView.setWebViewClient(new LikePageClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		// The extra is appended to the Facebook base address to form the page address.
		webView.loadUrl("https://www.facebook.com/"
				+ getActivity().getIntent().getStringExtra("app_url_to_like"));

		return view;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {

		// The listener receives an empty string, not a post id.
		if (FacebookShare.resultListener != null)
			FacebookShare.resultListener.onResult("");

		// Cancelling the dialog also finishes the host activity.
		getActivity().finish();

		super.onCancel(dialog);
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_close_dialog_like_page:
			// cancel() is used so that onCancel runs and the listener is notified.
			getDialog().cancel();
			break;
		default:
			break;
		}
	}

}
