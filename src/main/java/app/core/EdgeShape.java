/*
 * Implements a two-point edge shape for the physics code. computeAABB turns both end points into
 * world space through a transform's cos/sin rotation and position. computeMass gives the shape a
 * midpoint centre with zero mass and inertia. copy makes an independent EdgeShape with the same
 * values; clone simply returns copy, and getChildCount reports a single child.
 */
package app.core;

import org.jbox2d.collision.shapes.MassData;
import org.jbox2d.common.Settings;
import org.jbox2d.common.Vec2;

public final class EdgeShape extends ShapeBase {
	@Override
	public final Object clone(){
		return this.copy();
	}

	public EdgeShape() {
		super(ShapeType.EDGE);
		// The polygon skin radius pads every box that computeAABB produces.
		radius = Settings.polygonRadius;
	}

	@Override
	public final int getChildCount() {
		return 1;
	}

	@Override
	public final void computeAABB(BoundingBox aabb, Transform ctx, int childIndex) {
		Vec2 lower = aabb.lowerBound;
		Vec2 upper = aabb.upperBound;
		Mat22 rot = ctx.rotation;
		// Each end point is rotated by cos/sin, then shifted by the position. For example, start
		// (0,0), end (2,0), a 90 degree rotation and position (1,1) give (1,1) and (1,3).
		float v1x = rot.cos * startPoint.x - rot.sin * startPoint.y + ctx.position.x;
		float v1y = rot.sin * startPoint.x + rot.cos * startPoint.y + ctx.position.y;
		float v2x = rot.cos * endPoint.x - rot.sin * endPoint.y + ctx.position.x;
		float v2y = rot.sin * endPoint.x + rot.cos * endPoint.y + ctx.position.y;

		lower.x = v1x < v2x ? v1x : v2x;
		lower.y = v1y < v2y ? v1y : v2y;
		upper.x = v1x > v2x ? v1x : v2x;
		upper.y = v1y > v2y ? v1y : v2y;

		// Padding by radius after the min/max step widens the box on all four sides.
		lower.x -= radius;
		lower.y -= radius;

		upper.x += radius;
		upper.y += radius;
	}

	@Override
	public final void computeMass(MassData massData, float density) {
		massData.mass = 0.0f;
		massData.center.x = startPoint.x;	
		massData.center.y = startPoint.y;
		massData.center.x += endPoint.x;
		massData.center.y += endPoint.y;
		massData.center.x *= 0.5F;
		massData.center.y *= 0.5F;
		massData.I = 0.0f;
	}

	@Override
	public final ShapeBase copy() {
		// The constructor sets radius itself, so the copied radius has to be assigned after it.
		EdgeShape result = new EdgeShape();
		result.radius = radius;
		result.flagA = flagA;
		result.flagB = flagB;
		result.offset.x = offset.x;
		result.offset.y = offset.y;
		result.startPoint.x = startPoint.x;
		result.startPoint.y = startPoint.y;
		result.endPoint.x = endPoint.x;
		result.endPoint.y = endPoint.y;
		result.tangent.x = tangent.x;
		result.tangent.y = tangent.y;
		return result;
	}

	public final Vec2 startPoint 	= new Vec2();

	public final Vec2 endPoint 		= new Vec2();

	public final Vec2 offset 		= new Vec2();

	public final Vec2 tangent 		= new Vec2();

	public boolean flagA = false;

	public boolean flagB = false;

	private final Vec2 scratch = new Vec2();
}
