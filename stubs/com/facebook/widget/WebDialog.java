// Stand-in for the Facebook SDK (outside code, a sign-in service): the requests dialog. It is a local
// dialog showing the request's message; Send posts the request to the in-memory graph ("me/apprequests")
// and reports its id, while cancelling (back) reports an error. Either way the listener is told.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Session session;
		private final Bundle parameters;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.session = session;
			this.parameters = parameters;
		}

		public WebDialog build() {
			return new WebDialog(context, session, parameters);
		}
	}

	private OnCompleteListener listener;

	WebDialog(Context context, final Session session, final Bundle parameters) {
		super(context);
		setTitle("Send a request to your friends");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(context);
		message.setText(parameters.getString("message"));
		layout.addView(message);
		Button send = new Button(context);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
				new Request(session, "me/apprequests", parameters, HttpMethod.POST, new Request.Callback() {
					public void onCompleted(Response response) {
						if (response.getError() != null) {
							listener.onComplete(null, new FacebookException(response.getError().getErrorMessage()));
						} else {
							Bundle values = new Bundle();
							values.putString("request", (String) response.getGraphObject().getProperty("id"));
							listener.onComplete(values, null);
						}
					}
				}).executeAsync();
			}
		});
		layout.addView(send);
		setContentView(layout);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// The SDK reports cancelling as FacebookOperationCanceledException; this stub
				// sends a plain FacebookException, so instanceof checks for that subclass miss it.
				listener.onComplete(null, new FacebookException("User canceled the request"));
			}
		});
	}

	/**
	 * The SDK skips an unset listener; this stub calls it unchecked, so set one before Send or
	 * back.
	 */
	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}
}
