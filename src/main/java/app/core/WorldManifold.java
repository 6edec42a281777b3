/*
 * solve reads a Board's shape tag, local normal (left), local point (right) and selected cells. It
 * maps them into world space with the two transforms and fills normal and points in place for
 * callers to read afterwards.
 */
package app.core;

import org.jbox2d.common.MathUtils;
import org.jbox2d.common.Vec2;

/**
 * Writes a world normal and up to two world points to normal and points. Each point lies midway
 * between the surfaces of the two shapes.
 */
public final class WorldManifold
{
    /**
     * Scratch vectors are reused by every call, so one manifold must not serve two calls at once.
     */
    private final Vec2 tempA;
    private final Vec2 tempB;

    public final Vec2 normal;
    /**
     * Only the first board.selected entries are written; with two slots, selected must not exceed
     * 2, and CIRCLES fills only the first.
     */
    public final Vec2[] points;

    public WorldManifold()
    {
        this.tempA = new Vec2();
        this.tempB = new Vec2();

        this.normal = new Vec2();
        this.points = new Vec2[2];

        for ( int i = 0; i < 2; i++ )
            this.points[i] = new Vec2();
    }

    /**
     * Each output point is the average of a point pushed out by one radius and a point pulled back
     * by the other.
     */
    public final void solve( final Board board, final Transform xfA, final float radiusA, final Transform xfB, final float radiusB )
    {
        // With no selected points nothing is written, and normal and points keep the previous
        // call's values.
        if ( board.selected == 0 ) return;

        switch ( board.shape )
        {
            case FACE_A:
            {
                // The face normal is rotated by A's rotation only, since a direction takes no
                // translation; planePoint is the face's reference point in world space.
                final Vec2 planePoint = this.tempA;
                Mat22.mul( xfA.rotation, board.left, this.normal );
                Transform.mulToOut( xfA, board.right, planePoint );

                final Vec2 clipPoint = this.tempB;

                for ( int j = 0; j < board.selected; j++ )
                {
                    Transform.mulToOut( xfB, board.cells[j].point, clipPoint );
                    // Example: normal (0,1), planePoint (0,0), clipPoint (0,0.3), radii 0.1 give
                    // separation 0.1-0.3 = -0.2.
                    float separation =  radiusA - ((clipPoint.x - planePoint.x) * this.normal.x + (clipPoint.y - planePoint.y) * this.normal.y);
                    // The clip point is projected onto the face plane and moved out by radiusA,
                    // giving (0,0.1) in the example, on A's surface.
                    final float clipPointX0 = this.normal.x * separation + clipPoint.x;
                    final float clipPointY0 = this.normal.y * separation + clipPoint.y;

                    // The clip point is pulled back along the normal by radiusB, giving (0,0.2),
                    // on B's surface.
                    final float clipPointX1 = -this.normal.x * radiusB + clipPoint.x;
                    final float clipPointY1 = -this.normal.y * radiusB + clipPoint.y;

                    // The midpoint of the two surface points is (0,0.15) in the example.
                    this.points[j].x = 0.5F * (clipPointX0 + clipPointX1);
                    this.points[j].y = 0.5F * (clipPointY0 + clipPointY1);
                }
                // Returns without flipping, so the normal keeps the direction of A's face normal.
                return;
            }

            case FACE_B:
            {
                final Vec2 planePoint = this.tempA;
                // The roles swap: the face and its normal come from B, and the clip points come
                // from A.
                Mat22.mul( xfB.rotation, board.left, this.normal );
                Transform.mulToOut( xfB, board.right, planePoint );

                final Vec2 clipPoint = this.tempB;

                for ( int j = 0; j < board.selected; j++ )
                {
                    Transform.mulToOut( xfA, board.cells[j].point, clipPoint );

                    // Distance to B's face, with radiusB and radiusA taking each other's places
                    // from FACE_A.
                    float separation = radiusB - ((clipPoint.x - planePoint.x) * this.normal.x + (clipPoint.y - planePoint.y) * this.normal.y );

                    final float clipPointX0  =  this.normal.x * separation  + clipPoint.x;
                    final float clipPointY0  =  this.normal.y * separation  + clipPoint.y;

                    final float clipPointX1  = -this.normal.x * radiusA + clipPoint.x;
                    final float clipPointY1  = -this.normal.y * radiusA + clipPoint.y;

                    this.points[j].x = 0.5F * (clipPointX1 + clipPointX0);
                    this.points[j].y = 0.5F * (clipPointY1 + clipPointY0);
                }

                // normal points from A to B
                this.normal.x = -this.normal.x;
                this.normal.y = -this.normal.y;
            }
            break;
            case CIRCLES:
            {
                final Vec2 pointA = this.tempA;
                final Vec2 pointB = this.tempB;

                this.normal.x = 1.0f;
                this.normal.y = 0.0f;

                // board.right holds A's centre and cells[0].point holds B's, each in its shape's
                // local frame.
                Transform.mulToOut( xfA, board.right, pointA );
                Transform.mulToOut( xfB, board.cells[0].point, pointB );

                // keep the default normal when both centres practically coincide
                if ( MathUtils.distanceSquared( pointA, pointB ) > 1.4210855e-14F )
                {
                    this.normal.x = pointB.x - pointA.x;
                    this.normal.y = pointB.y - pointA.y;
                    this.normal.normalize();
                }

                // Surface points facing each other: A's centre is pushed out along the normal and
                // B's pulled back. Example: A at (0,0) and B at (3,0), both radius 1, give (1,0)
                // and (2,0), midpoint (1.5,0).
                final float a0 = pointA.x + this.normal.x * radiusA;
                final float a1 = pointA.y + this.normal.y * radiusA;
                final float b0 = pointB.x - this.normal.x * radiusB;
                final float b1 = pointB.y - this.normal.y * radiusB;

                // return only one point
                this.points[0].x = 0.5F * ( a0 + b0 );
                this.points[0].y = 0.5F * ( a1 + b1 );
                return;
            }
        }
    }
}
