// Stand-in for the Facebook SDK (outside code, a sign-in service): the error of a Graph request.
package com.facebook;

public final class FacebookRequestError {
	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
