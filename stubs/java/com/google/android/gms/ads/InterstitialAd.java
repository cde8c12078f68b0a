package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for AdMob's interstitial ad (the AdMob SDK and its ad service are not to be had here):
 * a load answers on the main looper, failing for an empty ad unit id; a loaded ad is shown, as a
 * log line, once.
 */
public class InterstitialAd
{
	private static final String	LOG_TAG				= "InterstitialAd";
	private static final int	ERROR_INVALID_REQUEST	= 1;

	private String		m_AdUnitId	= "";
	private AdListener	m_AdListener	= new AdListener();
	private boolean		m_Loaded	= false;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String AdUnitId)
	{
		m_AdUnitId = AdUnitId;
	}

	public void setAdListener(AdListener Listener)
	{
		m_AdListener = Listener;
	}

	public void loadAd(AdRequest Request)
	{
		(new Handler(Looper.getMainLooper())).post(new Runnable()
		{
			public void run()
			{
				if ((m_AdUnitId == null) || m_AdUnitId.isEmpty())
				{
					m_AdListener.onAdFailedToLoad(ERROR_INVALID_REQUEST);
				}
				else
				{
					m_Loaded = true;
					m_AdListener.onAdLoaded();
				}
			}
		});
	}

	public void show()
	{
		if (m_Loaded)
		{
			m_Loaded = false;
			Log.i(LOG_TAG, "Interstitial shown for ad unit " + m_AdUnitId);
		}
	}
}
