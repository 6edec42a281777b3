package app.core;

import org.jbox2d.common.Vec2;

/** A rotation, stored as the cosine and sine of its angle. */
public class Mat22
{
	public float cos = 1;
	public float sin = 0;

	/** out = q * v; out may be v. */
	public static final void mul( final Mat22 q, final Vec2 v, final Vec2 out )
	{
		final float x = q.cos * v.x - q.sin * v.y;
		out.y = q.sin * v.x + q.cos * v.y;
		out.x = x;
	}

	/** out = transpose(q) * v, the inverse rotation; out may be v. */
	public static final void mulTransToOut( final Mat22 q, final Vec2 v, final Vec2 out )
	{
		final float x = q.cos * v.x + q.sin * v.y;
		out.y = -q.sin * v.x + q.cos * v.y;
		out.x = x;
	}
}
