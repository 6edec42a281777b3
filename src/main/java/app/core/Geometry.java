package app.core;

import org.jbox2d.common.Vec2;

public class Geometry
{
	/** A convex shape for distance queries: its vertices and the count of those in use. */
	public static class DistanceProxy
	{
		public Vec2[] vertices = new Vec2[0];
		public int count;

		/** Index of the vertex farthest along d. */
		public final int getSupport( final Vec2 d )
		{
			int best = 0;
			float bestValue = Vec2.dot( vertices[0], d );
			for ( int i = 1; i < count; i++ ) {
				final float value = Vec2.dot( vertices[i], d );
				if ( value > bestValue ) {
					best = i;
					bestValue = value;
				}
			}
			return best;
		}

		public final Vec2 getVertex( final int index )
		{
			return vertices[index];
		}
	}
}
