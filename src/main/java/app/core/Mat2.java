package app.core;

import org.jbox2d.common.Vec2;

/**
 * A 2x2 matrix held by its columns.
 */
public final class Mat2 {

	public final Vec2 col1 = new Vec2();
	public final Vec2 col2 = new Vec2();

	public Mat2() {
	}

	/** Entries in row order: a11, a12, a21, a22. */
	public Mat2(float a11, float a12, float a21, float a22) {
		col1.x = a11;
		col2.x = a12;
		col1.y = a21;
		col2.y = a22;
	}

	/** Makes m the rotation by angle radians. */
	public static void setAngle(float angle, Mat2 m) {
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		m.col1.x = c;
		m.col2.x = -s;
		m.col1.y = s;
		m.col2.y = c;
	}

	/** out = this * v; v and out may be the same vector. */
	public void multiply(Vec2 v, Vec2 out) {
		float x = col1.x * v.x + col2.x * v.y;
		float y = col1.y * v.x + col2.y * v.y;
		out.x = x;
		out.y = y;
	}
}
