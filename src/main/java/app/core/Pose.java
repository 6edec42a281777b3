/*
 * Holds a 2D position, starting at the origin, and an angle starting at zero.
 */
package app.core;

import org.jbox2d.common.Vec2;

public final class Pose
{
    private Vec2  position = new Vec2();
    private float angle    = 0.0f;
}
