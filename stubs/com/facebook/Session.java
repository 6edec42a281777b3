// Stand-in for the Facebook SDK (outside code, a sign-in service): the login session. It logs in on
// this machine, with a token made here; nothing goes over the network. Every change of state is
// reported to the registered StatusCallbacks.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class Builder {
		public Builder(Context context) {
		}

		public Session build() {
			return new Session();
		}
	}

	public static final class OpenRequest {
		List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
		}

		// One local account: there is no audience to choose and no login app to try first.
		public void setDefaultAudience(SessionDefaultAudience audience) {
		}

		public void setLoginBehavior(SessionLoginBehavior behavior) {
		}

		public void setPermissions(List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public static final class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	private static Session activeSession;
	private SessionState state = SessionState.CREATED;
	private String token;
	private Date expirationDate;
	private List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSessionWithAccessToken(Context context, AccessToken accessToken,
			StatusCallback callback) {
		Session session = new Session();
		setActiveSession(session);
		session.addCallback(callback);
		session.open(accessToken.token, accessToken.expires, accessToken.permissions);
		return session;
	}

	/** Logs the local account in: a new token, valid for 60 days, with the permissions asked for. */
	public final void openForPublish(OpenRequest request) {
		Calendar expires = Calendar.getInstance();
		expires.add(Calendar.DAY_OF_YEAR, 60);
		open(UUID.randomUUID().toString(), expires.getTime(), request.permissions);
	}

	private void open(String token, Date expirationDate, List<String> permissions) {
		this.token = token;
		this.expirationDate = expirationDate;
		this.permissions = new ArrayList<String>(permissions);
		setState(SessionState.OPENED);
	}

	/** The local account grants them; as after a real permission screen, the answer comes later. */
	public final void requestNewPublishPermissions(final NewPermissionsRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (String permission : request.permissions)
					if (!permissions.contains(permission))
						permissions.add(permission);
				setState(SessionState.OPENED_TOKEN_UPDATED);
			}
		});
	}

	// Logins finish here without starting an activity, so no activity result is the session's.
	public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public final void closeAndClearTokenInformation() {
		token = null;
		expirationDate = null;
		permissions = new ArrayList<String>();
		setState(SessionState.CLOSED);
	}

	private void setState(SessionState state) {
		this.state = state;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
			callback.call(this, state, null);
	}

	public final void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public final String getAccessToken() {
		return token;
	}

	public final Date getExpirationDate() {
		return expirationDate;
	}

	public final List<String> getPermissions() {
		return permissions;
	}
}
