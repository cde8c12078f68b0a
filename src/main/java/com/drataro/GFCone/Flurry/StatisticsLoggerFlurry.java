/*
 * Sends analytics events to Flurry and ties a Flurry session to the activity's start and stop. The
 * constructor replays a start that has already happened and then registers for later events. A
 * session opens only when the flurry_key resource is non-null, and only such a session is ended on
 * stop. LogEvent passes events straight to FlurryAgent, numbering any parameters.
 */
package com.drataro.GFCone.Flurry;

import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.drataro.GFCone.GFConeActivity;
import com.drataro.GFCone.R;
import com.drataro.GFCone.StatisticsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatisticsLoggerFlurry implements GFConeActivity.ActivityEventsListener,
									   StatisticsLogger
{
	private static final String	LOG_TAG	  = "StatisticsLoggerFlurry";

	/**
	 * Non-null after onActivityStart means a session was opened; onActivityStop ends the session
	 * only in that case.
	 */
	private String	            FlurryKey	= null;

	public StatisticsLoggerFlurry()
	{
		// Runs synchronously, not posted like the ad controllers. With no activity it never
		// registers, so no session is ever opened.
		if (GFConeActivity.getLastInstance() == null)
		{
			Log.v(LOG_TAG, "No GFConeActivity instance");
		}
		else
		{
			if (GFConeActivity.getLastInstance().IsActivityStarted())
			{
				onActivityStart(GFConeActivity.getLastInstance());
			}

			GFConeActivity.getLastInstance()
						  .RegisterActivityEventsListener(this);
		}
	}

	@Override
	public void LogEvent(String Event)
	{
		FlurryAgent.logEvent(Event);
	}

	@Override
	public void LogEvent(String Event,
	                     ArrayList<String> Parameters)
	{
		Map<String, String> FlurryParameters = new HashMap<String, String>();
		// Numbering starts at 1, so ["a","b"] gives {"Parameter 1":"a", "Parameter 2":"b"}. An
		// empty list logs the event with an empty map.
		int ParameterIndex = 1;

		for (String Parameter : Parameters)
		{
			FlurryParameters.put(String.format("Parameter %d", ParameterIndex++),
			                     Parameter);
		}

		FlurryAgent.logEvent(Event,
		                     FlurryParameters);
	}

	@Override
	public void onActivityCreate(GFConeActivity act)
	{
		// Nothing to do
	}

	@Override
	public void onActivityStart(GFConeActivity act)
	{
		// The key is read from getLastInstance rather than from act.
		FlurryKey = GFConeActivity.getLastInstance()
								  .getString(R.string.flurry_key);

		if (FlurryKey == null)
		{
			Log.v(LOG_TAG, "No flurry key found");
		}
		else
		{
			// Flurry's own logging is turned off before the session starts.
			FlurryAgent.setLogEnabled(false);
			FlurryAgent.onStartSession(GFConeActivity.getLastInstance(),
									   FlurryKey);
		}
	}

	@Override
	public void onActivityRestart(GFConeActivity act)
	{
		// Nothing to do
	}

	@Override
	public void onActivityStop(GFConeActivity act)
	{
		if (FlurryKey != null)
		{
			FlurryAgent.onEndSession(act);
		}
	}

	@Override
	public void onActivityResume(GFConeActivity act)
	{
		// Nothing to do
	}

	@Override
	public void onActivityPause(GFConeActivity act)
	{
		// Nothing to do
	}

	@Override
	public void onActivityDestroy(GFConeActivity act)
	{
		// Nothing to do
	}

	@Override
	public boolean onActivityBackPressed(GFConeActivity act)
	{
		return false;
	}
}
