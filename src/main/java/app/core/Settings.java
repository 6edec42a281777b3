/*
 * Keeps global game settings as mutable static fields with their defaults; scaleLimit is set once
 * by rounding a literal up.
 */
package app.core;

public final class Settings {

	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static boolean hintsEnabled = true;
	public static int maxLevels = 10;
	public static boolean showAds = true;
	public static final int scaleLimit = (int)Math.ceil(57119.86598277577);

	public static float gravityScale = 2.4674013f;

}
