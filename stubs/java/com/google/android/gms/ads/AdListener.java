package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener (the AdMob SDK is not to be had here): empty callbacks to
 * override.
 */
public class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}
}
