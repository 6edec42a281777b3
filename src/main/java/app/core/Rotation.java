package app.core;

/** Screen rotation of the ad views. */
public final class Rotation {
	public enum Angle {
		ANGLE_0,
		ANGLE_90,
		ANGLE_180,
		ANGLE_270
	}
}
