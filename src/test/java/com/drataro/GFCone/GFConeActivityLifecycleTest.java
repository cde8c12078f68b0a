package com.drataro.GFCone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

public class GFConeActivityLifecycleTest extends LaunchedAppTest
{
	/** Records the events it is told of, answers back presses with m_Handles, and leaves on destroy. */
	static class Listener implements GFConeActivity.ActivityEventsListener, GFConeActivity.OnActivityResultListener
	{
		final List<String> m_Events = new ArrayList<String>();
		final boolean m_Handles;

		Listener(boolean Handles)
		{
			m_Handles = Handles;
		}

		public void onActivityCreate(GFConeActivity Activity) { m_Events.add("create"); }
		public void onActivityRestart(GFConeActivity Activity) { m_Events.add("restart"); }
		public void onActivityStart(GFConeActivity Activity) { m_Events.add("start " + Activity.IsActivityStarted()); }
		public void onActivityResume(GFConeActivity Activity) { m_Events.add("resume"); }
		public void onActivityPause(GFConeActivity Activity) { m_Events.add("pause"); }
		public void onActivityStop(GFConeActivity Activity) { m_Events.add("stop " + Activity.IsActivityStarted()); }

		public void onActivityDestroy(GFConeActivity Activity)
		{
			m_Events.add("destroy");
			GFConeActivity.UnregisterActivityEventsListener(this);
		}

		public boolean onActivityBackPressed(GFConeActivity Activity)
		{
			m_Events.add("back");
			return m_Handles;
		}

		public boolean onActivityResult(int requestCode, int resultCode, Intent data)
		{
			m_Events.add("result " + requestCode);
			return m_Handles;
		}
	}

	@Test
	public void ListenersAreToldOfEveryEventUntilUnregistered()
	{
		Listener Events = new Listener(false);
		GFConeActivity.RegisterActivityEventsListener(Events);

		m_Controller.pause().stop().restart().resume().pause().stop().destroy();
		GFConeActivity.RegisterActivityEventsListener(Events);
		ActivityController<GFConeActivity> Next = Robolectric.buildActivity(GFConeActivity.class).setup();
		GFConeActivity.UnregisterActivityEventsListener(Events);
		Next.pause().stop().destroy();

		assertEquals(List.of("pause", "stop false", "restart", "start true", "resume", "pause", "stop false", "destroy",
		                     "create", "start true", "resume"), Events.m_Events);
	}

	@Test
	public void BackPressAsksListenersUntilOneHandlesIt()
	{
		Listener[] Listeners = { new Listener(false), new Listener(false), new Listener(true), new Listener(true) };
		for (Listener L : Listeners)
		{
			GFConeActivity.RegisterActivityEventsListener(L);
		}

		m_Activity.onBackPressed();
		int Asked = 0;
		int Handled = 0;
		for (Listener L : Listeners)
		{
			Asked += L.m_Events.size();
			Handled += (L.m_Handles ? L.m_Events.size() : 0);
			GFConeActivity.UnregisterActivityEventsListener(L);
		}
		assertEquals(1, Handled);
		assertTrue(Asked >= 1 && Asked <= 3);
		assertFalse(m_Activity.isFinishing());

		Listeners[0].m_Events.clear();
		Listeners[1].m_Events.clear();
		GFConeActivity.RegisterActivityEventsListener(Listeners[0]);
		GFConeActivity.RegisterActivityEventsListener(Listeners[1]);
		m_Activity.onBackPressed();
		GFConeActivity.UnregisterActivityEventsListener(Listeners[0]);
		GFConeActivity.UnregisterActivityEventsListener(Listeners[1]);
		assertEquals(List.of("back"), Listeners[0].m_Events);
		assertEquals(List.of("back"), Listeners[1].m_Events);
		assertFalse(m_Activity.isFinishing());
	}

	@Test
	public void ActivityResultStopsAtFirstHandlingListener()
	{
		Listener[] Listeners = { new Listener(true), new Listener(true), new Listener(false) };
		for (Listener L : Listeners)
		{
			m_Activity.RegisterActivityResultListener(L);
		}
		Intent Request = new Intent("pick");
		m_Activity.startActivityForResult(Request, 7);
		shadowOf(m_Activity).receiveResult(Request, Activity.RESULT_OK, new Intent());

		int Handled = Listeners[0].m_Events.size() + Listeners[1].m_Events.size();
		assertEquals(1, Handled);
		assertTrue(Listeners[0].m_Events.contains("result 7") || Listeners[1].m_Events.contains("result 7"));

		m_Activity.UnregisterActivityResultListener(Listeners[0]);
		m_Activity.UnregisterActivityResultListener(Listeners[1]);
		m_Activity.startActivityForResult(Request, 8);
		shadowOf(m_Activity).receiveResult(Request, Activity.RESULT_OK, new Intent());
		assertEquals("result 8", Listeners[2].m_Events.get(Listeners[2].m_Events.size() - 1));
		assertEquals(Handled, Listeners[0].m_Events.size() + Listeners[1].m_Events.size());
	}

	@Test
	public void SecondInstanceFinishesWhileFirstRuns()
	{
		Listener Events = new Listener(false);
		GFConeActivity.RegisterActivityEventsListener(Events);
		ActivityController<GFConeActivity> Second = Robolectric.buildActivity(GFConeActivity.class).create();
		assertTrue(Second.get().isFinishing());
		Second.destroy();
		assertSame(m_Activity, GFConeActivity.getLastInstance());
		assertFalse(GFConeApplication.getLastInstance().IsGameClosed());
		assertFalse(Events.m_Events.contains("destroy"));

		m_Controller.pause().stop().destroy();
		ActivityController<GFConeActivity> Third = Robolectric.buildActivity(GFConeActivity.class).setup();
		assertFalse(Third.get().isFinishing());
		assertSame(Third.get(), GFConeActivity.getLastInstance());
		Third.pause().stop().destroy();
	}

	@Test
	public void DestroyClosesGameAndEndsProcessAfterASecond() throws Exception
	{
		Listener Events = new Listener(false);
		GFConeActivity.RegisterActivityEventsListener(Events);
		m_Controller.pause().stop().destroy();

		assertTrue(Events.m_Events.contains("destroy"));
		assertNull(GFConeActivity.getLastInstance());
		assertTrue(GFConeApplication.getLastInstance().IsGameClosed());
		for (int Wait = 0; Wait < 30 && !ShadowProcess.wasKilled(Process.myPid()); ++Wait)
		{
			Thread.sleep(100);
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
