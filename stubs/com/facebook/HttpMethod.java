// Stand-in for the Facebook SDK (outside code, a sign-in service): the method of a Graph request.
package com.facebook;

public enum HttpMethod {
	GET, POST
}
