package app.core;

import org.jbox2d.dynamics.joints.Joint;
import org.jbox2d.dynamics.joints.RevoluteJoint;
import org.jbox2d.dynamics.joints.WheelJoint;

/**
 * A rear-wheel motor joint (revolute or wheel joint). offset, x and speed are its motor speed
 * (rad/s, positive drives right); setSpeed and setY set its maximum motor torque.
 */
public final class RearMotor {

	public float offset;
	public float x;
	public float speed;

	final Joint joint;

	RearMotor(Joint joint) {
		this.joint = joint;
		float s = joint instanceof RevoluteJoint ? ((RevoluteJoint) joint).getMotorSpeed() : ((WheelJoint) joint).getMotorSpeed();
		offset = x = speed = s;
	}

	/** Sets the motor speed. */
	public void setOffset(float s) {
		offset = x = speed = s;
		if (joint instanceof RevoluteJoint)
			((RevoluteJoint) joint).setMotorSpeed(s);
		else
			((WheelJoint) joint).setMotorSpeed(s);
	}

	public void setX(float s) {
		setOffset(s);
	}

	/** Sets the maximum motor torque. */
	public void setSpeed(float torque) {
		if (joint instanceof RevoluteJoint)
			((RevoluteJoint) joint).setMaxMotorTorque(torque);
		else
			((WheelJoint) joint).setMaxMotorTorque(torque);
	}

	public void setY(float torque) {
		setSpeed(torque);
	}

	/** Turns the motor on (waking both bodies). */
	public void reset() {
		if (joint instanceof RevoluteJoint)
			((RevoluteJoint) joint).enableMotor(true);
		else
			((WheelJoint) joint).enableMotor(true);
	}

	/** Hands a speed written straight into the field on to the joint (before a step). */
	void sync() {
		if (speed != x)
			setOffset(speed);
	}
}
