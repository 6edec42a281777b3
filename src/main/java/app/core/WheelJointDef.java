/*
 * Holds wheel joint setup: type WHEEL, origin and offset at zero, and axis defaulting to the unit
 * x direction (1, 0).
 */
package app.core;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

/**
 * Joint that simulates a wheel.
 */
public final class WheelJointDef extends JointDef {

	public final Vec2 origin = new Vec2();

	public final Vec2 offset = new Vec2();

	public final Vec2 axis = new Vec2();

	private boolean initialized;

	private float elapsedTime;

	private float timeAccumulator;

	public WheelJointDef() {
		type = JointType.WHEEL;
		axis.x = 1;
		axis.y = 0;

		initialized = false;
		elapsedTime = 0.0f;
		timeAccumulator = 0.0f;
	}
}
