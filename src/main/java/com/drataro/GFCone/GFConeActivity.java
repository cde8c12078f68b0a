/*
 * Runs a native game library inside a NativeActivity by taking back the window surface and input
 * queue. A custom SurfaceView then carries the drawing surface, touches, keys and soft-keyboard
 * text, and input goes to native code through GFConeApplication.PostObjectEventToGFC. onCreate
 * keeps at most one live instance in a static field, creates the application's objects and loads
 * the library named by a string resource. Layout changes are reported through a native method.
 * Lifecycle callbacks fan out to a static listener set, and activity results go to a per-instance
 * set. Keyboard and wait-indicator requests are posted to the main looper.
 */
package com.drataro.GFCone;

import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashSet;

public class GFConeActivity extends NativeActivity
	implements ViewTreeObserver.OnGlobalLayoutListener
{
	/**
	 * Claims to be a text editor so the input method binds to it, and hands every touch and typed
	 * piece of text to native code.
	 */
	class GFConeSurfaceView extends SurfaceView
	{
		private static final String LOG_TAG = "GFConeSurfaceView";

		public GFConeSurfaceView(GFConeActivity Activity)
		{
			super(Activity);
			Log.v(LOG_TAG, "GFConeSurfaceView::GFConeSurfaceView");
			m_Activity = Activity;
			// Routes this view's surface created, changed and destroyed callbacks to
			// NativeActivity's SurfaceHolder callbacks, so native code draws here instead of on
			// the window surface released in onCreate.
			getHolder().addCallback(m_Activity);
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event)
		{
			Log.v(LOG_TAG, String.format("dispatchKeyEvent %s", event));
			// Consumes no key, so keys fall back to the activity, whose dispatchKeyEvent forwards
			// each one to native code after super returns.
			return false;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			Log.v(LOG_TAG, String.format("onKeyDown %s %s", keyCode, event));
			return super.onKeyDown(keyCode, event);
		}
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Posts a copy made by MotionEvent.obtain because the framework may recycle the passed
			// event once dispatch returns. Returning true claims every touch.
			GFConeApplication.PostObjectEventToGFC(MotionEvent.obtain(event));
			return true;
		}

		@Override 
		public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
			outAttrs.actionLabel = null;  
			// TYPE_NULL asks the input method for a plain keyboard with no text editing, but the
			// connection returned below still receives commits and key events.
			outAttrs.inputType = InputType.TYPE_NULL;  
			outAttrs.imeOptions = EditorInfo.IME_ACTION_NONE;

			return new GFCOneActivityViewInputConnection();
		}

		/**
		 * Keeps no text buffer, so queries return empty text or zero and most edit calls are
		 * accepted and ignored. Only committed text, deletions before the cursor and raw key
		 * events reach native code.
		 */
		class GFCOneActivityViewInputConnection implements InputConnection
		{
			private static final String LOG_TAG = "GFCOneActivityViewInputConnection";

			public GFCOneActivityViewInputConnection() {
			}

			@Override
			public boolean beginBatchEdit() {
				return true;
			}

			@Override
			public boolean clearMetaKeyStates(int states) {
				return true;
			}

			@Override
			public boolean commitCompletion(CompletionInfo text) {
				return true;
			}

			@Override
			public boolean commitCorrection(CorrectionInfo correctionInfo) {
				return true;
			}

			@Override
			public boolean commitText(CharSequence text, int newCursorPosition) {
				// This constructor builds an ACTION_MULTIPLE event with KEYCODE_UNKNOWN that
				// carries the whole string. Committing "ab" sends one event with characters "ab",
				// and sendKeyEventToGFC stores it as the last multiple event.
				GFConeActivity.this.sendKeyEventToGFC(new KeyEvent(SystemClock.uptimeMillis(), text.toString(), 0, 0));
				return true;
			}

			@Override
			public boolean deleteSurroundingText(int beforeLength, int afterLength) {
				// Turns each character before the cursor into a DEL down/up pair, so beforeLength
				// 3 sends six events and 0 sends none. Text after the cursor is only logged.
				for(int i = 0; i< beforeLength; ++i)
				{
					GFConeActivity.this.sendKeyEventToGFC(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL) );
					GFConeActivity.this.sendKeyEventToGFC(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL) );
				}
				if (afterLength > 0)
					Log.w(LOG_TAG, String.format("deleteSurrondingText::afterLength > 0 ( %s )!!!", afterLength));
				return true;
			}

			@Override
			public boolean endBatchEdit() {
				return true;
			}

			@Override
			public boolean finishComposingText() {
				return true;
			}

			@Override
			public int getCursorCapsMode(int reqModes) {
				return 0;
			}

			@Override
			public ExtractedText getExtractedText(ExtractedTextRequest request,
					int flags) {
				return new ExtractedText();
			}

			@Override
			public CharSequence getSelectedText(int flags) {
				return "";
			}

			@Override
			public CharSequence getTextAfterCursor(int n, int flags) {
				return "";
			}

			@Override
			public CharSequence getTextBeforeCursor(int n, int flags) {
				return "";
			}

			@Override
			public boolean performContextMenuAction(int id) {
				return true;
			}

			@Override
			public boolean performEditorAction(int editorAction) {
				return true;
			}

			@Override
			public boolean performPrivateCommand(String action, Bundle data) {
				return true;
			}

			@Override
			public boolean reportFullscreenMode(boolean enabled) {
				return true;
			}

			@Override
			public boolean sendKeyEvent(KeyEvent event) {
				GFConeActivity.this.sendKeyEventToGFC(event);
				return true;
			}

			@Override
			public boolean setComposingRegion(int start, int end) {
				return true;
			}

			@Override
			public boolean setComposingText(CharSequence text, int newCursorPosition) {
				return true;
			}

			@Override
			public boolean setSelection(int start, int end) {
				return true;
			}

			@Override
			public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
				return true;
			}

			@Override
			public boolean requestCursorUpdates(int cursorUpdateMode) {
				return false;
			}

			@Override
			public Handler getHandler() {
				// A null handler makes the framework call this connection on the main thread.
				return null;
			}

			@Override
			public void closeConnection() {
			}

			@Override
			public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
				return false;
			}
		}

		@Override
		public boolean onCheckIsTextEditor() {
			// Returning true lets the input method manager show a soft keyboard for this view and
			// call onCreateInputConnection.
			return true;
		}

		private GFConeActivity m_Activity;
	}

	public interface OnActivityResultListener
	{
		/*
		 * Allow to register on 'GFConeActivity' for onActivityResult callbacks
		 * Returning true marks the result as handled and stops further processing.
		 */
		public boolean onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * Registrations live in a static HashSet, so they outlive any one activity instance. Iteration
	 * order is unspecified, so no listener is guaranteed to be asked first on back press.
	 */
	public interface ActivityEventsListener
	{
		void onActivityCreate(GFConeActivity Activity);
		void onActivityRestart(GFConeActivity Activity);
		void onActivityStart(GFConeActivity Activity);
		void onActivityResume(GFConeActivity Activity);
		void onActivityPause(GFConeActivity Activity);
		void onActivityStop(GFConeActivity Activity);
		void onActivityDestroy(GFConeActivity Activity);
		/*
		 * Back press listener
		 * @param Activity
		 * @return True if event has been handled, no further listeners are notified then
		 */
		boolean onActivityBackPressed(GFConeActivity Activity);
	}

	public static GFConeActivity getLastInstance()
	{ 
		// Set in onCreate and cleared in onDestroy, so this is null before the first creation and
		// after shutdown.
		return s_LastInstance;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		m_LastMultipleKeyEvent = null;
		// A second instance still calls super.onCreate, which Activity requires, and then finishes
		// at once. Its onDestroy sees that s_LastInstance is not itself and skips listeners and
		// shutdown.
		if (s_LastInstance != null)
		{
			Log.w(LOG_TAG, "More than one instance of activity created, finishing");
			super.onCreate(savedInstanceState);
			finish();
		}
		else
		{
			s_LastInstance = this;

			super.onCreate(savedInstanceState);
			// These two calls must follow super.onCreate, which claims the surface and input
			// queue. Releasing them sends drawing through the surface view and input through the
			// view dispatch overridden here.
			getWindow().takeSurface(null);
			getWindow().takeInputQueue(null);
			getWindow().setFormat(PixelFormat.RGB_565);
			// ADJUST_NOTHING keeps the layout, and so the content rectangle sent to native code,
			// unchanged while the keyboard is shown.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

			m_SurfaceView = new GFConeSurfaceView(this);
			setContentView(m_SurfaceView);

			//callbacks for layout changes
			m_SurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(this);

			//setup and loads GFCOne
			StartGFCone();

			//notify registered activity events listeners
			for (ActivityEventsListener Listener : s_ActivityEventsListeners)
			{
				// Listeners are notified only after StartGFCone has loaded the library.
				Listener.onActivityCreate(this);
			}
		}
	}

	//layout changed callback
	public void onGlobalLayout()
	{
		// Sends the view's position in the window and its size to native code. Once onDestroy sets
		// m_Destroying, later layout passes no longer call native code.
		int[] Location = new int[2];
		m_SurfaceView.getLocationInWindow(Location);
		if (!m_Destroying)
		{
			onContentRectChangedNative(Location[0], Location[1], m_SurfaceView.getWidth(), m_SurfaceView.getHeight());
		}
	}

	//actual content rectangle setting logic
	protected native void onContentRectChangedNative(int x, int y, int w, int h);

	/**
	 * Application objects are created and the game is marked started before loadLibrary. Native
	 * methods such as onContentRectChangedNative resolve only after the library is loaded.
	 */
	protected void StartGFCone()
	{
		//Creates objects in the app
		GFConeApplication.getLastInstance().CreateGFCObjects();

		// GFCOne library loading
		String name = getString(R.string.lib_name);
		Log.v(LOG_TAG, "onCreate, library name: " + name);
		GFConeApplication.getLastInstance().SetGameStarted();
		System.loadLibrary(name);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Volume keys return false without super or forwarding, so the system handles them and
		// native code never sees them.
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ||
			event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN ||
			event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE
			)
		{
			return false;
		}
		// Other keys go through normal dispatch first and are then forwarded whatever super
		// returned.
		boolean result = super.dispatchKeyEvent(event);

		sendKeyEventToGFC(event);

		return result;
	}

	public void sendKeyEventToGFC(KeyEvent event)
	{
		// Keeps the latest ACTION_MULTIPLE event for getLastMultipleKeyEvent. Other actions leave
		// it unchanged, and onCreate resets it to null.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			m_LastMultipleKeyEvent = event;
		GFConeApplication.PostObjectEventToGFC(event);
	}

	public KeyEvent getLastMultipleKeyEvent()
	{
		return m_LastMultipleKeyEvent;
	}

	public void ShowKeyboardImplicit(final boolean Show, final boolean Implicit)
	{
		// Posted to the main looper because view focus and InputMethodManager are used on the UI
		// thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() 
		{
			@Override public void run()
			{
				InputMethodManager keyboard =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				if (Show)
				{
					// showSoftInput acts on the focused view, so the surface view is made
					// focusable and focused first. Hiding below drops its focusability again.
					m_SurfaceView.setFocusable(true);
					m_SurfaceView.setFocusableInTouchMode(true);
					m_SurfaceView.requestFocus();
					// When Implicit is true, the receiver checks the result and retries once with
					// flag 0, an explicit request. The retry passes Implicit false, so it cannot
					// repeat.
					keyboard.showSoftInput(m_SurfaceView, Implicit ? InputMethodManager.SHOW_IMPLICIT: 0, new ShowKeyboardResultReceiver(Implicit));
				}
				else
				{
					m_SurfaceView.setFocusable(false);
					m_SurfaceView.setFocusableInTouchMode(false);
					keyboard.hideSoftInputFromWindow(m_SurfaceView.getWindowToken(), 0, new ShowKeyboardResultReceiver(false));
				}
			}
		});
	}

	public void ShowKeyboard(final boolean Show)
	{
		ShowKeyboardImplicit(Show, true);
	}

	public void ShowWaitIndicator(final boolean Show)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() 
		{
			@Override public void run()
			{
				// Creates the progress bar lazily on the first show, centered over the content,
				// and later calls only toggle its visibility. A hide before any show does nothing.
				if (Show && m_WaitIndicator == null)
				{
					m_WaitIndicator = new ProgressBar(GFConeActivity.this);
					addContentView(m_WaitIndicator, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				}
				if (m_WaitIndicator != null)
				{
					m_WaitIndicator.setVisibility(Show ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return super.onRetainNonConfigurationInstance();
	}


	/*
	* Registration
	*/
	public static void RegisterActivityEventsListener(ActivityEventsListener Listener)
	{
		// HashSet ignores duplicate registrations. A listener stays registered across activity
		// instances until it is removed.
		s_ActivityEventsListeners.add(Listener);
	}

	public static void UnregisterActivityEventsListener(ActivityEventsListener Listener)
	{
		s_ActivityEventsListeners.remove(Listener);
	}
	
	public boolean IsActivityStarted()
	{
		return m_IsStarted;
	}
	@Override protected void onStart() 
	{
		Log.v(LOG_TAG, "onStart");
		super.onStart();
		m_IsStarted = true;
		for (ActivityEventsListener Listener : s_ActivityEventsListeners){
			Listener.onActivityStart(this);
		}
	}

	@Override protected void onRestart() 
	{
		Log.v(LOG_TAG, "onRestart");
		super.onRestart();
		
		for (ActivityEventsListener Listener : s_ActivityEventsListeners){
			Listener.onActivityRestart(this);
		}
	}
	@Override protected void onStop() 
	{
		Log.v(LOG_TAG, "onStop");
		// Cleared before listeners run, so IsActivityStarted is already false inside
		// onActivityStop.
		m_IsStarted = false;
		for (ActivityEventsListener Listener : s_ActivityEventsListeners){
			Listener.onActivityStop(this);
		}
		super.onStop();		
	}

	@Override protected void onResume()
	{
		Log.v(LOG_TAG, "onResume");
		super.onResume();
		for (ActivityEventsListener Listener : s_ActivityEventsListeners){
			Listener.onActivityResume(this);
		}
	}

	@Override protected void onPause() 
	{
		Log.v(LOG_TAG, "onPause");
		// Listeners run before super.onPause, the reverse of onResume, where they run after super.
		for (ActivityEventsListener Listener : s_ActivityEventsListeners){
			Listener.onActivityPause(this);
		}
		super.onPause();	
	}

	@Override protected void onDestroy()
	{
		Log.v(LOG_TAG, "onDestroy");
		// Set first so layout callbacks arriving during teardown skip the native call.
		m_Destroying = true;
		// A duplicate finished in onCreate leaves the live instance, its listeners and the game be.
		if (s_LastInstance != this)
		{
			super.onDestroy();
			return;
		}
		// Iterates a copy so a listener may unregister itself in onActivityDestroy without a
		// ConcurrentModificationException. The other loops iterate the live set.
		for (ActivityEventsListener Listener : new HashSet<ActivityEventsListener>(s_ActivityEventsListeners)){
			Listener.onActivityDestroy(this);
		}
		// Cleared before GameClosed, so getLastInstance returns null during shutdown.
		s_LastInstance = null;

		Log.v(LOG_TAG, "onDestroy step");
		// GameClosed schedules the process to be killed about a second later.
		GFConeApplication.getLastInstance().GameClosed(0); //unknown exit code

		super.onDestroy();
		Log.v(LOG_TAG, "onDestroy finished");
	}
	
	@Override public void onBackPressed()
	{
		Log.v(LOG_TAG, "onBackPressed");
		// super.onBackPressed is never called, so back does not finish the activity by default.
		// Listeners are asked until one returns true, and with none registered nothing happens.
		for (ActivityEventsListener Listener : s_ActivityEventsListeners)
		{
			if (Listener.onActivityBackPressed(GFConeActivity.this))
			{
				break;
			}
		}
	}

	@Override public void finish() 
	{
		Log.v(LOG_TAG, "finish()");
		super.finish();
	}

	public void RegisterActivityResultListener(OnActivityResultListener Listener)
	{
		m_ActivityResultListeners.add(Listener);
	}

	public void UnregisterActivityResultListener(OnActivityResultListener Listener)
	{
		m_ActivityResultListeners.remove(Listener);
	}


	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(LOG_TAG, "onActivityResult (" + requestCode+ ","+resultCode+ ","+data +" )");
		// The first listener that returns true consumes the result. Otherwise super handles it.
		for (OnActivityResultListener AListener : m_ActivityResultListeners)
		{
			if (AListener.onActivityResult(requestCode, resultCode, data)) return;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	
	private class ShowKeyboardResultReceiver extends ResultReceiver 
	{
		private boolean CheckResult = false;

		public ShowKeyboardResultReceiver(boolean CheckResult) 
		{
			// With a null handler, onReceiveResult runs on whichever thread delivers the result.
			// ShowKeyboardImplicit reposts to the main looper anyway.
			super(null);
			this.CheckResult = CheckResult;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) 
		{
			// Retries only when checking is on and the keyboard did not end up shown, for example
			// on RESULT_HIDDEN or RESULT_UNCHANGED_HIDDEN.
			if (CheckResult && resultCode != InputMethodManager.RESULT_SHOWN && resultCode != InputMethodManager.RESULT_UNCHANGED_SHOWN)
			{
				ShowKeyboardImplicit(true, false);
			}
		}
	}

	// instance fields
	private boolean m_IsStarted = false;
	protected SurfaceView m_SurfaceView;
	protected ProgressBar m_WaitIndicator;
	protected boolean m_Destroying;

	protected KeyEvent m_LastMultipleKeyEvent;


	private HashSet<OnActivityResultListener> m_ActivityResultListeners = new HashSet<OnActivityResultListener>();

	// static fields
	private static final String LOG_TAG = "GFConeActivity";
	private static GFConeActivity s_LastInstance = null;

	private static HashSet<ActivityEventsListener> s_ActivityEventsListeners = new HashSet<ActivityEventsListener>();

}
