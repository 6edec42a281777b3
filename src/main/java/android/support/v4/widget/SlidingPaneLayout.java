package android.support.v4.widget;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The game's own screen-metrics holder (not the support library's pane layout, which r7 does not have).
 */
public class SlidingPaneLayout {

	public static final class iF {
		public static int Ć;
		public static int ć;
		public static DisplayMetrics ċ;
		public static float Ą;
		public static float ą;
		public static float ȃ;
		public static float Ȋ;
		public static String ˮ͍ = "images";
		public static String 岱 = "images/default";
		public static int ˮ͈;
		public static int 櫯;

		/**
		 * Reads the display size, long side as width, and the scale factors against the 1280x720 design
		 * (ˮ͈ and 櫯 are the 720 reference heights set by MainActivity).
		 */
		public iF(Activity activity) {
			ċ = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(ċ);
			Ć = Math.max(ċ.widthPixels, ċ.heightPixels);
			ć = Math.min(ċ.widthPixels, ċ.heightPixels);
			Ą = Ć / 1280f;
			ą = ć / (float) ˮ͈;
			ȃ = ć / (float) 櫯;
			Ȋ = ȃ;
		}
	}
}
