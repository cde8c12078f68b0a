/*
 * Ties ChartBoost interstitials and MoreApps to the activity lifecycle and reports modal state to
 * GFC. The constructor posts to the main thread. There it replays the create step (InitChartBoost)
 * and, if the activity has already started, the start step. Then it registers for later events.
 * Delegate callbacks keep the loaded flags current and start caching again after a dismissal.
 * DisplayAds posts "modal_view_presented" and sets m_ViewPresentedSent. The dismiss and
 * load-failure callbacks post "modal_view_dismissed" only while that flag is set, then clear it,
 * so each dismissed message follows a presented one.
 */
package com.drataro.GFCone.ChartBoost;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.drataro.GFCone.AdsController;
import com.drataro.GFCone.GFConeActivity;
import com.drataro.GFCone.GFConeApplication;
import com.drataro.GFCone.R;

public class AdsControllerCB implements AdsController,GFConeActivity.ActivityEventsListener 
{
	private static final String	LOG_TAG		   = "AdsControllerCB";

	// - request loaded flags
	private boolean	            m_AdsLoaded	   = false;
	private boolean	            m_MoreGamesLoaded	= false;
    /**
     * Set only by DisplayAds. Both dismiss callbacks and the interstitial load-failure callback
     * check it, so a dismissed message is posted once and only after a presented message.
     */
    private boolean             m_ViewPresentedSent = false;

	// - chartboost delegate
	private ChartboostDelegate	chartBoostDelegate	= new ChartboostDelegate()
													{
														@Override
														public boolean shouldRequestInterstitial(
														                                         String location)
														{
															return true;
														}

														@Override
														public void didDismissInterstitial(
														                                   String location)
														{
															// i/ Immediately begin caching another
															// interstitial.
															Chartboost.sharedChartboost()
															          .cacheInterstitial(location);
                                                            
                                                            // i/ Interstitial view dismissed
                                                            if (m_ViewPresentedSent)
                                                            {
                                                                GFConeApplication.getLastInstance()
                                                                                 .PostObjectEventToGFC(
                                                                                                       new GFConeApplication.CustomMessage(
                                                                                                                         "modal_view_dismissed"));
                                                                // Cleared so that a later dismissal or failure does
                                                                // not post a second dismissed message.
                                                                m_ViewPresentedSent = false;
                                                            }
														}

														@Override
														public void didCloseInterstitial(
														                                 String location)
														{
														}

														@Override
														public boolean shouldDisplayInterstitial(
														                                         String location)
														{
															return true;
														}

														@Override
														public void didShowInterstitial(
														                                String location)
														{
														}

														@Override
														public void didCacheInterstitial(
														                                 String location)
														{
															// This is the only callback that makes DisplayAds
															// able to show an interstitial.
															m_AdsLoaded = true;
														}

														@Override
														public void didFailToLoadInterstitial(
														                                      String location,
														                                      CBError.CBImpressionError error)
														{
                                                            // If a load fails after DisplayAds has already
                                                            // posted the presented message, the dismissed
                                                            // message is still sent, so the pair is matched even
                                                            // when nothing appears.
                                                            if (m_ViewPresentedSent)
                                                            {
                                                                GFConeApplication.getLastInstance()
                                                                                 .PostObjectEventToGFC(
                                                                                                       new GFConeApplication.CustomMessage(
                                                                                                                         "modal_view_dismissed"));
                                                                m_ViewPresentedSent = false;
                                                            }
                                                            
															// Unlike the dismiss path, this callback does not
															// start a new cache request.
															m_AdsLoaded = false;
														}

														@Override
														public boolean shouldRequestInterstitialsInFirstSession()
														{
															return true;
														}

														@Override
														public void didClickInterstitial(
														                                 String location)
														{
														}

														@Override
														public void didFailToRecordClick(
														                                 String url,
														                                 CBError.CBClickError error)
														{
														}

														@Override
														public boolean shouldRequestMoreApps()
														{
															return true;
														}

														@Override
														public boolean shouldDisplayMoreApps()
														{
															return true;
														}

														@Override
														public void didShowMoreApps()
														{
														}

														@Override
														public void didCloseMoreApps()
														{
														}

														@Override
														public void didDismissMoreApps()
														{
                                                            // The same pairing rule as for interstitials. The
                                                            // flag is shared, so whichever callback runs first
                                                            // posts the dismissed message.
                                                            if (m_ViewPresentedSent)
                                                            {
                                                                GFConeApplication.getLastInstance()
                                                                                 .PostObjectEventToGFC(
                                                                                                       new GFConeApplication.CustomMessage(
                                                                                                                         "modal_view_dismissed"));
                                                                m_ViewPresentedSent	= false;
                                                            }

															// i/ Immediately begin caching
															// MoreApps.
															m_MoreGamesLoaded	= false;
															Chartboost.sharedChartboost()
															          .cacheMoreApps();
														}

														@Override
														public void didCacheMoreApps()
														{
															m_MoreGamesLoaded	= true;
														}

														@Override
														public void didFailToLoadMoreApps(
														                                  CBError.CBImpressionError error)
														{
															m_MoreGamesLoaded	= false;
														}

														@Override
														public void didClickMoreApps()
														{
															
														}

														@Override
														public boolean shouldDisplayLoadingViewForMoreApps()
														{
															// False means no loading view is shown while
															// MoreApps is loading.
															return false;
														}

														@Override
														public boolean shouldPauseClickForConfirmation(
														                                               Chartboost.CBAgeGateConfirmation callback)
														{
															// False means clicks are not paused for an age-gate
															// confirmation.
															return false;
														}

													};

