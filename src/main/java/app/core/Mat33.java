package app.core;

import org.jbox2d.common.Vec3;

/** A 3x3 matrix stored by columns. */
public class Mat33
{
	public final Vec3 col1 = new Vec3();
	public final Vec3 col2 = new Vec3();
	public final Vec3 col3 = new Vec3();

	/** out = A * v; out must not be v. */
	public static final void mul( final Mat33 A, final Vec3 v, final Vec3 out )
	{
		out.x = A.col1.x * v.x + A.col2.x * v.y + A.col3.x * v.z;
		out.y = A.col1.y * v.x + A.col2.y * v.y + A.col3.y * v.z;
		out.z = A.col1.z * v.x + A.col2.z * v.y + A.col3.z * v.z;
	}

	/** Solves this * out = b by Cramer's rule; a singular matrix gives zero. out must not be b. */
	public final void solve( final Vec3 b, final Vec3 out )
	{
		float det = dotCross( col1, col2, col3 );
		if ( det != 0.0f ) {
			det = 1.0f / det;
		}
		out.x = det * dotCross( b, col2, col3 );
		out.y = det * dotCross( col1, b, col3 );
		out.z = det * dotCross( col1, col2, b );
	}

	/** a . (b x c) */
	private static float dotCross( final Vec3 a, final Vec3 b, final Vec3 c )
	{
		return a.x * ( b.y * c.z - b.z * c.y ) + a.y * ( b.z * c.x - b.x * c.z ) + a.z * ( b.x * c.y - b.y * c.x );
	}
}
