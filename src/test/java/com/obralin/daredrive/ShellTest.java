/*
 * Drives the game from MainActivity through a Host and checks the results by reading the
 * shared-preference files the app writes ("reviewInfo", "MyPrefsFile", "mediaFile"), the dialog
 * type on show, the events Host collects, and private screen fields read by reflection. Tests that
 * launch the app store their Host in the host field so tearDown closes it, and they seed
 * preferences before Host.start so the launch sees them. Taps are computed from sprite bounds or
 * view positions, and each helper tap is followed by a 300 ms wait so the app can react before the
 * next check.
 */
package com.obralin.daredrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.obralin.daredrive.notification.AlarmService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.core.AlarmReceiver;
import app.core.Assets;
import app.core.BitmapView;
import app.core.LevelSelectScreen;
import app.core.MainMenuScreen;
import app.core.MusicPlayer;
import app.core.SpriteImage;

/** The shell's jobs (issue 3), each started from MainActivity through the Host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest {
	/**
	 * Set by every test that launches the app; stays null in the music and reminder tests, which
	 * never start a Host.
	 */
	private Host host;

	@After
	public void tearDown() {
		if (host != null)
			host.close();
	}

	/**
	 * Preferences file "reviewInfo" (mode 0, private), holding launchcounter, rc, chances, time
	 * and review; each call fetches it again, so it reflects the app's own commits.
	 */
	private SharedPreferences review() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("reviewInfo", 0);
	}

	/** Fresh install: counts the launch, seeds 15 chances, shows the welcome dialog over the menu; No closes it. */
	@Test
	public void firstLaunchShowsWelcomeAndSeedsChances() throws Exception {
		host = Host.start();
		assertTrue(host.waitForScreen(MainMenuScreen.class, 5000));
		// Gives the menu time to put up its dialog before the dialog type is read.
		host.waitMs(300);
		assertEquals(2, host.dialogType());
		assertEquals(1, review().getInt("launchcounter", 0));
		assertEquals(15, review().getInt("chances", 0));
		tapInDialog(BitmapView.class, Assets.firstTimeNoButton);
		assertNull(host.dialog());
	}

	/** The fourth launch (rc 3) without a review shows the review prompt; Rate opens the store and stores review. */
	@Test
	public void reviewPromptOnRcThree() throws Exception {
		// Seeded before the launch so the start reads them; launchcounter 3 makes this start the
		// fourth.
		review().edit().putInt("launchcounter", 3).putInt("rc", 3).commit();
		host = Host.start();
		assertTrue(host.waitForScreen(MainMenuScreen.class, 5000));
		host.waitMs(300);
		assertEquals(8, host.dialogType());
		// Drains the events gathered so far, so the check below sees only what the Rate tap
		// caused.
		host.events();
		tapInDialog(app.core.ReviewDialogView.class, Assets.rateNowButton);
		assertTrue(String.join("\n", host.events()).contains("details?id=com.obralin.daredrive"));
		assertTrue(review().getBoolean("review", false));
		assertEquals(1, review().getInt("rc", 0));
	}

	/** Music that has played to its end starts again on the next play. */
	@Test
	public void musicPlaysAgainAfterItHasEnded() throws Exception {
		// Every source reports a 1000 ms length with no preparation delay, so playback ends well
		// inside the 2 s idled below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MusicPlayer music = new MusicPlayer(RuntimeEnvironment.getApplication().getAssets().openFd("bg.ogg"));
		shadowOf(music.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a phone's player
		music.play();
		// Running the main looper 2 s ahead passes the 1000 ms end, so the player reaches
		// completion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(music.player.isPlaying());
		music.play();
		assertTrue(music.player.isPlaying());
	}

	/** Menu: help (3), score (4), share chooser, sound kept, play -> buy-pro (5) without chances, refill after 30 min. */
	@Test
	public void menuButtons() throws Exception {
		host = menu();
		tapButton("helpButton");
		assertEquals(3, host.dialogType());
		host.back();
		tapButton("scoreButton");
		assertEquals(4, host.dialogType());
		host.back();
		// Drains earlier events so only the share tap's intent is searched.
		host.events();
		tapButton("shareButton");
		assertTrue(String.join("\n", host.events()).contains("action=android.intent.action.CHOOSER"));
		tapButton("soundOffButton");
		// No chances and a refill clock started now: too soon for a refill, so play must show
		// buy-pro (5).
		review().edit().putInt("chances", 0).putLong("time", System.currentTimeMillis()).commit();
		tapButton("playButton");
		assertEquals(5, host.dialogType());
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("mediaFile", 0).getBoolean("sound", true));
		host.back();
		// Moves the clock 31 min back: 1,860,000 ms is past the 30 min (1,800,000 ms) refill, so
		// play now opens level select with 5 chances.
		review().edit().putLong("time", System.currentTimeMillis() - 31 * 60000L).commit();
		tapButton("playButton");
		assertTrue(host.waitForScreen(LevelSelectScreen.class, 2000));
		assertEquals(5, review().getInt("chances", 0));
	}

	/** Level grid: open cells up to levelcompleted, "Level locked." beyond; no chances -> buy-pro, time, 111 alarm. */
	@Test
	public void levelGrid() throws Exception {
		// Written before the launch; with levelcompleted 1, cells 0 and 1 are open and cell 2 is
		// locked.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putInt("levelcompleted", 1).commit();
		host = menu();
		tapButton("playButton");
		assertTrue(host.waitForScreen(LevelSelectScreen.class, 2000));
		host.waitMs(300);
		GridView grid = (GridView) field(host.screen(), "levelGrid");
		// assertSame checks identity with the shared asset bitmaps, not equal pixels.
		assertSame(Assets.unlockedLevelImage.flippedBitmap, cellBitmap(grid, 1));
		assertSame(Assets.lockedLevelImage.flippedBitmap, cellBitmap(grid, 2));
		host.events();
		tapView(grid.getChildAt(2));
		assertTrue(host.events().contains("toast: Level locked."));
		// A negative count, then pause and resume, makes the screen check chances again on resume.
		review().edit().putInt("chances", -1).commit();
		host.pause();
		host.resume();
		host.waitMs(300);
		assertEquals(5, host.dialogType());
		assertTrue(System.currentTimeMillis() - review().getLong("time", 0) < 60000);
		assertTrue(alarm(111) != null);
		// The first back closes the buy-pro dialog, the second leaves level select for the menu.
		host.back();
		host.back();
		assertTrue(host.waitForScreen(MainMenuScreen.class, 2000));
	}

	/** AlarmService sets the 222 alarm 72 h ahead and the 111 one 30 min ahead; 111 firing gives a chance back. */
	@Test
	public void reminders() {
		Application app = RuntimeEnvironment.getApplication();
		review().edit().putInt("chances", 0).commit();
		long now = System.currentTimeMillis();
		Robolectric.buildService(AlarmService.class, new Intent(app, AlarmService.class).putExtra("value", 222)).create().startCommand(0, 1);
		Robolectric.buildService(AlarmService.class, new Intent(app, AlarmService.class).putExtra("value", 111)).create().startCommand(0, 2);
		// One minute of tolerance, since now is read before the services run.
		assertEquals(72 * 3600000L, alarm(222).triggerAtTime - now, 60000);
		assertEquals(30 * 60000L, alarm(111).triggerAtTime - now, 60000);
		// Hands the 111 alarm's saved intent straight to the receiver, as the alarm going off
		// would; chances go from 0 to 1.
		new AlarmReceiver().onReceive(app, shadowOf(alarm(111).operation).getSavedIntent());
		assertEquals(1, review().getInt("chances", 0));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Your lives are back. Show your dare now!!", shadowOf(nm).getAllNotifications().get(0).tickerText);
	}

	/**
	 * Finds the scheduled alarm whose PendingIntent carries this "value" extra; a missing extra
	 * reads as 0, and null means no such alarm is set.
	 */
	private static ShadowAlarmManager.ScheduledAlarm alarm(int value) {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			if (shadowOf(a.operation).getSavedIntent().getIntExtra("value", 0) == value)
				return a;
		return null;
	}

	/** First launch with the welcome dialog closed: the menu ready for taps. */
	private Host menu() throws Exception {
		Host h = Host.start();
		// Stored before the asserts below so tearDown still closes it if one fails.
		host = h;
		assertTrue(h.waitForScreen(MainMenuScreen.class, 5000));
		h.waitMs(300);
		tapInDialog(BitmapView.class, Assets.firstTimeNoButton);
		return h;
	}

	/**
	 * Returns the sprite's whole bounds from the screen's private field; callers take the centre
	 * themselves.
	 */
	private RectF center(String button) throws Exception {
		return ((SpriteImage) field(host.screen(), button)).bounds;
	}

	private void tapButton(String button) throws Exception {
		RectF b = center(button);
		// Sprite bounds are used directly as tap coordinates.
		host.tap(b.centerX(), b.centerY());
		host.waitMs(300);
	}

	/**
	 * Assumes the dialog window sits centred on the Host.W by Host.H screen: tap x is (Host.W -
	 * decor width) / 2 + the view's x in the window + the sprite's centre x. For example, if
	 * Host.W were 480 with a 400-wide decor, a view at x 10 and a sprite centred at 50 would give
	 * 40 + 10 + 50 = 100; y works the same way.
	 */
	private void tapInDialog(Class<? extends View> viewClass, SpriteImage sprite) {
		// Needs a dialog on show and a view of viewClass inside it, else this throws
		// NullPointerException.
		View decor = host.dialog().getWindow().getDecorView();
		int[] at = new int[2];
		find(decor, viewClass).getLocationInWindow(at);
		host.tap((Host.W - decor.getWidth()) / 2 + at[0] + sprite.bounds.centerX(),
				(Host.H - decor.getHeight()) / 2 + at[1] + sprite.bounds.centerY());
		host.waitMs(300);
	}

	private void tapView(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Taps the view's centre in window coordinates, with no offset, so it suits views in the
		// activity's own window.
		host.tap(at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
		host.waitMs(300);
	}

	/**
	 * getChildAt indexes visible children, so position matches the level only while the grid is
	 * scrolled to the top.
	 */
	private static android.graphics.Bitmap cellBitmap(GridView grid, int position) {
		ImageView image = (ImageView) grid.getChildAt(position).findViewById(R.id.imageView1);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/**
	 * Depth-first search that counts the root itself and returns the first match, or null when
	 * none is found.
	 */
	private static View find(View root, Class<? extends View> type) {
		if (type.isInstance(root))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException; setAccessible lets private fields be read.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
