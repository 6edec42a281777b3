package app.core;

/** A 3D vector of the engine; addLocal and the rest come from JBox2D's Vec3. */
public class Vec3 extends org.jbox2d.common.Vec3
{
	public Vec3()
	{
		super();
	}
}
