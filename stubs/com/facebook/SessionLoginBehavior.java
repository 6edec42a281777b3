// Stand-in for the Facebook SDK (outside code, a sign-in service): how a login is tried.
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
