/*
 * Main menu screen: the constructor loads every button image (assets first, drawable resources as
 * fallback), lays the buttons out from the screen size and scale factors, and, for users who have
 * not purchased, attaches a bottom banner ad on the UI thread. draw() paints the background and
 * buttons every frame, onShow() starts looping music and registers buttons that have a distinct
 * pressed bitmap, and onTouchEvent() maps touches to play, dialogs, purchase, sharing, the
 * developer page and sound. The purchased flag, read once at construction, decides whether the
 * remove-ad button exists at all. soundOn is shared by drawing, touch handling and music, and is
 * written to preferences when play is pressed or the game exits.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.obralin.daredrive.InAppActivity;
import com.obralin.daredrive.R;
import com.obralin.gameframework.facebook.FacebookShare;
import com.obralin.gameframework.impl.GameActivity;

import java.util.HashMap;
import java.util.Map;

public final class MainMenuScreen extends Screen {
	/**
	 * Shared renderer fetched from GameActivity when the screen is created; it is used both to
	 * load the images and to draw them.
	 */
	private GraphicsRenderer renderer = GameActivity.getGraphics();
	private PrefsHolder prefs;
	private SpriteImage playButton;
	private SpriteImage backgroundImage;
	private SpriteImage scoreButton;
	private SpriteImage helpButton;
	private SpriteImage removeAdButton;
	private SpriteImage shareButton;
	private SpriteImage soundOffButton;
	private SpriteImage soundOnButton;
	private SpriteImage facebookButton;
	private SpriteImage getProButton;
	private int screenHeight;
	/**
	 * Set only in the constructor. When it is true, removeAdButton is never loaded and stays null,
	 * so every use of that button below is guarded by !purchased.
	 */
	private boolean purchased;
	/**
	 * Mirrors the "sound" preference, which defaults to on. Touches toggle it, but it is written
	 * back only on play or exit.
	 */
	private boolean soundOn;
	/**
	 * Banner added by the constructor's UI-thread task. It stays null if the user has purchased or
	 * the chosen provider was not ready.
	 */
	View bannerView;

	public MainMenuScreen(GameActivity activity) {
		super(activity);
		// PrefsHolder is a lazily created shared instance, and init(host) runs on every
		// construction before any preference is read.
		if(PrefsHolder.instance == null)
			PrefsHolder.instance = new PrefsHolder();
		prefs = PrefsHolder.instance;
		prefs.init(host);
		purchased = prefs.reviewPrefs.getBoolean("purchased", false);
		screenHeight = SlidingPaneLayout.iF.screenHeight;
		soundOn = prefs.mediaPrefs.getBoolean("sound", true);
		
		// loading images
		SpriteImage image = renderer.loadAssetPair("play_focus.png", "play_nonfocus.png", ImageFormat.RGB565);
		// Each image is tried from assets first, and a null result falls back to the bundled
		// drawable resources. The same pattern repeats for every button below.
		if(image == null)
			image = renderer.loadResourcePair(R.drawable.play_nonfocus, R.drawable.play_focus, ImageFormat.RGB565);
		playButton = image;
		
		image = renderer.loadAssetImageRgb565("home_screen_bg.png");
		if(image == null){
			image = renderer.loadResourceImageRgb565(R.drawable.home_screen_bg);
		}
		backgroundImage = image;
		
		image = renderer.loadAssetPair("score_focus.png", "score_nonfocus.png", ImageFormat.RGB565);
		if(image == null)
			image = renderer.loadResourcePair(R.drawable.score_nonfocus, R.drawable.score_focus, ImageFormat.RGB565);
		scoreButton = image;
		
		image = renderer.loadAssetPair("help_focus.png", "help_non_focus.png", ImageFormat.RGB565);
		if(image == null)
			image = renderer.loadResourcePair(R.drawable.help_non_focus, R.drawable.help_focus, ImageFormat.RGB565);
		helpButton = image;
		
		if(!purchased){
			image = renderer.loadAssetPair("home_buy_pro_focus.png", "home_buy_pro_non_focus.png", ImageFormat.RGB565);
			if(image == null)
				image = renderer.loadResourcePair(R.drawable.home_buy_pro_non_focus, R.drawable.home_buy_pro_focus, ImageFormat.RGB565);
			removeAdButton = image;
		}
		
		image = renderer.loadAssetImage("sound_off_focus.png", ImageFormat.RGB565);
		if(image == null)
			image = renderer.loadResourceImage(R.drawable.sound_off_focus, ImageFormat.RGB565);
		soundOffButton = image;
		
		image = renderer.loadAssetImage("sound_on_non_focus.png", ImageFormat.RGB565);
		if(image == null)
			image = renderer.loadResourceImage(R.drawable.sound_on_non_focus, ImageFormat.RGB565);
		soundOnButton = image;

		image = renderer.loadAssetPair("home_fb_focus.png", "home_fb_non_focus.png", ImageFormat.RGB565);
		if(image == null)
			image = renderer.loadResourcePair(R.drawable.home_fb_non_focus, R.drawable.home_fb_focus, ImageFormat.RGB565);
		facebookButton = image;
		
		image = renderer.loadAssetPair("get_pro_focus.png", "get_pro_non_focus.png", ImageFormat.RGB565);
		if(image == null)
			image = renderer.loadResourcePair(R.drawable.get_pro_non_focus, R.drawable.get_pro_focus, ImageFormat.RGB565);
		getProButton = image;
		
		image = renderer.loadAssetPair("share_f.png", "share.png", ImageFormat.RGB565);
		if(image == null)
			image = renderer.loadResourcePair(R.drawable.share, R.drawable.share_f, ImageFormat.RGB565);
		shareButton = image;
		
		// Buttons stack down from a third of screenHeight. Offsets are 100, 200 and 300 times the
		// same multiplier.
		playButton.setTop(screenHeight / 3);
		// Worked example: screenHeight 900 and sizeScale 1 put play at top 300, score at 400, help
		// at 500 and remove-ad at 600. Score and remove-ad get a left edge of 150 * sizeScale,
		// while play and help keep their default left.
		scoreButton.setLeft(150 * SlidingPaneLayout.iF.sizeScale);
		scoreButton.setTop(screenHeight / 3 + 100 * SlidingPaneLayout.iF.sizeScale);
		helpButton.setTop(screenHeight / 3 + 200 * SlidingPaneLayout.iF.sizeScale);
		if(!purchased){
			removeAdButton.setLeft(150 * SlidingPaneLayout.iF.sizeScale);
			removeAdButton.setTop(screenHeight / 3 + 300 * SlidingPaneLayout.iF.sizeScale);
		}
		
		// Both sound images share one left edge at half the screen width, because only one of them
		// is drawn at a time.
		soundOffButton.setLeft(SlidingPaneLayout.iF.screenWidth / 2);
		soundOnButton.setLeft(SlidingPaneLayout.iF.screenWidth / 2);
		// Each of these buttons starts 25 * scaleX to the right of the previous button's
		// bounds.right, so the order of these calls matters: moving one line shifts every position
		// after it.
		facebookButton.setLeft(soundOffButton.bounds.right + 25 * SlidingPaneLayout.iF.scaleX);
		getProButton.setLeft(facebookButton.bounds.right + 25 * SlidingPaneLayout.iF.scaleX);
		shareButton.setLeft(getProButton.bounds.right + 25 * SlidingPaneLayout.iF.scaleX);
		
		// The preference is read again here rather than taken from the purchased field. The ad
		// view is created inside runOnUiThread so that it is built on the UI thread.
		if(!prefs.reviewPrefs.getBoolean("purchased", false)){
			game.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// AdManager is a lazily created singleton, and exitGame and onDispose repeat
					// the same null check.
					if(AdManager.instance == null)
						AdManager.instance = new AdManager(host);
					AdManager manager = AdManager.instance;
					AdProvider provider;
					// Real banner ads are used only when the device is online and not pro;
					// otherwise the promotional banner provider is used.
					if(AdConfig.isOnline(host, false) && !AdConfig.pro)
						provider = manager.bannerAd;
					else
						provider = manager.promoBanner;
				    // Nothing is added if the provider is not ready, which leaves bannerView null.
				    // Otherwise the banner is wrapped in a RelativeLayout, sized from the
				    // provider's BANNER dimensions, pinned bottom-centre and overlaid on the
				    // activity content.
				    if(provider.isReady(host)){
				    	  RelativeLayout layout = new RelativeLayout(host);
				    	  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(provider.getWidth(AdProvider.AdSize.BANNER), provider.getHeight(AdProvider.AdSize.BANNER));
				    	  params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				    	  params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				    	  bannerView = provider.getView(host, AdProvider.AdSize.BANNER);
				    	  layout.addView(bannerView, params);
				    	  game.addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				    }
				}
			});
		}
	}

	@Override
	public void present() {
	}

	@Override
	public void draw() {
		// Drawn back to front, with the background first and the buttons on top, all using the
		// renderer's shared paint.
		renderer.clearScreen();
		renderer.drawImageInRect(backgroundImage, backgroundImage.bounds, renderer.paint);
		renderer.drawImageInRect(playButton, playButton.bounds, renderer.paint);
		renderer.drawImageInRect(scoreButton, scoreButton.bounds, renderer.paint);
		renderer.drawImageInRect(helpButton, helpButton.bounds, renderer.paint);
		renderer.drawImageInRect(shareButton, shareButton.bounds, renderer.paint);
		if(!purchased)
			renderer.drawImageInRect(removeAdButton, removeAdButton.bounds, renderer.paint);
		// Both sound images sit at the same spot, and soundOn picks which one is shown.
		if(!soundOn)
			renderer.drawImageInRect(soundOffButton, soundOffButton.bounds, renderer.paint);
		else
			renderer.drawImageInRect(soundOnButton, soundOnButton.bounds, renderer.paint);
		renderer.drawImageInRect(facebookButton, facebookButton.bounds, renderer.paint);
		renderer.drawImageInRect(getProButton, getProButton.bounds, renderer.paint);
	}

	@Override
	public void onShow() {
		// Music starts only if sound is on, and it loops until it is paused in onHide or stopped
		// in exitGame.
		if(soundOn){
			Assets.backgroundMusic.play();
			Assets.backgroundMusic.player.setLooping(true);
		}
		// Only buttons whose flipped bitmap differs from the normal one are added to images before
		// super.onShow(). The sound buttons are never added.
		if (playButton.flippedBitmap != playButton.normalBitmap)
			images.add(playButton);
		if (scoreButton.flippedBitmap != scoreButton.normalBitmap)
			images.add(scoreButton);
		if (helpButton.flippedBitmap != helpButton.normalBitmap)
			images.add(helpButton);
		if (shareButton.flippedBitmap != shareButton.normalBitmap)
			images.add(shareButton);
		if(!purchased){
			if (removeAdButton.flippedBitmap != removeAdButton.normalBitmap)
				images.add(removeAdButton);
		}
		if (facebookButton.flippedBitmap != facebookButton.normalBitmap)
			images.add(facebookButton);
		if (getProButton.flippedBitmap != getProButton.normalBitmap)
			images.add(getProButton);
		super.onShow();
	}
	
	@Override
	public void onHide() {
		// The pause is guarded by isPlaying, so hiding the screen while its music is silent leaves
		// the player alone.
		if(Assets.backgroundMusic.player.isPlaying())
			Assets.backgroundMusic.player.pause();
		super.onHide();
	}
	
	@Override
	public void onTouchEvent(TouchEvent event) {
		// Only event types 0 and 1 are handled here. super.onTouchEvent runs afterwards for every
		// event, whether it was handled or not.
		switch(event.type){
			case 0: 
										// A type 0 touch on the sound button toggles soundOn and
										// pauses or restarts the music, but the new value is not
										// saved here. soundOnButton shares the same left edge, so
										// only soundOffButton's bounds are tested.
										if (isTouchInside(event, soundOffButton.bounds)) {
											if(soundOn){
												soundOn = false;
												if(Assets.backgroundMusic.player.isPlaying())
													Assets.backgroundMusic.player.pause();
											}else{
												Assets.backgroundMusic.play();
												soundOn = true;
											}
										}
										break;
			// Buttons are tested in this else-if order, so where bounds overlap the earlier button
			// wins, and at most one action runs per event.
			case 1 :	if (isTouchInside(event, playButton.bounds)) {
											if(soundOn)
												Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
											FlurryAgent.logEvent("CLICKED PLAY");
											// The sound setting is saved before leaving the menu,
											// so later screens and the next launch read the
											// current value.
											SharedPreferences.Editor editor = prefs.mediaPrefs.edit();
											editor.putBoolean("sound", soundOn);
											editor.commit();
											long time = prefs.reviewPrefs.getLong("time", 0);
											// Minutes since the stored "time"; at 30 or more, the
											// chances are refilled to 5. Example: a time stored 45
											// minutes ago gives timeElapsed 45 and 30 - 45 = -15,
											// so chances reset to 5, the dialog check below fails
											// and level select opens. A missing time defaults to
											// 0, which gives a huge elapsed value and the same
											// reset.
											int timeElapsed = (int) ((System.currentTimeMillis() - time) / 60000);
											if((30 - timeElapsed) <= 0) {
												SharedPreferences.Editor chancesEditor = prefs.reviewPrefs.edit();
												chancesEditor.putInt("chances", 5);
												chancesEditor.commit();
											}
											// The buy-pro dialog appears only when no chances are
											// left, the user has not purchased, and fewer than 30
											// minutes have passed, for example chances 0 after 10
											// minutes. Every other case opens LevelSelectScreen.
											if ((prefs.reviewPrefs.getInt("chances", 0) <= 0) && !purchased && ((30 - timeElapsed) > 0)) {
												if (!purchased) {
													GameDialog dialog = new GameDialog();
													dialog.dialogType = dialog.TYPE_BUY_PRO;
													// show as a dialog
													dialog.show(game.getSupportFragmentManager(), "");
												}
											} else {	
												game.setScreen(new LevelSelectScreen(game));
											}
										} else if (isTouchInside(event, helpButton)) {
											if (soundOn)
												Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
											Map<String, String> params = new HashMap<String, String>();
											// The launch count kept by LaunchScreen is sent as a
											// parameter of the Flurry event.
											params.put("nmberOfLaunch", String.valueOf(LaunchScreen.launchCount));
											FlurryAgent.logEvent("HELP PRESSED", params);
											GameDialog dialog = new GameDialog();
											dialog.dialogType = 3;
											// show as a dialog
											dialog.show(game.getSupportFragmentManager(), "");
										} else if (isTouchInside(event, scoreButton.bounds)) {
											FlurryAgent.logEvent("CLICKED SCORE");
											if (soundOn)
												Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
											GameDialog dialog = new GameDialog();
											dialog.dialogType = dialog.TYPE_SCORES;
											// show as a dialog
											dialog.show(game.getSupportFragmentManager(), "");
										} else if (!purchased && isTouchInside(event, removeAdButton.bounds)) {
											FlurryAgent.logEvent("CLICKED REMOVE AD");
											if (soundOn)
												Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
											// The purchase flow runs in InAppActivity. This
											// screen's purchased field is set only in the
											// constructor, so it does not change when that
											// activity returns.
											Intent intent = new Intent(host, InAppActivity.class);
											game.startActivity(intent);
										}
										else if (isTouchInside(event, soundOffButton.bounds)) {
											// A type 1 touch on the sound button only plays the
											// click sound; the toggle itself happens in case 0.
											if (soundOn)
												Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
										} else if (isTouchInside(event, getProButton.bounds)) {
											if (soundOn)
												Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
											// The outer check needs connectivity, ads enabled and
											// not pro. The inner check repeats connectivity and
											// pro through other overloads before the developer
											// page is opened with ACTION_VIEW. The analytics event
											// is logged whenever the outer check passes, even if
											// the page is not opened.
											if (AdConfig.isOnline(host) && AdConfig.adsEnabled && !AdConfig.pro) {
												// Our intent is to launch Google Play for our developer page
												Context context = game;
												if (AdConfig.isOnline(context, true) && !AdConfig.isPro()) {
													context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
												}
												Map<String, String> params = new HashMap<String, String>();
												params.put("getmore", "clicked get more ");
												FlurryAgent.logEvent("main_screen", params);
											}
										} else if (isTouchInside(event, facebookButton.bounds)) {

											if (soundOn)
												Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
											FlurryAgent.logEvent("CLICKED FACEBOOK SHARE");
											if (AdConfig.isOnline(host)) {
												GameActivity activity = host;
												// The callback, which keeps this screen as its
												// parent, is registered with FacebookShare before
												// the share activity starts, so it is in place when
												// that activity runs.
												ResultCallback result = new ResultCallback(this);
												if (AdConfig.isOnline(activity)) {
													FacebookShare.setResultCallback(result);
													Bundle extras = new Bundle();
													String msg = "I downloaded the awesome game Dare Drive for my device. Get it on http://www.appworld.blackberry.com/webstore/content/33944891";
													extras.putString("message", msg);
													Intent intent = AdConfig.createIntent(activity, FacebookShare.class);
													intent.putExtra("action", FacebookShare.PendingAction.INVITE_FRIENDS);
													intent.putExtras(extras);
													// NEW_TASK with CLEAR_TOP starts the invite activity
													// in its own task and closes any activities above an
													// existing instance of it.
													intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
													activity.startActivity(intent);
												}
											} else {
												AdConfig.showMessage(game, "not internet connection");
											}
										}
										else if (isTouchInside(event, shareButton.bounds)) {
											if (soundOn)
												Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
											// Plain-text share through the system chooser, with
											// the message body taken from a string resource.
											Intent sharingIntent = new Intent(Intent.ACTION_SEND);
											sharingIntent.setType("text/plain");
											String shareBody = game.getResources().getString(R.string.share_via_msg);
											sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
											game.startActivity(Intent.createChooser(sharingIntent, "Share Via.."));
										}
										break;
		}
		super.onTouchEvent(event);
	}
	
	@Override
	public void exitGame() {
		// The interstitial is posted to the UI thread and not awaited, so finish() below runs
		// right after the post, not after the ad has been shown.
		if (!prefs.reviewPrefs.getBoolean("purchased", false)) {
			host.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (AdManager.instance == null)
						AdManager.instance = new AdManager(host);
					AdManager.instance.showInterstitial(host, null);
				}
			});
		}
		// The sound preference is saved here too, which covers exits that happen without pressing
		// play.
		SharedPreferences.Editor editor = prefs.mediaPrefs.edit();
		editor.putBoolean("sound", soundOn);
		editor.commit();
		// Both music clips are stopped and their prepared flags are cleared before the activity
		// finishes.
		Assets.playBackgroundMusic.player.stop();
		// prepared is cleared while holding the clip's own lock, so code synchronizing on the same
		// clip sees a consistent flag.
		synchronized (Assets.playBackgroundMusic) {
			Assets.playBackgroundMusic.prepared = false;
		}
		Assets.backgroundMusic.player.stop();
		synchronized (Assets.backgroundMusic) {
			Assets.backgroundMusic.prepared = false;
		}
		// The activity is finished before the base class's exitGame runs.
		game.finish();
		super.exitGame();
	}

	@Override
	public void onDispose() {
		// bannerView may still be null here, either because no banner was added or because the
		// UI-thread task has not run yet.
		if (AdManager.instance == null)
			AdManager.instance = new AdManager(host);
		AdManager.instance.removeView(host, bannerView);
		super.onDispose();
	}
}
