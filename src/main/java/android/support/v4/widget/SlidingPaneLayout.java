package android.support.v4.widget;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The game's own screen-metrics holder (not the support library's pane layout, which r7 does not have).
 */
public class SlidingPaneLayout {

	public static final class iF {
		public static int screenWidth;
		public static int screenHeight;
		public static DisplayMetrics displayMetrics;
		public static float scaleX;
		public static float scaleY;
		public static float sizeScale;
		public static float bitmapScale;
		public static String imageFolder = "images";
		public static String defaultImageFolder = "images/default";
		public static int designHeight;
		public static int sizeDesignHeight;

		/**
		 * Reads the display size, long side as width, and the scale factors against the 1280x720 design
		 * (designHeight and sizeDesignHeight are the 720 reference heights set by MainActivity).
		 */
		public iF(Activity activity) {
			displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
			screenHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
			scaleX = screenWidth / 1280f;
			scaleY = screenHeight / (float) designHeight;
			sizeScale = screenHeight / (float) sizeDesignHeight;
			bitmapScale = sizeScale;
		}
	}
}
