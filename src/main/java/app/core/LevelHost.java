package app.core;

import org.jbox2d.common.Vec2;

/**
 * The level's view of the screen: projects world positions to screen coordinates through its
 * listener's game context.
 */
public final class LevelHost {

	private final BaseContactListener listener;

	LevelHost(BaseContactListener listener) {
		this.listener = listener;
	}

	/** Writes the screen position of the world point in to out. */
	public void project(Vec2 in, Vec2 out) {
		listener.gameContext.transform(in, out);
	}
}
