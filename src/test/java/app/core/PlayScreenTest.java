package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obralin.daredrive.Host;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The play screen (LevelScene2) reached from the menu, with the level rules and dialogs it joins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayScreenTest {

	@Before
	public void music() { // TEMP until the host knows the game's music
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(d -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void firstPlayShowsHelpThenDrivingClearsTheStagesAndTheLevel() {
		Host host = Host.start();
		try {
			assertTrue(host.waitForScreen(MainMenuScreen.class, 5000));
			tapInDialog(host, Assets.sprite40.bounds); // "no" on the first-launch welcome
			LevelScene2 play = startLevel(host, 0);
			assertEquals(3, host.dialogType());
			host.back();
			host.tap(300, 240); // skips the countdown
			assertTrue((Boolean) get(play, "countdownDone"));
			host.down(700, 240);
			assertTrue(waitFor(host, play, "stageNumber", 2, 30000));
			assertEquals(2, level(play).noOfLevel); // a stage cleared gives a life more
			while (host.dialogType() != 10 && host.waitForScreen(LevelScene2.class, 0))
				host.waitMs(100);
			host.up(700, 240);
			GameDialog score = (GameDialog) host.dialogFragment();
			SharedPreferences saved = host.prefs("MyPrefsFile");
			assertTrue(score.score > 0);
			assertEquals(score.score, score.levelId);
			assertEquals(score.score, saved.getInt("highscore1", 0));
			assertEquals(1, saved.getInt("levelcompleted", 0));
			tapInDialog(host, Assets.sprite12.bounds); // next
			assertNull(host.dialog());
			host.waitMs(200);
			assertEquals(2, LevelScene2.levelNumber);
			assertEquals(4, get(play, "stageNumber"));
		} finally {
			host.close();
		}
	}

	@Test
	public void crashAtTheLastLifeEndsTheGameWithAChanceLostUnlessPurchased() {
		Host host = started();
		try {
			startLevel(host, 0);
			crash(host);
			assertEquals(4, host.prefs("reviewInfo").getInt("chances", 0));
			host.prefs("reviewInfo").edit().putBoolean("purchased", true).commit();
			pickLevel(host, 0);
			crash(host);
			assertEquals(4, host.prefs("reviewInfo").getInt("chances", 0));
		} finally {
			host.close();
		}
	}

	/** Starts the game past its first launch, so no welcome or help dialog shows. */
	private static Host started() {
		RuntimeEnvironment.getApplication().getSharedPreferences("reviewInfo", 0).edit().putInt("launchcounter", 5).commit();
		return Host.start();
	}

	/** Reverses the truck of level 1 into the block behind it; at one life that ends the game. */
	private static void crash(Host host) {
		host.tap(300, 240);
		host.down(100, 300);
		assertTrue(host.waitForScreen(LevelSelectScreen.class, 20000));
		host.up(100, 300);
	}

	/** Play on the menu, then the level cell of the given position on level select. */
	private static LevelScene2 startLevel(Host host, int position) {
		assertTrue(host.waitForScreen(MainMenuScreen.class, 5000));
		RectF play = ((SpriteImage) get(host.screen(), "playButton")).bounds;
		host.tap(play.centerX(), play.centerY());
		assertTrue(host.waitForScreen(LevelSelectScreen.class, 3000));
		return pickLevel(host, position);
	}

	private static LevelScene2 pickLevel(Host host, int position) {
		host.waitMs(1200);
		View cell = ((GridView) get(host.screen(), "levelGrid")).getChildAt(position);
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		host.tap(at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f);
		assertTrue(host.waitForScreen(LevelScene2.class, 3000));
		return (LevelScene2) host.screen();
	}

	/** Taps the middle of a sprite's bounds in the view the game's dialog shows. */
	private static void tapInDialog(Host host, RectF bounds) {
		View view = ((ViewGroup) host.dialogFragment().getView()).getChildAt(0);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		host.tap(at[0] + bounds.centerX(), at[1] + bounds.centerY());
	}

	private static boolean waitFor(Host host, Object o, String field, Object value, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!value.equals(get(o, field)) && System.currentTimeMillis() < end)
			host.waitMs(50);
		return value.equals(get(o, field));
	}

	private static LevelScreen level(LevelScene2 play) {
		return (LevelScreen) get(play, "levelScreen");
	}

	private static Object get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}
}
