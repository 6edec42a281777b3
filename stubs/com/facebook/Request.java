// Stand-in for the Facebook SDK (outside code, a sign-in service): Graph requests. They are answered
// on this machine from a graph kept in memory, built from what was posted: a post gets a new id and is
// listed under its path, "me" is the local user, any other name is a page with an id of its own, and
// the FQL page_fan query answers from the pages liked here (a POST to "<page>/likes"); nothing goes
// over the network.
package com.facebook;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/** Every request the stand-in received, oldest first. */
	public static final List<Request> received = new ArrayList<Request>();
	private static final Map<String, String> ids = new HashMap<String, String>();
	private static final Map<String, JSONArray> posted = new HashMap<String, JSONArray>();
	private static final Set<String> likedPageIds = new HashSet<String>();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		});
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putString("message", message);
		return new Request(session, "me/feed", parameters, HttpMethod.POST, callback);
	}

	public final String getGraphPath() {
		return graphPath;
	}

	public final Bundle getParameters() {
		return parameters;
	}

	public final Response executeAndWait() {
		return answer();
	}

	/** Answers now; the callback runs on the main thread. */
	public final void executeAsync() {
		final Response response = answer();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback != null)
					callback.onCompleted(response);
			}
		});
	}

	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests)
			request.executeAsync();
	}

	private Response answer() {
		synchronized (Request.class) {
			received.add(this);
			StringBuilder shown = new StringBuilder();
			for (String key : parameters.keySet()) {
				Object value = parameters.get(key);
				shown.append(shown.length() > 0 ? ", " : "").append(key).append('=')
						.append(value instanceof byte[] ? "a picture of " + ((byte[]) value).length + " bytes" : value);
			}
			System.out.println("Facebook stand-in received: " + httpMethod + " " + graphPath + " {" + shown + "}");
			if (session == null || !session.isOpened())
				return new Response(null, new FacebookRequestError("The session is not open"));
			String path = graphPath.replaceAll("^/+|/+$", "");
			try {
				JSONObject answer = new JSONObject();
				if (httpMethod == HttpMethod.POST) {
					if (path.endsWith("/likes"))
						likedPageIds.add(idOf(path.substring(0, path.length() - "/likes".length())));
					JSONObject post = new JSONObject();
					for (String key : parameters.keySet())
						post.put(key, JSONObject.wrap(parameters.get(key)));
					post.put("id", idOf("me") + "_" + (received.size()));
					if (!posted.containsKey(path))
						posted.put(path, new JSONArray());
					posted.get(path).put(post);
					answer.put("id", post.get("id"));
				} else if (path.equals("fql")) {
					JSONArray rows = new JSONArray();
					Matcher uid = Pattern.compile("uid=(\\w+)").matcher(parameters.getString("q"));
					Matcher pageId = Pattern.compile("page_id=(\\w+)").matcher(parameters.getString("q"));
					if (uid.find() && pageId.find() && uid.group(1).equals(idOf("me"))
							&& likedPageIds.contains(pageId.group(1)))
						rows.put(new JSONObject().put("page_id", pageId.group(1)));
					answer.put("data", rows);
				} else if (posted.containsKey(path)) {
					answer.put("data", posted.get(path));
				} else {
					answer.put("id", idOf(path));
					answer.put("name", path.equals("me") ? "Player on " + Build.MODEL : path);
					if (path.equals("me"))
						return new Response(new GraphUser(answer), null);
				}
				return new Response(new GraphObject(answer), null);
			} catch (JSONException e) {
				return new Response(null, new FacebookRequestError(e.getMessage()));
			}
		}
	}

	/** The id of a graph name, made the first time the name is asked for. */
	private static String idOf(String name) {
		if (!ids.containsKey(name))
			ids.put(name, String.valueOf(100000 + ids.size()));
		return ids.get(name);
	}
}
