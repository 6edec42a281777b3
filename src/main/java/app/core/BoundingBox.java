/*
 * Axis-aligned box held as two corner vectors, with a union of two boxes and a perimeter.
 */
package app.core;

import org.jbox2d.common.Vec2;

public final class BoundingBox
{
    /**
     * The fields are final, but the vectors are mutable; combine overwrites them in place.
     */
    public final Vec2 lowerBound;
    public final Vec2 upperBound;

    public BoundingBox()
    {
        lowerBound = new Vec2();
        upperBound = new Vec2();
    }

    /**
     * Each component reads only the same component of both inputs, so this may be one of the
     * arguments. Example: (0,0)-(1,1) and (2,-1)-(3,0) give (0,-1)-(3,1).
     */
    public final void combine( final BoundingBox aabb1, final BoundingBox aabb2 )
    {
        this.lowerBound.x = aabb1.lowerBound.x < aabb2.lowerBound.x ? aabb1.lowerBound.x : aabb2.lowerBound.x;
        this.lowerBound.y = aabb1.lowerBound.y < aabb2.lowerBound.y ? aabb1.lowerBound.y : aabb2.lowerBound.y;
        this.upperBound.x = aabb1.upperBound.x > aabb2.upperBound.x ? aabb1.upperBound.x : aabb2.upperBound.x;
        this.upperBound.y = aabb1.upperBound.y > aabb2.upperBound.y ? aabb1.upperBound.y : aabb2.upperBound.y;
    }

    public final float getPerimeter()
    {
        // Twice width plus height: for (0,-1)-(3,1), 2*(3+2) gives 10.
        return (this.upperBound.x - this.lowerBound.x + this.upperBound.y - this.lowerBound.y) * 2.0F;
    }

    @Override
    public final String toString()
    {
        return "AABB[" + this.lowerBound + " . " + this.upperBound + "]";
    }
}
