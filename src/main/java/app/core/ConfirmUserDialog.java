/*
 * Dialog that shows the currently logged-in Facebook user and asks whether to continue or to
 * switch accounts. newInstance reuses one shared fragment and stores the user in a static field,
 * so the dialog always shows the user from the latest call. The positive "Change User" button
 * closes the active session, clears its token and sets the active session to null. It then asks
 * the host FacebookShare activity to open a new session and sets its userChanged flag. The
 * negative "Continue" button resumes FacebookShare.pendingAction. newInstance must be called
 * before the dialog is shown, and the host activity must be a FacebookShare.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.obralin.gameframework.facebook.FacebookShare;

public final class ConfirmUserDialog extends
		DialogFragment implements DialogInterface.OnClickListener {

	private static GraphUser user;
	private static ConfirmUserDialog instance = null;

	/*
	 * Singleton
	 */

	public static ConfirmUserDialog newInstance(GraphUser user) {

		if (instance == null) {
			instance = new ConfirmUserDialog();
		}
		// The user is overwritten on every call, even when the existing instance is reused.
		ConfirmUserDialog.user = user;
		return instance;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {

		final ProfilePictureView picture = new ProfilePictureView(getActivity());
		picture.setProfileId(user.getId());

		final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle("Currently Logged in as " + user.getName());
		alert.setView(picture);
		alert.setMessage("Would you like to continue ?");
		alert.setPositiveButton("Change User", this);
		alert.setNegativeButton("Continue", this);

		return alert.create();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The cast throws ClassCastException if the dialog is hosted by any other activity.
		final FacebookShare activity = (FacebookShare) getActivity();
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			Session.getActiveSession().closeAndClearTokenInformation();
			Session.setActiveSession(null);
			activity.openSession();
			activity.userChanged = true;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			activity.startPendingAction(FacebookShare.pendingAction);
			break;
		default:
			break;
		}
		// setCancelable(false) runs after either button and again in onResume, so the back key and
		// outside touches never dismiss the dialog.
		setCancelable(false);
	}

	@Override
	public final void onResume() {
		super.onResume();
		setCancelable(false);
	}
}
