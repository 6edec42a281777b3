/*
 * Pairs a bounding box with a fixture and two integers.
 */
package app.core;

public final class ShapeProxy {

	final BoundingBox aabb = new BoundingBox();
	int width;
	int index;
	Fixture shape;
}
