package app.core;

import java.util.HashMap;
import org.jbox2d.common.Vec2;

/**
 * A pool of vectors.
 */
public final class VectorCache {
	/**
	 * Vector arrays keyed by an integer. The map starts empty.
	 */
	private final HashMap<Integer, Vec2[]> cache = new HashMap<Integer, Vec2[]>();
}
