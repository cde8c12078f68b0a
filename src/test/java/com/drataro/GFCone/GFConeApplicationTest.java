package com.drataro.GFCone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class GFConeApplicationTest extends LaunchedAppTest
{
	@Test
	public void LaunchCreatesObjectsStartsGameAndReportsContentRect()
	{
		GFConeApplication App = GFConeApplication.getLastInstance();
		assertNotNull(App.GetAppStore());
		assertNotNull(App.GetInfoRating());
		assertNotNull(App.GetInfoMail());
		assertTrue(App.IsGameStarted());

		View Surface = m_Activity.m_SurfaceView;
		int[] Location = new int[2];
		Surface.getLocationInWindow(Location);
		assertTrue(Surface.getWidth() > 0);
		assertTrue(Logs("GFConeEngine").contains(String.format("content rect %d,%d,%d,%d", Location[0], Location[1],
		                                                       Surface.getWidth(), Surface.getHeight())));
	}

	@Test
	public void EditionInfoStaysTheSameAndVersionComesFromManifest()
	{
		GFConeApplication App = GFConeApplication.getLastInstance();
		AppStore Store = App.GetAppStore();
		InfoRating Rating = App.GetInfoRating();
		InfoMail Mail = App.GetInfoMail();

		App.CreateGFCObjects();
		assertSame(Store, App.GetAppStore());
		assertSame(Rating, App.GetInfoRating());
		assertSame(Mail, App.GetInfoMail());
		assertEquals(1, App.GetVersionCode());
	}
}
