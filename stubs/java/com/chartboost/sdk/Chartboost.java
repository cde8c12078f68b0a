package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for Chartboost (the Chartboost SDK and its ad service are not to be had here): one shared
 * object that caches interstitials and more-apps when it has an app id and signature, shows a cached
 * interstitial, as a log line, over the started activity, and closes it on back.
 */
public class Chartboost
{
	private static final String		LOG_TAG				= "Chartboost";
	private static final String		DEFAULT_LOCATION	= "Default";
	private static final Chartboost	s_Shared			= new Chartboost();

	public interface CBAgeGateConfirmation
	{
	}

	private Activity			m_Activity;
	private String				m_AppId;
	private String				m_AppSignature;
	private ChartboostDelegate	m_Delegate;
	// - location of the cached interstitial, and of the one on screen
	private String				m_CachedLocation;
	private String				m_ShownLocation;

	public static Chartboost sharedChartboost()
	{
		return s_Shared;
	}

	public void onCreate(Activity act, String AppId, String AppSignature, ChartboostDelegate Delegate)
	{
		m_Activity = act;
		m_AppId = AppId;
		m_AppSignature = AppSignature;
		m_Delegate = Delegate;
	}

	public void onStart(Activity act)
	{
		m_Activity = act;
	}

	public void onStop(Activity act)
	{
		m_Activity = null;
	}

	public void onDestroy(Activity act)
	{
		m_Activity = null;
	}

	public void startSession()
	{
		Log.i(LOG_TAG, "Session started for app " + m_AppId);
	}

	private boolean HasCredentials()
	{
		return (m_AppId != null) && !m_AppId.isEmpty() && (m_AppSignature != null) && !m_AppSignature.isEmpty();
	}

	public void cacheInterstitial()
	{
		cacheInterstitial(DEFAULT_LOCATION);
	}

	public void cacheInterstitial(String location)
	{
		if (!m_Delegate.shouldRequestInterstitial(location))
		{
			return;
		}
		if (HasCredentials())
		{
			m_CachedLocation = location;
			m_Delegate.didCacheInterstitial(location);
		}
		else
		{
			m_Delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.MISSING_APP_CREDENTIALS);
		}
	}

	public void cacheMoreApps()
	{
		if (!m_Delegate.shouldRequestMoreApps())
		{
			return;
		}
		if (HasCredentials())
		{
			m_Delegate.didCacheMoreApps();
		}
		else
		{
			m_Delegate.didFailToLoadMoreApps(CBError.CBImpressionError.MISSING_APP_CREDENTIALS);
		}
	}

	public void showInterstitial()
	{
		String location = m_CachedLocation;

		if ((location != null) && (m_Activity != null) && m_Delegate.shouldDisplayInterstitial(location))
		{
			m_CachedLocation = null;
			m_ShownLocation = location;
			Log.i(LOG_TAG, "Interstitial shown at location " + location);
			m_Delegate.didShowInterstitial(location);
		}
	}

	public boolean onBackPressed()
	{
		String location = m_ShownLocation;

		if (location == null)
		{
			return false;
		}
		m_ShownLocation = null;
		Log.i(LOG_TAG, "Interstitial closed at location " + location);
		m_Delegate.didCloseInterstitial(location);
		m_Delegate.didDismissInterstitial(location);
		return true;
	}
}
