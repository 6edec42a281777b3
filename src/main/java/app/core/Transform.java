package app.core;

import org.jbox2d.common.Vec2;

/** A transform: a rotation followed by a translation. */
public class Transform
{
	public final Vec2 position = new Vec2();
	public final Mat22 rotation = new Mat22();

	/** out = rotation * v + position; out may be v. */
	public static final void mulToOut( final Transform xf, final Vec2 v, final Vec2 out )
	{
		Mat22.mul( xf.rotation, v, out );
		out.x += xf.position.x;
		out.y += xf.position.y;
	}
}
