// Stand-in for the Flurry analytics SDK (outside code): sessions and events are kept in memory
// (FlurryAgent.events, FlurryAgent.sessions) so a run can read what was logged; nothing is sent.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent
{
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	public static final List<Context> sessions = Collections.synchronizedList(new ArrayList<Context>());
	public static String apiKey;

	public static void onStartSession(Context context, String apiKey)
	{
		FlurryAgent.apiKey = apiKey;
		sessions.add(context);
	}

	public static void onEndSession(Context context)
	{
		sessions.remove(context);
	}

	public static void logEvent(String eventId)
	{
		events.add(eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters)
	{
		events.add(eventId + " " + parameters);
	}
}
