package com.drataro.GFCone.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for NativeActivity's start under Robolectric, whose class loader is no dalvik
 * BaseDexClassLoader for NativeActivity to load native code from: it does the Java side only, the
 * window's surface and input queue taken by the activity, its format and soft input mode, then
 * Activity.onCreate. The engine library is loaded by GFConeActivity itself.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity
{
	@RealObject
	private NativeActivity m_Activity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState)
	{
		m_Activity.getWindow().takeSurface(m_Activity);
		m_Activity.getWindow().takeInputQueue(m_Activity);
		m_Activity.getWindow().setFormat(PixelFormat.RGB_565);
		m_Activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
		                                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		reflector(ActivityReflector.class, m_Activity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityReflector
	{
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
