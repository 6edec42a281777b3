/*
 * Definition data for a revolute joint. It holds the joint type, two local anchors, a reference
 * angle, lower and upper angle limits, and motor torque and speed. The constructor sets the type
 * to REVOLUTE, zeroes every number and turns off both the limit and the motor.
 */
package app.core;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

public final class RevoluteJointDef extends JointDef {
	public boolean enableLimit;
	public boolean enableMotor;
	public float lowerAngle;
	public Vec2 localAnchorA;

	public Vec2 localAnchorB;

	public float maxMotorTorque;

	public float motorSpeed;

	public float referenceAngle;
	public float upperAngle;

	public RevoluteJointDef() {
		type = JointType.REVOLUTE;
		// Each anchor starts at its body's local origin.
		localAnchorA = new Vec2(0.0F, 0.0F);
		localAnchorB = new Vec2(0.0F, 0.0F);
		referenceAngle = 0.0f;
		lowerAngle = 0.0f;
		upperAngle = 0.0f;
		maxMotorTorque = 0.0f;
		motorSpeed = 0.0f;
		enableLimit = false;
		enableMotor = false;
	}

}
