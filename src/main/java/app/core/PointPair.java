/*
 * Two-slot x and y coordinate arrays plus a count.
 */
package app.core;

public final class PointPair {

	public float[] coordsX = new float[2];
	public float[] coordsY = new float[2];
	public int count;

	public PointPair() {

	}
}
