package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for Chartboost's delegate (the Chartboost SDK is not to be had here): the callbacks that
 * Chartboost asks and tells.
 */
public interface ChartboostDelegate
{
	boolean shouldRequestInterstitial(String location);
	boolean shouldDisplayInterstitial(String location);
	void didCacheInterstitial(String location);
	void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);
	void didShowInterstitial(String location);
	void didCloseInterstitial(String location);
	void didDismissInterstitial(String location);
	void didClickInterstitial(String location);
	void didFailToRecordClick(String url, CBError.CBClickError error);
	boolean shouldRequestInterstitialsInFirstSession();
	boolean shouldRequestMoreApps();
	boolean shouldDisplayMoreApps();
	void didCacheMoreApps();
	void didFailToLoadMoreApps(CBError.CBImpressionError error);
	void didShowMoreApps();
	void didCloseMoreApps();
	void didDismissMoreApps();
	void didClickMoreApps();
	boolean shouldDisplayLoadingViewForMoreApps();
	boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation callback);
}
