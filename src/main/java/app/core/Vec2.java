package app.core;

/** A 2D vector of the engine; dot, cross, crossToOut and the rest come from JBox2D's Vec2. */
public class Vec2 extends org.jbox2d.common.Vec2
{
    public Vec2()
    {
        super();
    }

    public Vec2( final float x, final float y )
    {
        super( x, y );
    }

    public Vec2( final org.jbox2d.common.Vec2 v )
    {
        super( v );
    }
}
