/*
 * Abstract shape with a count setter, named parameter lookup, a kind, and a filter interface.
 */
package app.core;

public abstract class Shape
{
    public interface Filter
    {
        boolean accept();
    }

    abstract public void setCount( final int count );

    abstract public ShapeParameter getParameter( final String name );

    abstract public ShapeKind getType ( );
}
