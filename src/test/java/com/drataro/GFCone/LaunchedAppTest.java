package com.drataro.GFCone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches GFConeActivity as the start does, and destroys it after each test, since only one
 * instance runs at a time: a test destroys any other that it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedAppTest
{
	protected ActivityController<GFConeActivity> m_Controller;
	protected GFConeActivity m_Activity;

	@Before
	public void Launch()
	{
		m_Controller = Robolectric.buildActivity(GFConeActivity.class).setup();
		m_Activity = m_Controller.get();
	}

	@After
	public void Close()
	{
		if (!m_Activity.isDestroyed())
		{
			m_Controller.pause().stop().destroy();
		}
	}

	protected static void Idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a stand-in logged under Tag since the test began: the engine's tag is GFConeEngine. */
	protected static List<String> Logs(String Tag)
	{
		List<String> Messages = new ArrayList<String>();
		for (ShadowLog.LogItem Item : ShadowLog.getLogsForTag(Tag))
		{
			Messages.add(Item.msg);
		}
		return Messages;
	}
}
