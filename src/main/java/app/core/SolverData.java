package app.core;

import org.jbox2d.common.Vec2;

/** What a joint solver reads and writes for one step: the time step and each body's position and velocity. */
public class SolverData
{
	public TimeStep step;
	public Position[] positions;
	public Velocity[] velocities;

	public static class TimeStep
	{
		public float dt;
		public float invDt;
		public float dtRatio;
		public boolean warmStarting;
	}

	/** Center of mass c and angle a. */
	public static class Position
	{
		public final Vec2 c = new Vec2();
		public float a;
	}

	/** Linear velocity v and angular speed w. */
	public static class Velocity
	{
		public final Vec2 v = new Vec2();
		public float w;
	}
}
