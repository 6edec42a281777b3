/*
 * Level selection screen. It adds a three-column grid of levels on the UI thread and slides it up
 * into place. Unless "purchased" is set, it also adds a banner at the bottom. Tapping a cell
 * starts PlayScreen when the level is open and the player has chances left or has purchased;
 * otherwise it offers the purchase dialog or shows a locked toast. Which levels are open comes
 * from the "levelcompleted" count in game preferences, and chances and purchase come from review
 * preferences. Showing the screen plays music and, when chances are used up without a purchase,
 * prompts the purchase.
 */
package app.core;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.obralin.daredrive.R;
import com.obralin.daredrive.notification.AlarmService;
import com.obralin.gameframework.impl.GameActivity;

import java.util.HashMap;

public final class LevelSelectScreen extends Screen implements
		AdapterView.OnItemClickListener {
	private SpriteImage background;
	private GridView levelGrid;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Set only on the UI thread when the chosen ad provider is ready; otherwise it stays null and
	 * is passed as null to removeView in onDispose.
	 */
	private View bannerView;
	private GameActivity activity2;
	/**
	 * Read once from the "sound" preference, default true, so changes made after construction
	 * don't reach this screen.
	 */
	private boolean soundEnabled;

	public LevelSelectScreen(GameActivity activity) {
		super(activity);
		this.activity2 = activity;
		GraphicsRenderer graphics = GameActivity.getGraphics();
		// The PrefsHolder and LevelProgress singletons are created on first use; every access in
		// this class repeats that null check before reading them.
		if (PrefsHolder.instance == null)
			PrefsHolder.instance = new PrefsHolder();
		this.soundEnabled = PrefsHolder.instance.mediaPrefs.getBoolean(
				"sound", true);
		// The image is loaded as RGB565 from the asset JPEG first, and the bundled drawable is
		// used when that load returns null.
		if (background == null) {
			background = graphics.loadAssetImageRgb565("bg_level_screen.jpg");
			if (background == null)
				background = graphics.loadResourceImageRgb565(R.drawable.bg_level_screen);
		}
		this.levelGrid = new GridView(this.activity2);
		// Padding and sizes are design units multiplied by sizeScale, except the bottom padding of
		// 50 + 60 = 110, which scales by scaleY.
		this.levelGrid.setPadding(
				(int)(180 * SlidingPaneLayout.iF.sizeScale),
				(int)(180 * SlidingPaneLayout.iF.sizeScale),
				(int)(180 * SlidingPaneLayout.iF.sizeScale),
				(int)((50 + 60) * SlidingPaneLayout.iF.scaleY));
		this.levelGrid.setNumColumns(3);
		this.levelGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.levelGrid.setGravity(Gravity.CENTER);
		this.levelGrid
				.setVerticalSpacing((int)(20 * SlidingPaneLayout.iF.sizeScale));
		this.levelGrid
				.setColumnWidth((int)(150 * SlidingPaneLayout.iF.sizeScale));
		this.levelGrid.setOnItemClickListener(this);
		if (LevelProgress.instance == null)
			LevelProgress.instance = new LevelProgress(activity2);
		levelGrid.setAdapter(new LevelGridAdapter(activity2,
				LevelProgress.instance.prefs.gamePrefs.getInt("levelcompleted", 0)));
		levelGrid.setVerticalScrollBarEnabled(false);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The grid is attached on the UI thread; its animation starts it a full screen height
		// lower and moves it to its place over 1000 ms.
		activity2.runOnUiThread(new Runnable() {
			public final void run() {
				TranslateAnimation animation = new TranslateAnimation(0, 0,
						SlidingPaneLayout.iF.screenHeight, 0);
				animation.setDuration(1000);
				levelGrid.setAnimation(animation);
				activity2.addContentView(levelGrid, layoutParams);
			}
		});

		if (PrefsHolder.instance == null)
			PrefsHolder.instance = new PrefsHolder();
		// No banner is built once "purchased" is true.
		if (!PrefsHolder.instance.reviewPrefs.getBoolean("purchased", false))
			activity2.runOnUiThread(new Runnable() {
				public final void run() {
					// banner at the bottom of the screen
					if (AdManager.instance == null)
						AdManager.instance = new AdManager(host);
					final AdManager manager = AdManager.instance;
					AdProvider adProvider;
					// When online and not pro, the network banner is used; otherwise the promo
					// banner is used. Nothing is added if the chosen provider isn't ready.
					if (AdConfig.isOnline(host, false)
							&& !AdConfig.pro)
						adProvider = manager.bannerAd;
					else
						adProvider = manager.promoBanner;
					if (adProvider.isReady(host)) {
						RelativeLayout adLayout = new RelativeLayout(
								host);
						// The banner keeps the provider's banner size and is centered at the
						// bottom of a full-width wrapper added over the content.
						RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
								adProvider.getWidth(AdProvider.AdSize.BANNER),
								adProvider.getHeight(AdProvider.AdSize.BANNER));
						bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

						bannerView = adProvider.getView(
								host, AdProvider.AdSize.BANNER);

						adLayout.addView(bannerView, bannerParams);
						activity2.addContentView(
								adLayout,
								new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			});
	}

	@Override
	public final void onDispose() {
		// Removing the banner is posted to the UI thread before the base disposal runs.
		activity2.runOnUiThread(new Runnable() {
			public final void run() {
				if (AdManager.instance == null)
					AdManager.instance = new AdManager(host);
				AdManager.instance.removeView(host, bannerView);
			}
		});
		super.onDispose();
	}

	@Override
	public final void onShow() {
		super.onShow();
		if (this.soundEnabled)
			Assets.backgroundMusic.play();
		if (PrefsHolder.instance == null)
			PrefsHolder.instance = new PrefsHolder();
		// With no chances left and no purchase: show the buy dialog, store the current time
		// under "time", then start AlarmService with value 111.
		if (PrefsHolder.instance.reviewPrefs.getInt("chances", 0) <= 0) {
			if (PrefsHolder.instance == null)
				PrefsHolder.instance = new PrefsHolder();
			if (!PrefsHolder.instance.reviewPrefs.getBoolean("purchased", false)) {
				// no chances left: offer the purchase and schedule a reminder
				GameDialog theDialog = new GameDialog();
				theDialog.dialogType = theDialog.TYPE_BUY_PRO;
				theDialog.show(activity2.getSupportFragmentManager(), "DIALOG_TAG");
				if (PrefsHolder.instance == null)
					PrefsHolder.instance = new PrefsHolder();
				PrefsHolder prefsHolder = PrefsHolder.instance;
				long currentTimeMillis = System.currentTimeMillis();
				SharedPreferences.Editor editor = prefsHolder.reviewPrefs.edit();
				editor.putLong("time", currentTimeMillis);
				editor.commit();
				Intent intent = new Intent(host, AlarmService.class);
				intent.putExtra("value", 111);
				host.startService(intent);
			}
		}
	}

	@Override
	public final void exitGame() {
		((ViewGroup) this.levelGrid.getParent()).removeView(levelGrid);
		activity2.setScreen(new MainMenuScreen(this.activity2));
	}

	@Override
	public final void onHide() {
		// Rendering and the music pause together; onShow resumes the music only when sound is
		// enabled.
		GameActivity.pauseRendering();
		if (Assets.backgroundMusic.player.isPlaying()) {
			Assets.backgroundMusic.player.pause();
		}
		super.onHide();
	}

	@Override
	public final void present() {
	
	}

	@Override
	public final void draw() {
	   	GraphicsRenderer graphics = GameActivity.getGraphics();
		graphics.drawImageInRect(background, background.bounds,
				graphics.paint);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		if (soundEnabled) {
			Assets.clickSound.soundPool.play(Assets.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
		}

		if (LevelProgress.instance == null)
			LevelProgress.instance = new LevelProgress(activity2);
		LevelProgress progress = LevelProgress.instance;
		// Cells are zero-based: with "levelcompleted" at 2, positions 0 to 2 (levels 1 to 3) are
		// open, and position 3 falls through to the toast.
		boolean allowed = position <= progress.prefs.gamePrefs.getInt("levelcompleted", 0);
		if (allowed) {
			if (PrefsHolder.instance == null)
				PrefsHolder.instance = new PrefsHolder();
			// The player may play with at least one chance left, or with a purchase when chances
			// are zero or fewer.
			boolean playable = PrefsHolder.instance.reviewPrefs.getInt("chances", 0) > 0;
			if (!playable) {
				if (PrefsHolder.instance == null)
					PrefsHolder.instance = new PrefsHolder();
				playable = PrefsHolder.instance.reviewPrefs.getBoolean("purchased", false);
			}
			if (playable) {
				if (Assets.backgroundMusic.player.isPlaying()) {
					Assets.backgroundMusic.player.pause();
				}
				// levelID is one-based, so position 0 becomes level 1. It is stored as the current
				// level and logged to analytics before the screen changes.
				int levelID = position + 1;
				progress.currentLevel = levelID;

				// flurry analytics event
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("selected level",
						new StringBuilder().append(levelID).toString());
				FlurryAgent.logEvent("select level", params);

				// The base comes from the level ID and is passed to PlayScreen with the screen
				// size; the grid is detached first, as in exitGame.
				int base = LevelProgress.getLevelBase(levelID);
				((ViewGroup) levelGrid.getParent())
						.removeView(levelGrid);
				activity2.setScreen(new PlayScreen(activity2, base,
						levelID, SlidingPaneLayout.iF.screenWidth, SlidingPaneLayout.iF.screenHeight));
				return;
			}
		}
		// Reached when the level is locked or not playable. An open level with no chances
		// left gets the buy dialog; every other case shows the locked toast.
		if (PrefsHolder.instance == null)
			PrefsHolder.instance = new PrefsHolder();
		if (PrefsHolder.instance.reviewPrefs.getInt("chances", 0) <= 0
				&& position <= progress.prefs.gamePrefs.getInt("levelcompleted", 0)) {
			GameDialog theDialog = new GameDialog();
			System.out.println("item clicked");
			theDialog.dialogType = theDialog.TYPE_BUY_PRO;
			theDialog.show(activity2.getSupportFragmentManager(), "");
			return;
		}
		Toast.makeText(activity2, "Level locked.", Toast.LENGTH_SHORT)
				.show();
	}
}
