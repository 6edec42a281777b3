/*
 * Circle collision shape that computes its world bounding box and mass data from a local center
 * and radius, and can copy itself, which clone also uses.
 */
package app.core;

import org.jbox2d.collision.shapes.MassData;
import org.jbox2d.common.MathUtils;
import org.jbox2d.common.Vec2;

public final class CircleShape extends ShapeBase {

	public final Vec2 localCenter = new Vec2();

	@Override
	public final Object clone() {
		return copy();
	}

	public CircleShape() {
		super(ShapeType.CIRCLE);
		radius = 0.0f;
	}
	
	@Override
	public final int getChildCount() {
		return 1;
	}

	@Override
	public final void computeAABB(BoundingBox aabb, Transform transform,
			int childIndex) {
		Mat22 mat = transform.rotation;
		Vec2 vec = transform.position;
		// The local center is rotated by the transform's cos and sin and then moved by its
		// position: center (1,0) with cos 0 and sin 1 at the origin gives (0,1), so the box spans
		// (-r,1-r) to (r,1+r).
		float cx = mat.cos * localCenter.x - mat.sin * localCenter.y + vec.x;
		float cy = mat.sin * localCenter.x + mat.cos * localCenter.y + vec.y;
		aabb.lowerBound.x = cx - radius;
		aabb.lowerBound.y = cy - radius;
		aabb.upperBound.x = cx + radius;
		aabb.upperBound.y = cy + radius;
	}

	@Override
	public final void computeMass(MassData massData, float density) {
		massData.mass = MathUtils.PI * density * radius * radius;
		massData.center.x = localCenter.x;
		massData.center.y = localCenter.y;

		// Inertia about the body origin is the disc term, half of m times r squared, plus m times
		// the squared distance of the center from the origin.
		massData.I = massData.mass
				* (0.5f * radius * radius + (localCenter.x * localCenter.x + localCenter.y * localCenter.y));
	}

	@Override
	public final ShapeBase copy() {
		CircleShape shape = new CircleShape();
		shape.localCenter.x = localCenter.x;
		shape.localCenter.y = localCenter.y;
		shape.radius = radius;
		return shape;
	}
}
