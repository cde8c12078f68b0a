package com.drataro.GFCone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drataro.GFCone.AdMob.AdsControllerAM;
import com.drataro.GFCone.ChartBoost.AdsControllerCB;
import com.drataro.GFCone.Flurry.StatisticsLoggerFlurry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start (README): Robolectric creates the application and launches GFConeActivity as a device
 * does, with the engine stand-in, printing the log; then this does the engine's part: it creates the
 * ad controllers and the statistics logger, logs an event, displays an ad from each controller,
 * presses back and closes the game.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	@BeforeClass
	public static void LogToStdout()
	{
		System.setProperty("robolectric.logging", "stdout");
	}

	@Test
	public void Start()
	{
		ActivityController<GFConeActivity> Controller = Robolectric.buildActivity(GFConeActivity.class).setup();

		AdsController AdMob = new AdsControllerAM();
		AdsController ChartBoost = new AdsControllerCB();
		StatisticsLogger Flurry = new StatisticsLoggerFlurry();
		shadowOf(Looper.getMainLooper()).idle();

		Flurry.LogEvent("level_started", new ArrayList<String>(Arrays.asList("1", "easy")));
		AdMob.DisplayAds();
		ChartBoost.DisplayAds();
		shadowOf(Looper.getMainLooper()).idle();
		Controller.get().onBackPressed();

		Controller.get().finish();
		Controller.pause().stop().destroy();
	}
}
