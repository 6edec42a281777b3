package app.core;

import org.jbox2d.common.Vec2;

/** Mass, center of mass and rotational inertia of a shape. */
public class MassData
{
	public float mass;
	public final Vec2 center = new Vec2();
	public float inertia;
}
