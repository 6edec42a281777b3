package app.core;

import org.jbox2d.dynamics.joints.JointType;

/** What every joint definition holds: its type and the two bodies it joins. */
public class JointDef
{
	public JointType type;
	public Body bodyA;
	public Body bodyB;
}
