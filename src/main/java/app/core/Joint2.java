package app.core;

/** What every joint definition holds: its type and the two bodies it joins. */
public class Joint2
{
	public JointType type;
	public Body bodyA;
	public Body bodyB;
}
