package app.core;

import android.support.v4.widget.SlidingPaneLayout;

import com.obralin.gameframework.impl.GameActivity;
import org.jbox2d.common.Vec2;

/**
 * The play viewport: world metres to screen pixels, scale pixels a metre on the 720-pixel-high
 * reference screen, world origin at the screen centre, y up.
 */
public final class GameContext extends ViewTransform {

	public GameContext(GameActivity activity, float scale) {
		float s = scale * SlidingPaneLayout.iF.sizeScale;
		state.matrix.col1.x = s;
		state.matrix.col2.y = s;
		state.offset.x = SlidingPaneLayout.iF.screenWidth / 2.0f;
		state.offset.y = SlidingPaneLayout.iF.screenHeight / 2.0f;
		flipped = true;
	}

	/** Returns the screen position of a world point. */
	public Vec2 project(Vec2 point) {
		Vec2 out = new Vec2();
		transform(point, out);
		return out;
	}
}
