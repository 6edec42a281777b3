// Stand-in for the Facebook SDK (outside code, a sign-in service): a Graph object, as JSON.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public Object getProperty(String name) {
		return json.opt(name);
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}
}
