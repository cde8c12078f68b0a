package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad request (the AdMob SDK is not to be had here): a request carries nothing.
 */
public class AdRequest
{
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
