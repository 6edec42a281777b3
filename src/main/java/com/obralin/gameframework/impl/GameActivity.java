/*
 * Base game activity: it keeps one render view, graphics renderer, sound loader and current screen
 * in static fields, so they are reused when the activity is recreated, and hosts the screen in the
 * render view. onResume restarts rendering and shows the screen, onPause hides it and blocks until
 * the render thread ends, and onDestroy disposes it. When ads are enabled and test mode is off,
 * Chartboost and Flurry sessions follow the activity lifecycle. Subclasses supply the first screen
 * through getStartScreen, which is called only while no screen exists.
 */
package com.obralin.gameframework.impl;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.obralin.daredrive.R;

import app.core.AdConfig;
import app.core.ChartboostHelper;
import app.core.ChartboostListener;
import app.core.GameRenderView;
import app.core.GameSetup;
import app.core.GraphicsRenderer;
import app.core.Platform;
import app.core.Screen;
import app.core.SoundLoader;

public abstract class GameActivity extends FragmentActivity implements Platform {
	/**
	 * Set to this in onCreate so subclasses can pass it wherever a context is needed.
	 */
	protected GameActivity activity; 
	public static GraphicsRenderer graphics;
	private static SoundLoader soundLoader;
	private static Screen currentScreen;
	public static GameRenderView renderView;
	private ChartboostHelper chartboostHelper;
	public static GameSetup input;
	private static int viewId;

	static {
		viewId = 69905;
	}

	@Override
	@TargetApi(14)
	protected final void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("GameActivity.onCreate()"); 
		AdConfig.init();
		this.setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		new SlidingPaneLayout.iF(this);
		getApplication().setTheme(R.style.AppBaseTheme);
		WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN |
				       WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		getWindow().setAttributes(attrs);
		
		// Each static object is created only on first use and reused by later activity instances.
		renderView  = renderView == null ? new GameRenderView(this) : renderView;
		graphics = graphics == null ? new GraphicsRenderer(this) : graphics;
		soundLoader = soundLoader == null ? new SoundLoader(this) : soundLoader;
		activity = this;
		// The render view is shared between activity instances, so detach it from its old parent first
		if (renderView.getParent() != null) {
		    ((ViewGroup)renderView.getParent()).removeAllViews();
		}
		setContentView(renderView);
		// An existing screen survives recreation and is only pointed at the new activity.
		if (currentScreen == null) {
			currentScreen = getStartScreen();
		} else {
			currentScreen.game = this;
		}
		renderView.setId(viewId);
		// chartboostHelper is assigned only in this branch, and every other method that uses it
		// checks the same two flags first.
		if (AdConfig.enabled && ! AdConfig.testMode) {
			chartboostHelper = ChartboostHelper.getInstance();
			String appId = AdConfig.resolveKey(this, getResources().getString(R.string.com_chartboost_app_id));
			String appSignature = AdConfig.resolveKey(this, getResources().getString(R.string.com_chartboost_app_signature));
			chartboostHelper.start(this, appId, appSignature, new ChartboostListener(this));
			chartboostHelper.startSession();
			chartboostHelper.cacheInterstitial();
			chartboostHelper.cacheMoreApps();
		}
	}

	@Override
	protected final void onStart() {
		if (AdConfig.enabled && ! AdConfig.testMode) {
			chartboostHelper.onStart(this);
			FlurryAgent.onStartSession(this, AdConfig.resolveKey(this, getResources()
					.getString(R.string.com_flurry_product_api_key)));
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		renderView.resume();
		currentScreen.onShow(); 
	}

	@Override
	protected final void onPause() {
		currentScreen.onHide();
		// join is retried after each interruption, so onPause does not return until the render
		// thread has ended.
		renderView.running = false;
		// Wait until the render thread has stopped
		while (true) {
			try {
				renderView.thread.join();
				break;
			} catch (InterruptedException e) {
				e.getMessage();
			}
		}
		super.onPause();
	}


	@Override
	public void onBackPressed() {
		// When Chartboost handles back itself, the current screen's exitGame is skipped.
		if (AdConfig.enabled && !AdConfig.testMode
				&& chartboostHelper.handleBackPressed()) {
			return;
		}
		currentScreen.exitGame();
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onStop() {
		if (AdConfig.enabled && !AdConfig.testMode) {
			chartboostHelper.onStop(this);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (AdConfig.enabled && !AdConfig.testMode) {
			// Posts the helper's delayed runnable 10 seconds ahead before queuing the destroy
			// task.
			chartboostHelper.handler.postDelayed(chartboostHelper.delayedRunnable, 10000L);
			chartboostHelper.runTask(new ChartboostHelper.DestroyTask(this), false);
			FlurryAgent.onEndSession(this);
		}
		currentScreen.onDispose();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public static GraphicsRenderer getGraphics() {
		return graphics;
	}

	@Override
	public final SoundLoader getSoundLoader() {
		return soundLoader;
	}

	@Override
	public final void setScreen(Screen screen) {
		if (screen == null) {
			throw new IllegalArgumentException("Screen must not be null");
		}
		// The old screen's touch handler is reset and the screen disposed before the new one is
		// shown, and only then becomes current.
		if (currentScreen != null) {
			Screen.resetTouchHandler();
			currentScreen.onDispose();
		}
		screen.onShow();
		currentScreen = screen;
	}
	
	public static void  pauseRendering() {
		// Unlike onPause, this only clears the flag and does not wait for the render thread.
		renderView.running = false; 
	}
	
	public static void resumeRendering() {
		renderView.resume(); 
	}
	
	public static GameSetup getInput() {
		return input;
	}
	
	public static Screen getCurrentScreen() {
		return currentScreen;
	}
}
