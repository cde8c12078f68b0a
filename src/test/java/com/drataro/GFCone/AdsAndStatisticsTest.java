package com.drataro.GFCone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drataro.GFCone.AdMob.AdsControllerAM;
import com.drataro.GFCone.ChartBoost.AdsControllerCB;
import com.drataro.GFCone.Flurry.StatisticsLoggerFlurry;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine creates these objects itself, after launch; they stay registered as listeners, so each
 * test unregisters its own.
 */
public class AdsAndStatisticsTest extends LaunchedAppTest
{
	private final List<GFConeActivity.ActivityEventsListener> m_Created = new ArrayList<GFConeActivity.ActivityEventsListener>();

	private <T extends GFConeActivity.ActivityEventsListener> T Created(T Object)
	{
		m_Created.add(Object);
		return Object;
	}

	@After
	public void Unregister()
	{
		Idle();
		for (GFConeActivity.ActivityEventsListener Listener : m_Created)
		{
			GFConeActivity.UnregisterActivityEventsListener(Listener);
		}
	}

	@Test
	public void AdMobShowsLoadedInterstitialAndLoadsNext()
	{
		AdsControllerAM Ads = Created(new AdsControllerAM());
		assertFalse(Ads.DisplayAds());
		Idle();
		assertTrue(Logs("InterstitialAd").isEmpty());

		Idle();
		assertTrue(Ads.DisplayAds());
		Idle();
		assertEquals(List.of("Interstitial shown for ad unit placeholder-admob-unit"), Logs("InterstitialAd"));
		assertTrue(Ads.DisplayAds());
		Idle();
		assertEquals(2, Logs("InterstitialAd").size());
	}

	@Test
	public void AdMobCreatedBeforeActivityLoadsOnCreate()
	{
		m_Controller.pause().stop().destroy();
		AdsControllerAM Ads = Created(new AdsControllerAM());
		Idle();
		assertFalse(Ads.DisplayAds());

		ActivityController<GFConeActivity> Next = Robolectric.buildActivity(GFConeActivity.class).setup();
		Idle();
		assertTrue(Ads.DisplayAds());
		Idle();
		Next.pause().stop().destroy();
	}

	@Test
	public void ChartboostPresentsAndBackDismissesOnce()
	{
		AdsControllerCB Ads = Created(new AdsControllerCB());
		assertFalse(Ads.DisplayAds());
		Idle();
		assertEquals("Session started for app placeholder-chartboost-app", Logs("Chartboost").get(0));
		assertFalse(Ads.onActivityBackPressed(m_Activity));

		assertTrue(Ads.DisplayAds());
		assertTrue(Logs("Chartboost").contains("Interstitial shown at location Default"));
		assertTrue(Ads.onActivityBackPressed(m_Activity));
		assertFalse(Ads.onActivityBackPressed(m_Activity));
		assertTrue(Ads.DisplayAds());
		assertTrue(Ads.onActivityBackPressed(m_Activity));

		List<String> Engine = Logs("GFConeEngine");
		assertEquals(List.of("modal_view_presented", "modal_view_dismissed", "modal_view_presented", "modal_view_dismissed"),
		             Engine.subList(Engine.size() - 4, Engine.size()));
		assertEquals(2, Logs("Chartboost").stream().filter(m -> m.startsWith("Interstitial shown")).count());
	}

	@Test
	public void FlurrySessionFollowsActivityAndLogsNumberedParameters()
	{
		StatisticsLoggerFlurry Statistics = Created(new StatisticsLoggerFlurry());
		Statistics.LogEvent("opened");
		Statistics.LogEvent("level", new ArrayList<String>(List.of("a", "b")));
		m_Controller.pause().stop().restart().resume();

		assertEquals(List.of("Session started with key placeholder-flurry-key", "Event opened",
		                     "Event level {Parameter 1=a, Parameter 2=b}", "Session ended",
		                     "Session started with key placeholder-flurry-key"), Logs("FlurryAgent"));
	}
}
