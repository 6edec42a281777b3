// Stand-in for the Facebook SDK (outside code, a sign-in service): who may see what the app posts.
package com.facebook;

public enum SessionDefaultAudience {
	EVERYONE
}
