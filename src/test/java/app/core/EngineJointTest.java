/*
 * Unit tests for the weld and rope joints, run on a hand-built SolverData of two bodies at 60
 * steps per second. Each test sets the velocities and positions directly and then calls the
 * joint's init, velocity and position steps in the order a solver would.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.SolverData;
import org.jbox2d.dynamics.TimeStep;
import org.jbox2d.dynamics.contacts.Position;
import org.jbox2d.dynamics.contacts.Velocity;
import org.junit.Before;
import org.junit.Test;

public class EngineJointTest {
	private final SolverData data = new SolverData();

	@Before
	public void setUp() {
		data.step = new TimeStep();
		data.step.inv_dt = 60f;
		data.step.dtRatio = 1f;
		data.positions = new Position[] { new Position(), new Position() };
		data.velocities = new Velocity[] { new Velocity(), new Velocity() };
	}

	/**
	 * Wraps a fresh JBox2D body and sets its solver index and inverse mass and inertia by hand; an
	 * inverse mass and inertia of 0 keep a body from moving.
	 */
	private static Body body(int index, float invMass, float invI) {
		Body body = new Body(new org.jbox2d.dynamics.World(new Vec2()).createBody(new org.jbox2d.dynamics.BodyDef()));
		body.index = index;
		body.invMass = invMass;
		body.invI = invI;
		return body;
	}

	private void move(float vAx, float wA, float vBy, float wB) {
		data.velocities[0].v.set(vAx, 0f);
		data.velocities[0].w = wA;
		data.velocities[1].v.set(0f, vBy);
		data.velocities[1].w = wB;
	}

	// Anchors at (1,0) from A and (-1,0) from B: the anchor points move apart at (vB - wB) - (vA + wA) in y.
	private void assertWeldHeld() {
		Velocity a = data.velocities[0], b = data.velocities[1];
		assertEquals(0f, b.v.x - a.v.x, 1e-4f);
		assertEquals(0f, b.v.y - b.w - a.v.y - a.w, 1e-4f);
		assertEquals(0f, b.w - a.w, 1e-4f);
	}

	@Test
	public void weldStopsRelativeMotionAndWarmStartsWithTheSummedImpulse() {
		WeldJointDef def = new WeldJointDef();
		def.bodyA = body(0, 1f, 1f);
		def.bodyB = body(1, 1f, 1f);
		def.localAnchorA.set(1f, 0f);
		def.localAnchorB.set(-1f, 0f);
		WeldJoint joint = new WeldJoint(null, def);
		// B's centre at (2,0) puts both anchors at (1,0), so the weld starts with no position
		// error.
		data.positions[1].c.set(2f, 0f);
		data.step.warmStarting = true;

		// vA=(0.5,0), wA=0.2, vB=(0,1), wB=0.5: before solving, the anchors separate at -0.5 in x
		// and 1-0.5-0-0.2=0.3 in y, and the relative spin is 0.3.
		move(0.5f, 0.2f, 1f, 0.5f);
		joint.initVelocityConstraints(data);
		joint.solveVelocityConstraints(data);
		assertWeldHeld();

		// Same state next step: the warm start alone must cancel the motion again.
		move(0.5f, 0.2f, 1f, 0.5f);
		joint.initVelocityConstraints(data);
		assertWeldHeld();
	}

	@Test
	public void ropePullsATautBodyBackToMaxLength() {
		RopeJointDef def = new RopeJointDef();
		def.bodyA = body(0, 0f, 0f);
		def.bodyB = body(1, 1f, 1f);
		def.maxLength = 1f;
		RopeJoint joint = new RopeJoint(null, def);
		// B starts at 1.1, past maxLength 1, and moves outward at 2. The velocity solve must stop
		// it, and the position solve must pull it back to 1 while the static A stays at the
		// origin.
		data.positions[1].c.set(1.1f, 0f);
		data.velocities[1].v.set(2f, 0f);

		joint.initVelocityConstraints(data);
		joint.solveVelocityConstraints(data);
		assertEquals(0f, data.velocities[1].v.x, 1e-5f);

		joint.solvePositionConstraints(data);
		assertEquals(1f, data.positions[1].c.x, 1e-5f);
		assertEquals(0f, data.positions[0].c.x, 0f);
	}
}
