/*
 * Wraps a Google AdMob interstitial as the program's AdsController. The constructor posts to the
 * main thread, where it loads an ad if an activity already exists and then registers for activity
 * events. Later, each onActivityCreate loads a fresh ad. The listener callbacks keep m_AdLoaded up
 * to date. DisplayAds shows an ad only when one has loaded, and then loads the next one.
 */
package com.drataro.GFCone.AdMob;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.drataro.GFCone.AdsController;
import com.drataro.GFCone.GFConeActivity;
import com.drataro.GFCone.R;

public class AdsControllerAM implements AdsController,GFConeActivity.ActivityEventsListener 
{
	private static final String	LOG_TAG		= "AdsControllerAM";

	private InterstitialAd m_InterstitialAd;
	/**
	 * Set true only by onAdLoaded, and reset at the start of every LoadAd. DisplayAds reads it.
	 */
	private boolean	       m_AdLoaded	= false;

	public AdsControllerAM()
	{
		final GFConeActivity.ActivityEventsListener am = this;
		
		//Load the ad in the UI Thread
		(new Handler(Looper.getMainLooper())).post(new Runnable()
		{
			public void run()
			{
				// LoadAd dereferences getLastInstance, so it is skipped when there is no activity.
				// Registration still happens, so onActivityCreate loads the ad later.
				if (GFConeActivity.getLastInstance() != null)
				{
					LoadAd();
				}

				GFConeActivity.RegisterActivityEventsListener(am);
			}
		});
	}

	private void LoadAd()
	{
		// Cleared before the new request so that DisplayAds will not show anything while the
		// replacement ad is loading.
		m_AdLoaded = false;

		String AdMobId = GFConeActivity.getLastInstance().getString(
		                                                            R.string.admob_id);

		m_InterstitialAd = new InterstitialAd(GFConeActivity.getLastInstance());
		m_InterstitialAd.setAdUnitId(AdMobId);
		m_InterstitialAd.setAdListener(new AdListener()
		{
			public void onAdLoaded()
			{
				m_AdLoaded = true;
			}

			public void onAdFailedToLoad(int errorCode)
			{
				m_AdLoaded = false;
			}
		});

		try
		{
			// If the AdMob classes are absent at runtime, the catch leaves the flag false, so
			// DisplayAds keeps returning false.
			m_InterstitialAd.loadAd(new AdRequest.Builder().build());
		}
		catch (NoClassDefFoundError e)
		{
			// - force disable ads
			m_AdLoaded = false;
		}
	}

	@Override
	public void onActivityCreate(GFConeActivity act)
	{
		LoadAd();
	}

	@Override
	public void onActivityStart(GFConeActivity act)
	{
		// Nothing to do
	}

	@Override
	public void onActivityRestart(GFConeActivity act)
	{
		// Nothing to do
	}

	@Override
	public void onActivityStop(GFConeActivity act)
	{
		// Nothing to do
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
		// Nothing to do
		return false;
	}

	@Override
	public void StartAds()
	{
		// Nothing to do
	}

	@Override
	public void StopAds()
	{
		// Nothing to do
	}

	@Override
	public boolean DisplayAds()
	{
		boolean AdsDisplayed = false;

		// The result only means a show was queued on the main thread, not that the ad has already
		// appeared.
		if ((m_InterstitialAd != null) && m_AdLoaded)
		{
			// Show ads in the UI Thread
			(new Handler(Looper.getMainLooper())).post(new Runnable()
			{
				public void run()
				{
					m_InterstitialAd.show();
					// Replaces m_InterstitialAd and clears m_AdLoaded, so the next DisplayAds
					// waits until the new ad loads.
					LoadAd();
				}
			});

			AdsDisplayed	= true;
		}

		return AdsDisplayed;
	}
}
