package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obralin.daredrive.Host;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The play screen (LevelScene2) reached from the menu, with the level rules and dialogs it joins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayScreenTest {

	@Test
	public void firstPlayShowsHelpThenTheStageIsDrivenToItsFinish() {
		Host host = Host.start();
		try {
			tapInDialog(host, Assets.sprite40.bounds); // "no" on the first-launch welcome
			LevelScene2 play = startLevel(host, 0);
			assertEquals(3, host.dialogType());
			host.back();
			host.tap(300, 240); // skips the countdown
			assertTrue((Boolean) get(play, "countdownDone"));
			host.down(700, 240);
			assertTrue(waitFor(host, play, "stageNumber", 2, 30000));
			host.up(700, 240);
			assertEquals(2, level(play).noOfLevel); // a stage cleared gives a life more
		} finally {
			host.close();
		}
	}

	@Test
	public void pauseResumeAndRetry() {
		Host host = started();
		try {
			LevelScene2 play = startLevel(host, 0);
			host.tap(300, 240);
			host.tap(Assets.sprite01.bounds.centerX(), Assets.sprite01.bounds.centerY());
			assertEquals(1, host.dialogType());
			int seconds = play.getElapsedSeconds();
			host.waitMs(1500);
			assertEquals(seconds, play.getElapsedSeconds());
			tapInDialog(host, Assets.sprite05.bounds); // resume
			assertNull(host.dialog());
			host.waitMs(1500);
			assertTrue(play.getElapsedSeconds() > seconds);
			host.back();
			assertEquals(1, host.dialogType());
			tapInDialog(host, Assets.sprite44.bounds); // retry
			host.waitMs(300);
			assertNotSame(play, host.screen());
			assertTrue(host.screen() instanceof LevelScene2);
			assertEquals(1, get(host.screen(), "stageNumber"));
		} finally {
			host.close();
		}
	}

	/** Starts the game past its first launch, so no welcome or help dialog shows. */
	private static Host started() {
		RuntimeEnvironment.getApplication().getSharedPreferences("reviewInfo", 0).edit().putInt("launchcounter", 5).commit();
		return Host.start();
	}

	/** Play on the menu, then the level cell of the given position on level select. */
	private static LevelScene2 startLevel(Host host, int position) {
		assertTrue(host.waitForScreen(MainMenuScreen.class, 5000));
		RectF play = ((SpriteImage) get(host.screen(), "playButton")).bounds;
		host.tap(play.centerX(), play.centerY());
		assertTrue(host.waitForScreen(LevelSelectScreen.class, 3000));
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
