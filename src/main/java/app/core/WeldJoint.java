/*
 * Joins two bodies rigidly using jbox2d solver data. initVelocityConstraints caches body indices,
 * local centers, inverse masses and inertias, the world anchor arms and the inverted 3x3 effective
 * mass, then warm-starts with the scaled accumulated impulse or clears it.
 * solveVelocityConstraints applies the impulse that cancels relative anchor velocity and relative
 * spin, and solvePositionConstraints recomputes the arms, solves against the anchor gap and angle
 * difference, shifts positions and reports whether both errors are within slop. The solve methods
 * read the fields cached by init, so init must run first in each step. Temporaries come from
 * ScratchPool and are pushed back by count.
 */
package app.core;

import org.jbox2d.common.MathUtils;
import org.jbox2d.common.Settings;
import org.jbox2d.common.Vec2;
import org.jbox2d.common.Vec3;
import org.jbox2d.dynamics.SolverData;

public final class WeldJoint extends Joint  {
	// Solver shared
	private final Vec2 localAnchorA;
	private final Vec2 localAnchorB;
	private float impulseTotal;
	private float angularTotal;
	private float biasTotal;
	// Solver temp
	private int indexA;
	private int indexB;
	/**
	 * Anchor arms from each body's center of mass rotated into world frame; set in init and read
	 * by the velocity solve, while the position solve computes its own.
	 */
	private final Vec2 rA = new Vec2();
	private final Vec2 rB = new Vec2();
	private float invMassA;
	private float invMassB;
	private float invInertiaA;
	private float invInertiaB;
	private float scratchA;
	private float scratchB;
	/**
	 * Inverse of K, rebuilt by each init and reused by every velocity iteration of that step.
	 */
	private final Mat33 mass = new Mat33();

	private final Vec2 centerA = new Vec2();
	private final Vec2 centerB = new Vec2();

	/**
	 * Accumulated impulse: x and y are linear, z is angular. It persists across steps so the next
	 * init can warm-start from it.
	 */
	private final Vec3 impulse;
	
	protected WeldJoint(WorldPool world, WeldJointDef def) {
		super(world, def);
		localAnchorA = new Vec2(def.localAnchorA);
		localAnchorB = new Vec2(def.localAnchorB);
		
		impulseTotal = 0;

		angularTotal = 0;
		biasTotal = 0;
		impulse = new Vec3();
		impulse.x = 0;
		impulse.y = 0;
		impulse.z = 0;

	}

