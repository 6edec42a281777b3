/*
 * Robolectric tests that load level files into physics worlds and step them until contacts reach
 * the level rules. A host is started before each test and closed after it, and its main-menu
 * GameActivity supplies the context. One test checks every stage's truck, motors, single finish
 * body and moving bodies; the other drives a stage to its finish and then provokes a crash and a
 * puncture.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SlidingPaneLayout;

import com.obralin.daredrive.Host;
import com.obralin.gameframework.impl.GameActivity;

import java.lang.reflect.Field;

import org.jbox2d.common.Vec2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Level files loaded into physics worlds, and their contacts reaching the level rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelPhysicsTest {
	/** Entries of each stage's table in LevelScene.applyStartVelocities, stages 1 to 60. */
	private static final int[] MOVING = {1, 2, 3, 5, 4, 4, 2, 2, 3, 3, 6, 7, 6, 6, 6, 2, 2, 2, 5, 7, 6, 3, 2, 3, 3, 6, 7, 1, 2, 4,
			2, 5, 4, 3, 3, 3, 7, 4, 4, 3, 4, 5, 4, 4, 4, 3, 3, 4, 6, 7, 7, 7, 6, 8, 5, 6, 6, 3, 4, 5};

	private Host host;
	private GameActivity activity;

	@Before
	public void start() {
		host = Host.start();
		assertTrue(host.waitForScreen(MainMenuScreen.class, 5000));
		activity = (GameActivity) host.top();
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void everyStageLoadsWithTruckMotorsFinishAndItsMovingBodies() {
		// Stage 61 loads level 22 again on the changed screen size. The size is restored right
		// after construction, so later stages use the real one.
		for (int stage = 1; stage <= 61; stage++) {
			int w = SlidingPaneLayout.iF.screenWidth, h = SlidingPaneLayout.iF.screenHeight;
			if (stage == 61) { // level22s.json, read on a 400x240 screen
				SlidingPaneLayout.iF.screenWidth = 400;
				SlidingPaneLayout.iF.screenHeight = 240;
			}
			LevelScene level = new LevelScene(activity, null, stage == 61 ? 22 : stage, null, w, h);
			SlidingPaneLayout.iF.screenWidth = w;
			SlidingPaneLayout.iF.screenHeight = h;
			int finish = 0;
			// Counts the bodies tagged with code 20; each stage must have exactly one.
			for (Body node = level.world.firstNode; node != null; node = node.next)
				if (((ErrorCode) node.tag).code == 20)
					finish++;
			String at = "stage " + stage;
			assertEquals(at, 4, ((ErrorCode) LevelScene.truckNode.tag).code);
			assertNotNull(at, level.topNode.motor);
			assertNotSame(at, level.rearMotor1, level.rearMotor2);
			// rearMotor1 must be the motor of topNode or of rightNode, and rearMotor2 a different
			// object.
			assertTrue(at, level.rearMotor1 == level.topNode.motor || level.rearMotor1 == level.rightNode.motor);
			assertEquals(at, 1, finish);
			// Stage 61 is checked against stage 22's entry, which is at index 21.
			assertEquals(at, MOVING[stage == 61 ? 21 : stage - 1], level.movingNodes.size());
			if (stage == 1 || stage == 29)
				assertNotNull(at, level.trainNode);
		}
	}

	@Test
	public void finishHazardAndSpikeContactsReachTheLevelRules() throws Exception {
		// Driven by its rear motors, the truck goes right to the finish: stage complete, no crash, no life lost.
		LevelScreen screen = new LevelScreen(activity, null, 1, 1, null);
		screen.level_physics.init(screen);
		float x = LevelScene.truckNode.motion.position.x;
		// Up to 600 steps of 1/60 s, ten simulated seconds, driving both rear motors each step
		// until levelComplete is set.
		for (int i = 0; i < 600 && !screen.levelComplete; i++) {
			drive(screen.level.rearMotor1);
			drive(screen.level.rearMotor2);
			screen.step(1 / 60f, 8, 3);
		}
		assertTrue(screen.levelComplete);
		assertTrue(LevelScene.truckNode.motion.position.x > x + 5);
		assertFalse((Boolean) get(screen, "crashed"));
		assertEquals(1, screen.lives);

		// A hazard coming down on the truck's body: a crash.
		screen = new LevelScreen(activity, null, 1, 1, null);
		screen.level_physics.init(screen);
		Body hazard = screen.level.movingNodes.get(0);
		assertEquals(22, ((ErrorCode) hazard.tag).code);
		Vec2 truck = LevelScene.truckNode.motion.position;
		// The tag-22 hazard is placed 1.1 above the truck's centre, and up to 60 steps, one
		// second, are allowed for the contact to set crashed.
		hazard.setPosition(new Vec2(truck.x, truck.y + 1.1f));
		for (int i = 0; i < 60 && !(Boolean) get(screen, "crashed"); i++)
			screen.step(1 / 60f, 8, 3);
		assertTrue((Boolean) get(screen, "crashed"));
		assertFalse(screen.levelComplete);

		// A spike rising under a tyre punctures it (stage 16 tags the tyres' fixtures).
		screen = new LevelScreen(activity, null, 16, 6, null);
		screen.level_physics.init(screen);
		Body tyre = screen.level.topNode;
		// The first bounce body is moved under the tyre to y -3.35; the tyre's tag code turns to
		// 21 once it is punctured.
		screen.level.bounceNodes.get(0).setPosition(new Vec2(tyre.motion.position.x, -3.35f));
		for (int i = 0; i < 60 && ((ErrorCode) tyre.tag).code != 21; i++)
			screen.step(1 / 60f, 8, 3);
		assertEquals(21, ((ErrorCode) tyre.tag).code);
	}

	/** What the play screen does each frame while the right half is held. */
	private static void drive(RearMotor rear) {
		// Resets the motor, moves x 50 scaled units further up to a cap of 300, and sets y from
		// the size scale.
		rear.reset();
		rear.setX(Math.min(300, rear.x + 50 * SlidingPaneLayout.iF.scaleX));
		rear.setY(8 + 60 * SlidingPaneLayout.iF.sizeScale);
	}

	/**
	 * Reads a private field such as crashed by reflection.
	 */
	private static Object get(Object o, String name) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
