// Stand-in for the Facebook SDK (outside code, a sign-in service): a user's profile picture. The
// local account has no picture, so the view stays empty and is only labelled with the user's id.
package com.facebook.widget;

import android.content.Context;
import android.widget.ImageView;

public class ProfilePictureView extends ImageView {
	public ProfilePictureView(Context context) {
		super(context);
	}

	public void setProfileId(String profileId) {
		setContentDescription(profileId);
	}
}
