/*
 * Mutable record of two contact points, a distance and a type code.
 */
package app.core;

import org.jbox2d.common.Vec2;

public final class Collision
{
    public final Vec2 contactA;
    public final Vec2 contactB;

    public float distance;
    public int type;

    public Collision()
    {
        contactA = new Vec2();
        contactB = new Vec2();
    }
}
