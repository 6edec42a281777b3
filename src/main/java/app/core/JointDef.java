package app.core;

import org.jbox2d.common.Vec2;

/** Definition of a PulleyJoint: an anchor on each body and the longest distance allowed between them. */
public class JointDef extends Joint2
{
	public final Vec2 groundAnchorA = new Vec2();
	public final Vec2 groundAnchorB = new Vec2();
	public float maxLength;
}
