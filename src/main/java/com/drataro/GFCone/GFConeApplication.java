/*
 * Process-wide application object reached through a static instance. On the activity's request it
 * lazily creates store, rating and mail objects from EditionInfoProvider. It tracks whether the
 * game has started and closed, and kills its own process after the game closes. It also declares
 * the native entry point through which the activity posts input events.
 */
package com.drataro.GFCone;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

public class GFConeApplication extends Application
{
	private static final String LOG_TAG = "GFConeApplication";

	public static class CustomMessage
	{
		public CustomMessage(String MessageString)
		{
			m_MessageString = MessageString;
		}
		public String m_MessageString = "";
	};
	private static GFConeApplication s_LastInstance = null;
	
	public static GFConeApplication getLastInstance()
	{ 
		return s_LastInstance;
	}

	@Override
	public void onCreate() 
	{
		Log.i(LOG_TAG, String.format("created, code version: %d", GetVersionCode()));
		if (s_LastInstance != null)
		{
			Log.w(LOG_TAG, "More than one instance of application created");
		}
		// A later instance replaces an earlier one after the warning.
		s_LastInstance = this;
		super.onCreate();
	}

	/**
	 * Each object is created only while null, so repeated calls, such as from a second activity,
	 * keep the existing objects.
	 */
	public void CreateGFCObjects()
	{
		if (m_AppStore == null)
		{
			m_AppStore = EditionInfoProvider.CreateAppStore();
		}
		if (m_InfoRating == null)
		{
			m_InfoRating = EditionInfoProvider.CreateInfoRating();
		}
		if (m_InfoMail == null)
		{
			m_InfoMail = EditionInfoProvider.CreateInfoMail();
		}
	}

	public int GetVersionCode()
	{
		PackageInfo packageInfo;
		try
		{
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Returns -1 when the package info cannot be found.
			return -1;
		}
		return packageInfo.versionCode;
	}

	public AppStore GetAppStore()
	{
		Log.v(LOG_TAG, String.format("GetAppStore %s", m_AppStore));
		// The assert only fires when assertions are enabled. Otherwise null is returned if
		// CreateGFCObjects has not run.
		assert m_AppStore != null : "No AppStore available";
		return m_AppStore;
	}
	
	public InfoRating GetInfoRating()
	{
		Log.v(LOG_TAG, String.format("GetInfoRating %s", m_InfoRating));
		return m_InfoRating;
	}

	public InfoMail GetInfoMail()
	{
		Log.v(LOG_TAG, String.format("GetInfoMail %s", m_InfoMail));

		return m_InfoMail;
	}

	public void SetGameStarted()
	{
		m_GameStarted = true;
	}

	public void GameClosed(int ExitStatus)
	{
		Log.v(LOG_TAG, String.format("GameClosed app with status: %d", ExitStatus));
		m_GameClosed = true;
		// Sleeps about a second on a new thread and then kills its own process, so GameClosed
		// returns at once and onDestroy can finish. ExitStatus is only logged.
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException ignored)
				{
				}
				Process.killProcess(Process.myPid());
			}
		}).start();
	}

	public boolean IsGameStarted()
	{
		return m_GameStarted;
	}

	public boolean IsGameClosed()
	{
		return m_GameClosed;
	}
	
	private AppStore m_AppStore = null;
	private InfoRating m_InfoRating = null;
	private InfoMail m_InfoMail = null;


	private boolean m_IsGooglePlayVersion = false;
	private boolean m_GameClosed = false;
	private boolean m_GameStarted = false;

	//implemented in native code
	public native static void PostObjectEventToGFC(Object Message);

}
