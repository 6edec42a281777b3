package app.core;

/** The engine's math helpers (cos, sin, sqrt, abs, max, clamp, distanceSquared) from JBox2D's MathUtils. */
public class MathUtils extends org.jbox2d.common.MathUtils
{
}
