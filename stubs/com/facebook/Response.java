// Stand-in for the Facebook SDK (outside code, a sign-in service): the answer to a Graph request.
package com.facebook;

import com.facebook.model.GraphObject;

public final class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
