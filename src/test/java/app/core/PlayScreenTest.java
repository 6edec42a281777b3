package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.RectF;
import android.view.View;
import android.widget.GridView;

import com.obralin.daredrive.Host;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The play screen (PlayScreen) reached from the menu, with the level rules and dialogs it joins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayScreenTest {

	@Test
	public void firstPlayShowsHelpThenDrivingClearsTheStagesAndTheLevel() {
		Host host = Host.start();
		try {
			assertTrue(host.waitForScreen(MainMenuScreen.class, 5000));
			tapInDialog(host, Assets.firstTimeNoButton.bounds); // "no" on the first-launch welcome
			PlayScreen play = startLevel(host, 0);
			assertEquals(3, host.dialogType());
			host.back();
			drive(host, play);
			assertEquals(2, get(play, "stageNumber"));
			assertEquals(2, level(play).lives); // a stage cleared gives a life more
			drive(host, play);
			drive(host, play);
			GameDialog score = (GameDialog) host.dialogFragment();
			SharedPreferences saved = host.prefs("MyPrefsFile");
			assertTrue(score.score > 0);
			assertEquals(score.score, score.highScore);
			assertEquals(score.score, saved.getInt("highscore1", 0));
			assertEquals(1, saved.getInt("levelcompleted", 0));
			tapInDialog(host, Assets.nextLevelButton.bounds); // next
			assertNull(host.dialog());
			host.waitMs(200);
			assertEquals(2, PlayScreen.levelNumber);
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

	@Test
	public void crashBeforeTheLastLifeCostsALifeAndRestartsTheStage() {
		Host host = started();
		try {
			PlayScreen play = startLevel(host, 0);
			drive(host, play); // the release skips stage 2's countdown
			LevelScreen rules = level(play);
			LevelScene stage = rules.level;
			host.down(100, 300); // reverses into the block behind
			for (long end = System.currentTimeMillis() + 20000; rules.lives == 2 && System.currentTimeMillis() < end;)
				host.waitMs(50);
			host.up(100, 300);
			assertEquals(1, rules.lives);
			assertNotSame(stage, rules.level);
			assertSame(play, host.screen());
			assertEquals(2, get(play, "stageNumber"));
			drive(host, play);
			assertEquals(3, get(play, "stageNumber"));
		} finally {
			host.close();
		}
	}

	@Test
	public void pauseStopsThePlayUntilResumeAndRetryStartsTheLevelAgain() {
		Host host = started();
		try {
			PlayScreen play = startLevel(host, 0);
			host.tap(300, 240);
			host.tap(Assets.pauseButton.bounds.centerX(), Assets.pauseButton.bounds.centerY());
			assertEquals(1, host.dialogType());
			Object seconds = get(play, "elapsedSeconds");
			host.pause();
			host.resume(); // the play stays stopped behind the dialog
			host.waitMs(1500);
			assertEquals(seconds, get(play, "elapsedSeconds"));
			tapInDialog(host, Assets.resumeButton.bounds); // resume
			assertNull(host.dialog());
			host.waitMs(1500);
			assertTrue((Integer) get(play, "elapsedSeconds") > (Integer) seconds);
			float trainX = level(play).level.trainNode.motion.position.x; // the train stays in world units
			assertTrue(trainX >= -10 && trainX < 11);
			host.back();
			assertEquals(1, host.dialogType());
			tapInDialog(host, Assets.retryButton.bounds); // retry
			host.waitMs(300);
			assertNotSame(play, host.screen());
			assertEquals(1, get(host.screen(), "stageNumber"));
		} finally {
			host.close();
		}
	}

	@Test
	public void theEndScreenAfterTheLastLevelStaysUpUntilHome() {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putInt("levelcompleted", 19).commit();
		Host host = started();
		try {
			PlayScreen play = startLevel(host, 19);
			for (int tries = 0; tries < 6 && host.dialogType() != 10; tries++)
				drive(host, play); // stages 58 to 60; a crash restarts a stage
			assertEquals(10, host.dialogType());
			int best = host.prefs("MyPrefsFile").getInt("highscore20", 0);
			assertTrue(best > 0);
			tapInDialog(host, Assets.nextLevelButton.bounds); // next
			host.waitMs(2000);
			assertEquals(9, host.dialogType());
			assertEquals(best, host.prefs("MyPrefsFile").getInt("highscore20", 0));
			host.back();
			assertEquals(9, host.dialogType());
			tapInDialog(host, Assets.homeButton.bounds); // home
			assertTrue(host.waitForScreen(LevelSelectScreen.class, 2000));
			assertNull(host.dialog());
		} finally {
			host.close();
		}
	}

	/** Starts the game past its first launch, so no welcome or help dialog shows. */
	private static Host started() {
		RuntimeEnvironment.getApplication().getSharedPreferences("reviewInfo", 0).edit().putInt("launchcounter", 5).commit();
		Host host = Host.start();
		assertTrue(host.waitForScreen(MainMenuScreen.class, 5000));
		if (host.dialog() != null)
			host.back(); // closes the interstitial of a later launch
		return host;
	}

	/** Skips the countdown and holds the right half until the stage is cleared. */
	private static void drive(Host host, PlayScreen play) {
		Object stage = get(play, "stageNumber");
		host.tap(300, 240);
		assertTrue((Boolean) get(play, "countdownDone"));
		host.down(700, 240);
		for (long end = System.currentTimeMillis() + 30000; stage.equals(get(play, "stageNumber")) && host.dialogType() != 10
				&& System.currentTimeMillis() < end;)
			host.waitMs(50);
		host.up(700, 240);
	}

	/** Reverses the truck of level 1 into the block behind it; at one life that ends the game. */
	private static void crash(Host host) {
		host.tap(300, 240);
		host.down(100, 300);
		assertTrue(host.waitForScreen(LevelSelectScreen.class, 20000));
		host.up(100, 300);
	}

	/** Play on the menu, then the level cell of the given position on level select. */
	private static PlayScreen startLevel(Host host, int position) {
		assertTrue(host.waitForScreen(MainMenuScreen.class, 5000));
		RectF play = ((SpriteImage) get(host.screen(), "playButton")).bounds;
		host.tap(play.centerX(), play.centerY());
		assertTrue(host.waitForScreen(LevelSelectScreen.class, 3000));
		return pickLevel(host, position);
	}

	private static PlayScreen pickLevel(Host host, int position) {
		host.waitMs(1200);
		GridView grid = (GridView) get(host.screen(), "levelGrid");
		if (position > 0) {
			grid.setSelection(position);
			host.waitMs(300);
		}
		View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		host.tap(at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f);
		assertTrue(host.waitForScreen(PlayScreen.class, 3000));
		return (PlayScreen) host.screen();
	}

	/** Taps the middle of a sprite's bounds in the game's dialog, centred on the screen. */
	private static void tapInDialog(Host host, RectF bounds) {
		View window = host.dialog().getWindow().getDecorView();
		host.tap((Host.W - window.getWidth()) / 2 + bounds.centerX(), (Host.H - window.getHeight()) / 2 + bounds.centerY());
	}

	private static LevelScreen level(PlayScreen play) {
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
