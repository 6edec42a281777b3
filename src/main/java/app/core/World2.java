package app.core;

/** Owns the pools of scratch math objects the solvers borrow. */
public class World2
{
	final ObjectPool vecs = new World2$12( this, 100, 10 );
	final ObjectPool vec3s = new World2$13( this, 100, 10 );
	final ObjectPool mat22s = new World2$4( this, 100, 10 );
	final ObjectPool mat33s = new World2$5( this, 100, 10 );
}
