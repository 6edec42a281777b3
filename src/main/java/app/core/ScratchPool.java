package app.core;

import java.util.ArrayDeque;
import org.jbox2d.common.Vec2;
import org.jbox2d.common.Vec3;

/**
 * Scratch objects for the solvers, taken from WorldPool's pools. Each get hands out one object, and
 * pushVec2, pushMat22 and pushVec3 give back that many of the latest Vec2, Mat22 and Vec3; reset
 * gives back everything still out. Values are left as they were, so callers set every field they
 * read.
 */
public final class ScratchPool
{
	private static final WorldPool world = new WorldPool();
	private static final ArrayDeque<Object> vecs = new ArrayDeque<Object>();
	private static final ArrayDeque<Object> vec3s = new ArrayDeque<Object>();
	private static final ArrayDeque<Object> mat22s = new ArrayDeque<Object>();
	private static final ArrayDeque<Object> mat33s = new ArrayDeque<Object>();

	public static Vec2 getVec2()
	{
		return (Vec2) take( world.vecs, vecs );
	}

	public static Vec3 getVec3()
	{
		return (Vec3) take( world.vec3s, vec3s );
	}

	public static Mat22 getMat22()
	{
		return (Mat22) take( world.mat22s, mat22s );
	}

	public static Mat33 getMat33()
	{
		return (Mat33) take( world.mat33s, mat33s );
	}

	public static void pushVec2( final int count )
	{
		give( world.vecs, vecs, count );
	}

	public static void pushMat22( final int count )
	{
		give( world.mat22s, mat22s, count );
	}

	public static void pushVec3( final int count )
	{
		give( world.vec3s, vec3s, count );
	}

	public static void reset()
	{
		give( world.vecs, vecs, vecs.size() );
		give( world.vec3s, vec3s, vec3s.size() );
		give( world.mat22s, mat22s, mat22s.size() );
		give( world.mat33s, mat33s, mat33s.size() );
	}

	private static Object take( final ObjectPool pool, final ArrayDeque<Object> out )
	{
		final Object o = pool.acquire();
		out.push( o );
		return o;
	}

	@SuppressWarnings( "unchecked" )
	private static void give( final ObjectPool pool, final ArrayDeque<Object> out, final int count )
	{
		for ( int i = 0; i < count; i++ ) {
			pool.release( out.pop() );
		}
	}
}
