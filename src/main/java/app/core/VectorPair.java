/*
 * Holds two private vectors and a float, all starting at zero.
 */
package app.core;

import org.jbox2d.common.Vec2;

public final class VectorPair {

	private Vec2 first = new Vec2();
	private Vec2 second = new Vec2();
	private float value = 0.0f;

	public VectorPair() {
	}
}
