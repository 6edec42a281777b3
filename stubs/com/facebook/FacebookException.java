// Stand-in for the Facebook SDK (outside code, a sign-in service): an error reported by a dialog.
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
