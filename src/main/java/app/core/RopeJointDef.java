package app.core;

import org.jbox2d.common.Vec2;

/** Definition of a RopeJoint: an anchor on each body and the longest distance allowed between them. */
public class RopeJointDef extends JointDef
{
	public final Vec2 localAnchorA = new Vec2();
	public final Vec2 localAnchorB = new Vec2();
	public float maxLength;
}
