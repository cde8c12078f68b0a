package com.drataro.GFCone;

/**
 * Creates this edition's objects for GFConeApplication.
 */
public class EditionInfoProvider
{
	public static AppStore CreateAppStore()
	{
		return new AppStore();
	}

	public static InfoRating CreateInfoRating()
	{
		return new InfoRating();
	}

	public static InfoMail CreateInfoMail()
	{
		return new InfoMail();
	}
}