	public AdsControllerCB()
	{
		// Captured because inside the anonymous Runnable, this would refer to the Runnable.
		final GFConeActivity.ActivityEventsListener cb = this;

		// Execute ChartBoost in the UI Thread
		(new Handler(Looper.getMainLooper())).post(new Runnable()
		{
			public void run()
			{
				// If no activity exists yet, only registration happens, and a later
				// onActivityCreate call sets up ChartBoost. The create step runs before the start
				// step, in the order the lifecycle uses.
				if (GFConeActivity.getLastInstance() != null)
				{
					onActivityCreate(GFConeActivity.getLastInstance());

					if (GFConeActivity.getLastInstance().IsActivityStarted())
					{
						onActivityStart(GFConeActivity.getLastInstance());
					}
				}

				GFConeActivity.RegisterActivityEventsListener(cb);
			}
		});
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

		// Unlike the constructor, this does not post to the main thread, so the show call runs on
		// the caller's thread.
		if (m_AdsLoaded)
		{
			AdsDisplayed = true;

			// Show ad
			m_ViewPresentedSent = true;
			GFConeApplication.getLastInstance()
							 .PostObjectEventToGFC(
							                       new GFConeApplication.CustomMessage(
							                                         "modal_view_presented"));
			// Once this interstitial is dismissed, didDismissInterstitial caches the next one.
			Chartboost.sharedChartboost().showInterstitial();
		}

		return AdsDisplayed;
	}

	// Init CHartBoost SDK
	protected void InitChartBoost(GFConeActivity act)
	{
		String AppId = act.getString(R.string.chartboost_app_id);
		String AppSignature = act.getString(R.string.chartboost_app_signature);

		// When either value is null, only a warning is logged and nothing is cached, so DisplayAds
		// keeps returning false.
		if ((AppId != null) && (AppSignature != null))
		{
			// i/ Configure Chartboost
			Chartboost.sharedChartboost()
			          .onCreate(act, AppId, AppSignature, chartBoostDelegate);

			// i/ Notify the beginning of a user session
			Chartboost.sharedChartboost().startSession();

			// i/ Immediately begin caching ads
			Chartboost.sharedChartboost().cacheInterstitial();
			// Both kinds of content start caching here. Their results arrive through the
			// delegate's didCache and didFailToLoad callbacks.
			Chartboost.sharedChartboost().cacheMoreApps();
		}
		else
		{
			Log.w(LOG_TAG,
			      "No ChartBoost app id or app signature found");
		}
	}
	
	@Override
	public void onActivityCreate(GFConeActivity act)
	{
		InitChartBoost(act);
	}

	@Override
	public void onActivityStart(GFConeActivity act)
	{
		// Forwards the activity start to Chartboost; the constructor also calls this when the
		// activity was already started.
		Chartboost.sharedChartboost().onStart(act);
	}

	@Override
	public void onActivityRestart(GFConeActivity act)
	{
		// Nothing to do
	}

	@Override
	public void onActivityStop(GFConeActivity act)
	{
		// Chartboost receives the same activity for stop that it received for start.
		Chartboost.sharedChartboost().onStop(act);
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
		// Forwards destruction so that Chartboost can release its hold on this activity.
		Chartboost.sharedChartboost().onDestroy(act);
	}

	@Override
	public boolean onActivityBackPressed(GFConeActivity act)
	{
		// Returns Chartboost's answer as the listener's result. The AdMob and Flurry listeners
		// return false here.
		return Chartboost.sharedChartboost().onBackPressed();
	}
}
