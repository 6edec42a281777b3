// Stand-in for the Facebook SDK (outside code, a sign-in service): where a saved token came from.
package com.facebook;

public enum AccessTokenSource {
	FACEBOOK_APPLICATION_NATIVE
}
