/*
 * Holder for two distance proxies, two transforms and a flag, all allocated up front so callers
 * fill them in place.
 */
package app.core;

public final class Manifold
{
    public Geometry.DistanceProxy        localPointA;
    public Geometry.DistanceProxy        localPointB;
    public Transform localXf    ;
    public Transform localPoint ;
    public boolean pointCount;

    public Manifold()
    {
        pointCount = false;

        localPointA = new Geometry.DistanceProxy();
        localPointB = new Geometry.DistanceProxy();

        localXf     = new Transform();
        localPoint  = new Transform();
    }
}
