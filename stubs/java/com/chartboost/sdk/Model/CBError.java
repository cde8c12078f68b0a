package com.chartboost.sdk.Model;

/**
 * Stand-in for Chartboost's error kinds (the Chartboost SDK is not to be had here).
 */
public class CBError
{
	public enum CBImpressionError
	{
		MISSING_APP_CREDENTIALS
	}

	public enum CBClickError
	{
	}
}
