package app.core;

public final class Manifold
{
    public Geometry.Sweep        localPointA;
    public Geometry.Sweep        localPointB;
    public Transform localXf    ;
    public Transform localPoint ;
    public boolean pointCount;

    /**
     * Every member is allocated here so callers can fill it in place. pointCount starts false.
     */
    public Manifold()
    {
        pointCount = false;

        localPointA = new Geometry.Sweep();
        localPointB = new Geometry.Sweep();

        localXf     = new Transform();
        localPoint  = new Transform();
    }
}
