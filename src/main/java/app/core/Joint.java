package app.core;

import org.jbox2d.dynamics.SolverData;

/** A constraint between two bodies, solved once per step on velocities and then on positions. */
public abstract class Joint
{
	protected final Body bodyA;
	protected final Body bodyB;

	protected Joint( final WorldPool world, final JointDef def )
	{
		bodyA = def.bodyA;
		bodyB = def.bodyB;
	}

	public abstract void initVelocityConstraints( SolverData data );

	public abstract void solveVelocityConstraints( SolverData data );

	/** Returns true once the joint's position error is within tolerance. */
	public abstract boolean solvePositionConstraints( SolverData data );
}
