/*
 * Measures the signed separation of two shapes, each posed by its sweep at a time t, along a
 * stored axis whose meaning depends on type. For POINTS the axis is used as is and both shapes
 * contribute a support vertex; for FACE_A or FACE_B the axis passes through that shape's rotation
 * and is paired with its transformed origin, while the other shape supplies the vertex. The caller
 * sets the sweeps, proxies, type, axis and origin first, then calls one solve overload to search
 * support vertices or the other to evaluate given ones. Both overloads overwrite the same scratch
 * fields, so an instance serves one caller at a time.
 */
package app.core;

import org.jbox2d.common.Vec2;

class SeparationSolver {
	 /// The local point for computing signed distance.
	 public final Vec2 origin = new Vec2();

	 /// The axis for computing signed distance.
	 public final Vec2 axis = new Vec2();

	 /**
	  * These must be set before either solve is called; each sweep writes its pose at time t into
	  * transformA or transformB.
	  */
	 public Sweep sweepA;
	 public Geometry.DistanceProxy proxyA;
	 public Sweep sweepB;
	 public Geometry.DistanceProxy proxyB;

	 // Returns the separation along the axis at time t and stores the
	 // support vertex indices of both shapes in cache.
	 public final float solve(int[] cache, float t)
	 {
	 	sweepA.getTransform(transformA, t);
	 	
	 	sweepB.getTransform(transformB, t);

	 	switch(type)
	 	{
	 	case POINTS:
	 	{
	 		Mat22.mulTransToOut(transformA.rotation, axis, projectedA);
	 		// B is queried with the flipped axis, which is restored afterwards.
	 		axis.x = -axis.x;
	 		axis.y = -axis.y;
	 		Mat22.mulTransToOut(transformB.rotation, axis, projectedB);
	 		axis.x = -axis.x;
	 		axis.y = -axis.y;
	 		// Support indices searched along projectedA and projectedB are written into cache for
	 		// the caller.
	 		cache[0] = proxyA.getSupport(projectedA);
	 		cache[1] = proxyB.getSupport(projectedB);

	 		Vec2 vertexA = proxyA.getVertex(cache[0]);
	 		transformedA.x = vertexA.x;
	 		transformedA.y = vertexA.y;
	 		Vec2 vertexB = proxyB.getVertex(cache[1]);
	 		transformedB.x = vertexB.x;
	 		transformedB.y = vertexB.y;

	 		Transform.mulToOut(transformA, transformedA, localPointA);
	 		Transform.mulToOut(transformB, transformedB, localPointB);

	 		// Worked example: A's point at (0,0), B's at (3,1) and axis (1,0) give 3; a negative
	 		// value means B lies behind A along the axis.
	 		localPointB.x -= localPointA.x;
	 		localPointB.y -= localPointA.y;
	 		return Vec2.dot(localPointB, axis);
	 	}
	 	
	 	case FACE_A:
	 	{
	 		Mat22.mul(transformA.rotation, axis, scratchDirection);
	 		Transform.mulToOut(transformA, origin, localPointA);

	 		// Flipping and then restoring scratchDirection leaves it as the face direction the dot
	 		// product below needs; skipping the restore would flip the sign of the result.
	 		scratchDirection.x = -scratchDirection.x;
	 		scratchDirection.y = -scratchDirection.y;
	 		Mat22.mulTransToOut(transformB.rotation, scratchDirection, projectedB);
	 		scratchDirection.x = -scratchDirection.x;
	 		scratchDirection.y = -scratchDirection.y;

	 		// Face A is described by origin rather than a vertex, so A has no support index to
	 		// report.
	 		cache[0] = -1;
	 		cache[1] = proxyB.getSupport(projectedB);

	 		Vec2 vertexB = proxyB.getVertex(cache[1]);
	 		transformedB.x = vertexB.x;
	 		transformedB.y = vertexB.y;
	 		Transform.mulToOut(transformB, transformedB, localPointB);

	 		localPointB.x -= localPointA.x;
	 		localPointB.y -= localPointA.y;
	 		return Vec2.dot(localPointB, scratchDirection);
	 	}

	 	case FACE_B:
	 	{
	 		Mat22.mul(transformB.rotation, axis, scratchDirection);
	 		Transform.mulToOut(transformB, origin, localPointB);

	 		scratchDirection.x = -scratchDirection.x;
	 		scratchDirection.y = -scratchDirection.y;
	 		Mat22.mulTransToOut(transformA.rotation, scratchDirection, projectedA);
	 		scratchDirection.x = -scratchDirection.x;
	 		scratchDirection.y = -scratchDirection.y;

	 		cache[1] = -1;
	 		cache[0] = proxyA.getSupport(projectedA);

	 		Vec2 vertexA = proxyA.getVertex(cache[0]);
	 		transformedA.x = vertexA.x;
	 		transformedA.y = vertexA.y;
	 		Transform.mulToOut(transformA, transformedA, localPointA);

	 		// Here the difference runs from B's face point to A's vertex, so a positive result
	 		// puts A on the side scratchDirection points to.
	 		localPointA.x -= localPointB.x;
	 		localPointA.y -= localPointB.y;
	 		return Vec2.dot(localPointA, scratchDirection);
	 	}

	 	// With assertions disabled, an unknown type returns zero separation and marks both indices
	 	// as -1.
	 	default:
	 		assert(false);

	 		cache[0] = -1;
	 		cache[1] = -1;
	 		return 0.0f;
	 	}
	 }
	 
