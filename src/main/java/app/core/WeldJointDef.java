package app.core;

import org.jbox2d.common.Vec2;

/** Definition of a WeldJoint: the anchor on each body, in that body's frame. */
public class WeldJointDef extends JointDef
{
	public final Vec2 localAnchorA = new Vec2();
	public final Vec2 localAnchorB = new Vec2();
}
