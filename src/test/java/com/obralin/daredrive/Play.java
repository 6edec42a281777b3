package com.obralin.daredrive;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the game and plays a script of player actions (-Dscript=FILE), one a line:
 * tap X Y, down X Y, move X Y, up X Y, tilt X Y Z, back, wait MS, later MIN, shot FILE.png, pause, resume,
 * relaunch.
 * After each action it prints the screen, the dialog shown, and what the device showed or did.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		String script = System.getProperty("script");
		if (script == null)
			throw new IllegalArgumentException("give the script with -Dscript=FILE");
		Host host = Host.start();
		try {
			print("start", host);
			for (String line : Files.readAllLines(Paths.get(script))) {
				String[] a = line.trim().split("\\s+");
				if (a[0].isEmpty() || a[0].startsWith("#"))
					continue;
				switch (a[0]) {
				case "tap": host.tap(f(a[1]), f(a[2])); break;
				case "down": host.down(f(a[1]), f(a[2])); break;
				case "move": host.move(f(a[1]), f(a[2])); break;
				case "up": host.up(f(a[1]), f(a[2])); break;
				case "tilt": host.tilt(f(a[1]), f(a[2]), f(a[3])); break;
				case "back": host.back(); break;
				case "wait": host.waitMs(Long.parseLong(a[1])); break;
				case "later": host.later(Long.parseLong(a[1])); break;
				case "shot": host.shot(a[1]); break;
				case "pause": host.pause(); break;
				case "resume": host.resume(); break;
				case "relaunch": host.relaunch(); break;
				default: throw new IllegalArgumentException("unknown action: " + line);
				}
				print(line.trim(), host);
			}
		} finally {
			host.close();
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	private static void print(String action, Host host) {
		StringBuilder out = new StringBuilder("> ").append(action).append("\n  activity: ")
				.append(host.top().getClass().getSimpleName()).append(", screen: ")
				.append(host.screen() == null ? "none" : host.screen().getClass().getSimpleName());
		Dialog d = host.dialog();
		if (d != null) {
			DialogFragment f = host.dialogFragment();
			out.append(", dialog: ").append(f != null ? f.getClass().getSimpleName() : d.getClass().getSimpleName());
			if (host.dialogType() >= 0)
				out.append(" type ").append(host.dialogType());
		}
		for (String e : host.events())
			out.append("\n  ").append(e);
		System.out.println(out);
	}
}