	@Override
	public final void initVelocityConstraints(SolverData data) {
		indexA = bodyA.index;
		indexB = bodyB.index;
		centerA.x = bodyA.sweep.localCenter.x;
		centerA.y = bodyA.sweep.localCenter.y;
		centerB.x = bodyB.sweep.localCenter.x;
		centerB.y = bodyB.sweep.localCenter.y;
		invMassA = bodyA.invMass;
		invMassB = bodyB.invMass;
		invInertiaA = bodyA.invI;
		invInertiaB = bodyB.invI;

		float aA = data.positions[indexA].a;
		Vec2 vA = data.velocities[indexA].v;
		float wA = data.velocities[indexA].w;

		float aB = data.positions[indexB].a;
		Vec2 vB = data.velocities[indexB].v;
		float wB = data.velocities[indexB].w;


		final Mat22 qA = ScratchPool.getMat22();
		final Mat22 qB = ScratchPool.getMat22();
		final Vec2 temp = ScratchPool.getVec2();
		
		qA.cos = MathUtils.cos(aA);
		qA.sin = MathUtils.sin(aA);
		qB.cos = MathUtils.cos(aB);
		qB.sin = MathUtils.sin(aB);

		temp.x = localAnchorA.x;
		temp.y = localAnchorA.y;
		temp.x -= centerA.x;
		temp.y -= centerA.y;
		Mat22.mul(qA, temp, rA);

		temp.x = localAnchorB.x;
		temp.y = localAnchorB.y;
		temp.x -= centerB.x;
		temp.y -= centerB.y;
		Mat22.mul(qB, temp, rB);

		final float mA = invMassA, mB = invMassB;
		final float iA = invInertiaA, iB = invInertiaB;

		Mat33 K = ScratchPool.getMat33();
		// K maps a 3D impulse to the velocity change at the anchors; with rA=(0,1), rB=(0,0),
		// mA=mB=1, iA=1 this entry is 1+1+1 = 3 and col3.x is -1.
		K.col1.x = mA + mB + rA.y * rA.y * iA + rB.y * rB.y * iB;
		K.col2.x = -rA.y * rA.x * iA - rB.y * rB.x * iB;
		K.col3.x = -rA.y * iA - rB.y * iB;
		K.col1.y = K.col2.x;
		K.col2.y = mA + mB + rA.x * rA.x * iA + rB.x * rB.x * iB;
		K.col3.y = rA.x * iA + rB.x * iB;
		K.col1.z = K.col3.x;
		K.col2.z = K.col3.y;
		K.col3.z = iA + iB;

		// Invert the symmetric matrix K into mass.
		final float a0 = K.col2.y * K.col3.z - K.col2.z * K.col3.y;
		final float a1 = K.col2.z * K.col3.x - K.col2.x * K.col3.z;
		final float a2 = K.col2.x * K.col3.y - K.col2.y * K.col3.x;

		// When K is singular det stays 0, so every mass entry becomes 0 and the velocity solve
		// applies no impulse.
		float det =  ( K.col1.x * a0 + K.col1.y * a1 + K.col1.z * a2 );
		if (det != 0.0f) {
			det = 1.0f / det;
		}
		final float a00 = K.col1.x;
		final float a01 = K.col2.x;
		final float a02 = K.col3.x;
		final float a10 = K.col2.y;
		final float a11 = K.col3.y;
		final float a12 = K.col3.z;
		mass.col1.x = det * (a10 * a12 - a11 * a11);
		mass.col1.y = det * (a02 * a11 - a01 * a12);
		mass.col1.z = det * (a01 * a11 - a02 * a10);
		mass.col2.x = mass.col1.y;
		mass.col2.y = det * (a00 * a12 - a02 * a02);
		mass.col2.z = det * (a02 * a01 - a00 * a11);
		mass.col3.x = mass.col1.z;
		mass.col3.y = mass.col2.z;
		mass.col3.z = det * (a00 * a10 - a01 * a01);

		scratchA=0;
		scratchB=0;
		// Scaling by dtRatio adapts last step's impulse to a changed time step; impulse.x 2 with
		// dtRatio 0.5 becomes 1 before it is applied.
		if (data.step.warmStarting) {
			Vec2 P = ScratchPool.getVec2();
			impulse.x *= data.step.dtRatio;
			impulse.y *= data.step.dtRatio;
			impulse.z *= data.step.dtRatio;

			P.x = this.impulse.x;
			P.y = this.impulse.y;

			vA.x -= mA * P.x;
			vA.y -= mA * P.y;
			wA -= iA *(Vec2.cross(rA, P)+this.impulse.z) ;

			vB.x +=mB * P.x;
			vB.y +=mB * P.y;
			wB +=iB * (Vec2.cross(rB, P)+this.impulse.z) ;
			
			ScratchPool.pushVec2(1);
		} else {
			impulse.x = 0;
			impulse.y = 0;
			impulse.z = 0;
		}

		// Angular speeds are local copies and must be stored back, whereas vA and vB are
		// references into data.velocities and were changed in place.
		data.velocities[indexA].w = wA;
		data.velocities[indexB].w = wB;
		
		// Returns temp; P was already returned inside the warm-start branch.
		ScratchPool.pushVec2(1);
		
		ScratchPool.pushMat22(2);
		ScratchPool.reset();
	}

	@Override
	public final void solveVelocityConstraints(SolverData data) {
		Vec2 vA = data.velocities[indexA].v;
		float wA = data.velocities[indexA].w;
		Vec2 vB = data.velocities[indexB].v;
		float wB = data.velocities[indexB].w;

		float mA = invMassA, mB = invMassB;
		float iA = invInertiaA, iB = invInertiaB;

		Vec2 wRA = ScratchPool.getVec2();
		Vec2 cdot = ScratchPool.getVec2();
		Vec2 P = ScratchPool.getVec2();

		
		// cdot ends as vB + wB×rB − vA − wA×rA, the velocity of anchor B relative to anchor A.
		Vec2.crossToOut(wA, rA, wRA);
		Vec2.crossToOut(wB, rB, cdot);
		cdot.x += vB.x;
		cdot.y += vB.y;
		cdot.x -= vA.x;
		cdot.y -= vA.y;
		cdot.x -= wRA.x;
		cdot.y -= wRA.y;
		

		// This is the relative velocity at the anchors plus the relative angular speed. The
		// negated product with mass is the impulse that cancels it.
		Vec3 cdot3 = ScratchPool.getVec3();
		cdot3.x = cdot.x;
		cdot3.y = cdot.y;
		cdot3.z = wB - wA;
		Vec3 sol = ScratchPool.getVec3();
		Mat33.mul(mass, cdot3, sol);
		
		sol.x = -sol.x;
		sol.y = -sol.y;
		sol.z = -sol.z;
		// Each iteration's correction is added to the running total that later steps warm-start
		// from.
		impulse.addLocal(sol);

		P.x = sol.x;
		P.y = sol.y;
	
		vA.x -= mA * P.x;
		vA.y -= mA * P.y;
		wA -= iA * (Vec2.cross(rA, P) + sol.z);

		vB.x += mB * P.x;
		vB.y += mB * P.y;
		wB += iB * (Vec2.cross(rB, P) + sol.z);

		ScratchPool.pushVec3(2);
		data.velocities[indexA].w = wA;
		data.velocities[indexB].w = wB;
		ScratchPool.pushVec2(3);
	}

