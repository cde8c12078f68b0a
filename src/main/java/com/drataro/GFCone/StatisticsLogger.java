package com.drataro.GFCone;

import java.util.ArrayList;

/**
 * A statistics service that the engine creates and sends its events to.
 */
public interface StatisticsLogger
{
	void LogEvent(String Event);
	void LogEvent(String Event, ArrayList<String> Parameters);
}
