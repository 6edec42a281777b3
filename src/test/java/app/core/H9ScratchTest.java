package app.core;

import com.obralin.daredrive.Host;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H9ScratchTest {
	@Test
	public void t() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("reviewInfo", 0).edit().putInt("launchcounter", 5).commit();
		Host host = Host.start();
		host.waitForScreen(MainMenuScreen.class, 5000);
		if (host.dialog() != null) host.back();
		host.waitMs(500);
		host.tap(86, 190);
		host.waitMs(1500);
		host.tap(213, 170);
		host.waitMs(1000);
		LevelScene2 play = (LevelScene2) host.screen();
		host.tap(300, 240);
		host.down(700, 240);
		for (int i = 0; i < 300 && (Integer) get(play, "stageNumber") == 1; i++) host.waitMs(50);
		p("cleared", play);
		host.up(700, 240);
		p("up", play);
		host.waitMs(500);
		p("500", play);
		host.tap(300, 240);
		p("tap", play);
		host.down(100, 300);
		for (int i = 0; i < 10; i++) { host.waitMs(500); p("down", play); }
		host.close();
	}
	static void p(String s, LevelScene2 play) throws Exception {
		LevelScreen ls = (LevelScreen) get(play, "levelScreen");
		System.out.println("H9 " + s + " stage=" + get(play, "stageNumber") + " cd=" + get(play, "countdownDone") + " R=" + play.swipedRight
			+ " ML=" + get(play, "movingLeft") + " SL=" + get(play, "swipeLeft") + " x=" + ls.level.rearLayer1.x + " joint=" + ((org.jbox2d.dynamics.joints.RevoluteJoint) ls.level.rearLayer1.joint).getMotorSpeed()
			+ " pivot=" + LevelScene.pivotNode.position.x + " awake=" + LevelScene.pivotNode.b.isAwake() + " lives=" + ls.noOfLevel
			+ " worldSame=" + (ls.level_physics == ls.level.world) + " pivotInWorld=" + (LevelScene.pivotNode.b.getWorld() == ls.level_physics.w));
	}
	static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(o); } catch (NoSuchFieldException e) {}
		}
		throw new IllegalArgumentException(name);
	}
}
