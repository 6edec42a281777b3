package app.core;

import android.view.View;

/**
 * Holds an ad view and the dispatcher whose handler runs its callbacks. AnimationEnd, posted when
 * an animation is over, calls onAnimationEnd, which subclasses override to act on it.
 */
public class Controller {
	public ChartboostHelper dispatcher;
	public View view;

	public void onAnimationEnd(Callback show, boolean shown) {
	}

	public final class AnimationEnd implements Runnable {
		private final Callback show;
		private final boolean shown;

		public AnimationEnd(Callback show, boolean shown) {
			this.show = show;
			this.shown = shown;
		}

		public void run() {
			onAnimationEnd(show, shown);
		}
	}
}