	 // Returns the separation of the given vertices along the axis at time t.
	 public final float solve(int indexA, int indexB, float t)
	 {
	 	// No support search happens here; the caller's indices are used directly and nothing is
	 	// written back.
	 	sweepA.getTransform(transformA, t);
	 	sweepB.getTransform(transformB, t);

	 	switch(type)
	 	{
	 	case POINTS:
	 	{
	 		Mat22.mulTransToOut(transformA.rotation, axis, projectedA);
	 		axis.x = -axis.x;
	 		axis.y = -axis.y;
	 		Mat22.mulTransToOut(transformB.rotation, axis, projectedB);
	 		axis.x = -axis.x;
	 		axis.y = -axis.y;
	 		
	 		Vec2 vertexA = proxyA.getVertex(indexA);
	 		transformedA.x = vertexA.x;
	 		transformedA.y = vertexA.y;
	 		Vec2 vertexB = proxyB.getVertex(indexB);
	 		transformedB.x = vertexB.x;
	 		transformedB.y = vertexB.y;

	 		Transform.mulToOut(transformA, transformedA, localPointA);
	 		Transform.mulToOut(transformB, transformedB, localPointB);

	 		localPointB.x -= localPointA.x;
	 		localPointB.y -= localPointA.y;
	 		return Vec2.dot(localPointB, axis);
	 	}

	 	case FACE_A:
	 	{
	 		Mat22.mul(transformA.rotation, axis, scratchDirection);
	 		Transform.mulToOut(transformA, origin, localPointA);

	 		scratchDirection.x = -scratchDirection.x;
	 		scratchDirection.y = -scratchDirection.y;
	 		Mat22.mulTransToOut(transformB.rotation, scratchDirection, projectedB);
	 		scratchDirection.x = -scratchDirection.x;
	 		scratchDirection.y = -scratchDirection.y;

	 		Vec2 vertexB = proxyB.getVertex(indexB);
	 		transformedB.x = vertexB.x;
	 		transformedB.y = vertexB.y;
	 		Transform.mulToOut(transformB, transformedB, localPointB);

	 		localPointB.x -= localPointA.x;
	 		localPointB.y -= localPointA.y;
	 		return Vec2.dot(localPointB, scratchDirection);
	 	}

	 	case FACE_B:
	 	{
	 		Mat22.mul(transformB.rotation, axis, scratchDirection);
	 		Transform.mulToOut(transformB, origin, localPointB);

	 		scratchDirection.x = -scratchDirection.x;
	 		scratchDirection.y = -scratchDirection.y;
	 		Mat22.mulTransToOut(transformA.rotation, scratchDirection, projectedA);
	 		scratchDirection.x = -scratchDirection.x;
	 		scratchDirection.y = -scratchDirection.y;

	 		Vec2 vertexA = proxyA.getVertex(indexA);
	 		transformedA.x = vertexA.x;
	 		transformedA.y = vertexA.y;
	 		Transform.mulToOut(transformA, transformedA, localPointA);

	 		localPointA.x -= localPointB.x;
	 		localPointA.y -= localPointB.y;
	 		return Vec2.dot(localPointA, scratchDirection);
	 	}

	 	default:
	 		assert(false);
	 		return 0.0f;
	 	}
	 }
	 
	 /**
	  * Selects the branch in both solve methods; a null type makes the switch throw.
	  */
	 public ManifoldType type;
	 
	 /**
	  * Working storage overwritten by every solve call; values read from localPointA or
	  * localPointB hold only until the next call.
	  */
	 final Vec2 transformedA = new Vec2();
	 final Vec2 transformedB = new Vec2();
	 
	 final Vec2 localPointA = new Vec2();
	 final Vec2 localPointB = new Vec2();
	 final Vec2 scratchVector = new Vec2();
	 final Vec2 scratchNormal= new Vec2();
	 final Vec2 scratchDirection = new Vec2();
	 final Vec2 scratchRotation = new Vec2();
	 final Vec2 scratchOffset = new Vec2();
	 final Vec2 scratchPoint = new Vec2();
	 final Transform transformA = new Transform();
	 final Transform transformB = new Transform();
	 /**
	  * Directions passed to getSupport by the cache overload of solve.
	  */
	 private final Vec2 projectedA = new Vec2();
	 private final Vec2 projectedB = new Vec2();
}
