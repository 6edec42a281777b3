/*
 * Contract for a broad-phase store that maps integer proxy ids to boxes and shape data, with
 * create, destroy, move and box queries.
 */
package app.core;

import org.jbox2d.common.Vec2;

public interface BroadPhase
{
    ShapeProxy getProxy( final int proxyId );

    BoundingBox getAabb(int proxyId);

    int createProxy( final BoundingBox aabb, final ShapeProxy userData );
    void destroyProxy( final int proxyId );
    void moveProxy( final Displacement displacement, final BoundingBox bounds );
    boolean queryAABB( final int proxyId, final BoundingBox aabb, final Vec2 output );
}