	@Override
	public final boolean solvePositionConstraints(SolverData data) {
		Vec2 cA = data.positions[indexA].c;
		float aA = data.positions[indexA].a;
		Vec2 cB = data.positions[indexB].c;
		float aB = data.positions[indexB].a;
		

		final Mat22 qA = ScratchPool.getMat22();
		final Mat22 qB = ScratchPool.getMat22();
		qA.cos = MathUtils.cos(aA);
		qA.sin = MathUtils.sin(aA);
		qB.cos = MathUtils.cos(aB);
		qB.sin = MathUtils.sin(aB);

		float mA = invMassA, mB = invMassB;
		float iA = invInertiaA, iB = invInertiaB;

		Vec2 temp = ScratchPool.getVec2();
		temp.x = localAnchorA.x;
		temp.y = localAnchorA.y;
		temp.x -= centerA.x;
		temp.y -= centerA.y;
		// These locals shadow the rA and rB fields, so the arms cached for the velocity phase are
		// left as they were.
		Vec2 rA = ScratchPool.getVec2();
		Mat22.mul(qA, temp, rA);

		temp.x = localAnchorB.x;
		temp.y = localAnchorB.y;
		temp.x -= centerB.x;
		temp.y -= centerB.y;
		Vec2 rB = ScratchPool.getVec2();
		Mat22.mul(qB, temp, rB);

		Mat33 K = ScratchPool.getMat33();
		K.col1.x = mA + mB + rA.y * rA.y * iA + rB.y * rB.y * iB;
		K.col2.x = -rA.y * rA.x * iA - rB.y * rB.x * iB;
		K.col3.x = -rA.y * iA - rB.y * iB;
		K.col1.y = K.col2.x;
		K.col2.y = mA + mB + rA.x * rA.x * iA + rB.x * rB.x * iB;
		K.col3.y = rA.x * iA + rB.x * iB;
		K.col1.z = K.col3.x;
		K.col2.z = K.col3.y;
		K.col3.z = iA + iB;

		final Vec2 C = ScratchPool.getVec2();
		// C is the gap between the world anchors; cA=(0,0), rA=(1,0), cB=(3,0), rB=(-1,0) gives
		// C=(1,0) and a positionError of 1.
		C.x = cB.x + rB.x - cA.x - rA.x;
		C.y = cB.y + rB.y - cA.y - rA.y;
		float aC = aB - aA;

		// Both errors are measured before this iteration's correction, so the returned flag
		// describes the state going in, not the corrected positions.
		float positionError = MathUtils.sqrt(C.x * C.x + C.y * C.y);
		float angularError = MathUtils.abs(aC);

		Vec3 C3 = ScratchPool.getVec3();
		Vec3 sol = ScratchPool.getVec3();
		C3.x = C.x;
		C3.y = C.y;
		C3.z = aC;
		// K is solved directly here instead of reusing mass, because the arms were recomputed from
		// the current angles.
		K.solve(C3,sol);
		sol.x  = -sol.x;
		sol.y  = -sol.y;
		sol.z  = -sol.z;
		
		Vec2 P = ScratchPool.getVec2();
		P.x = sol.x;
		P.y = sol.y;

		// cA and cB are references into data.positions and change in place; the angles are locals
		// and are written back below.
		cA.x -= mA * P.x;
		cA.y -= mA * P.y;
		aA -= (Vec2.cross(rA, P) + sol.z)*iA;

		cB.x += mB * P.x;
		cB.y += mB * P.y;
		aB +=iB *(Vec2.cross(rB, P) + sol.z);

		ScratchPool.pushVec3(2);
		data.positions[indexA].a = aA;
		data.positions[indexB].a = aB;
		
		ScratchPool.pushVec2(5);
		
		
		ScratchPool.pushMat22(2);
		ScratchPool.reset();

		// Solved once both errors are within tolerance.
		return positionError <= Settings.linearSlop && angularError <= Settings.angularSlop;
	}

}
