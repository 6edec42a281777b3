package app.core;

import org.jbox2d.collision.shapes.MassData;

public abstract class ShapeBase
{
    abstract public ShapeBase copy();

    /**
     * Delegates to copy without calling super.clone, so subclasses need not implement Cloneable.
     */
    @Override
    public Object clone()
    {
        return copy();
    }

    /**
     * Fixed at construction, while radius stays writable.
     */
    public final ShapeType shapeType;
    public float radius;

    public ShapeBase( final ShapeType shapeType )
    {
        super();
        this.shapeType = shapeType;
    }

    abstract public int  getChildCount();

    // Given a transform, compute the axis aligned bounding box for a child shape.
    // @param aabb returns the axis aligned box.
    // @param xf the world transform of the shape.
    // @param childIndex the child shape index
    abstract public void computeAABB( final BoundingBox aabb, final Transform xf, final int childIndex );

    // Compute the mass data of this shape for the given density.
    abstract public void computeMass( final MassData massData, final float density );
}
