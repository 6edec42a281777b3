/*
 * Abstract ad source that builds a View for an AdSize, reports that size's width and height, and
 * says whether it is ready for an activity.
 */
package app.core;

import android.view.View;

import com.obralin.gameframework.impl.GameActivity;

public abstract class AdProvider {

	public enum AdSize {
		BANNER, RECTANGLE, INTERSTITIAL
	}

	public abstract View getView(GameActivity activity, AdSize size);

	public abstract int getWidth(AdSize size);

	public abstract int getHeight(AdSize size);

	public abstract boolean isReady(GameActivity activity);
}
