package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Flurry's agent (the Flurry SDK and its statistics service are not to be had here):
 * sessions and events are logged, parameters sorted by name.
 */
public final class FlurryAgent
{
	private static final String	LOG_TAG	= "FlurryAgent";

	public static void setLogEnabled(boolean Enabled)
	{
		// The agent's own debug output: this stand-in has none.
	}

	public static void onStartSession(Context context, String ApiKey)
	{
		Log.i(LOG_TAG, "Session started with key " + ApiKey);
	}

	public static void onEndSession(Context context)
	{
		Log.i(LOG_TAG, "Session ended");
	}

	public static void logEvent(String EventId)
	{
		Log.i(LOG_TAG, "Event " + EventId);
	}

	public static void logEvent(String EventId, Map<String, String> Parameters)
	{
		Log.i(LOG_TAG, "Event " + EventId + " " + new TreeMap<String, String>(Parameters));
	}
}
