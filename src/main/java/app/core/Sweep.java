package app.core;

import org.jbox2d.common.MathUtils;
import org.jbox2d.common.Vec2;

/**
 * Motion of a body over one step: its center of mass moves from c0 to c and its angle from a0 to a.
 * localCenter is the center of mass in the body's frame.
 */
public class Sweep
{
	public final Vec2 localCenter = new Vec2();
	public final Vec2 c0 = new Vec2();
	public final Vec2 c = new Vec2();
	public float a0;
	public float a;

	/** The body's transform at the fraction beta (0..1) of the step. */
	public final void getTransform( final Transform xf, final float beta )
	{
		final float angle = ( 1.0f - beta ) * a0 + beta * a;
		xf.rotation.cos = MathUtils.cos( angle );
		xf.rotation.sin = MathUtils.sin( angle );
		xf.position.x = ( 1.0f - beta ) * c0.x + beta * c.x;
		xf.position.y = ( 1.0f - beta ) * c0.y + beta * c.y;
		xf.position.x -= xf.rotation.cos * localCenter.x - xf.rotation.sin * localCenter.y;
		xf.position.y -= xf.rotation.sin * localCenter.x + xf.rotation.cos * localCenter.y;
	}
}
