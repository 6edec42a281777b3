/*
 * Maps world points to view coordinates. It subtracts the view position, applies the rotation
 * matrix that setView builds from an angle, optionally applies flip, then adds a fixed offset. The
 * constructor starts the matrix at identity.
 */
package app.core;

import org.jbox2d.common.Vec2;
import unnamed.GameCallbacks.Marker;

public class ViewTransform implements Marker {
	public void setView(float x, float y, float a) {
		this.state.position.x = x;
		this.state.position.y = y;
		Mat2.setAngle(a, this.state.matrix);
	}
	
	/**
	 * Transforms point to local coordinates.
	 */
	public final void transform(Vec2 point, Vec2 out) {
		// For example, with the identity matrix, position (2,3), offset (100,50) and flip off,
		// point (5,7) maps to (103,54).
		out.x = point.x - state.position.x;
		out.y = point.y - state.position.y;
		state.matrix.multiply(out, out);
		
		if (flipped)
			flip.multiply(out, out);
		
		out.x += state.offset.x;
		out.y += state.offset.y;
	}
	
	public static final class ViewState {
		public final Mat2 matrix = new Mat2();
		public final Vec2 position = new Vec2();
		public final Vec2 offset = new Vec2();
	}
	
	public ViewState state = new ViewState();
	public boolean flipped = false;
	
	/**
	 * Holds 1 and -1 on its diagonal.
	 */
	private final Mat2 flip = new Mat2(1, 0, 0, -1);
	private final Mat2 inverseMatrix;
	private final Mat2 scratchA, scratchB;

	public ViewTransform() {
		// inverse of the flip matrix; a singular matrix yields a zero determinant factor
		float a = flip.col1.x;
		float b = flip.col2.x;
		float c = flip.col1.y;
		float d = flip.col2.y;
		Mat2 inverse = new Mat2();
		// For flip, det is -1, so the computed inverse equals flip itself.
		float det = a * d - b * c;
		if (det != 0.0f) {
			det = 1.0f / det;
		}
		inverse.col1.x = det * d;
		inverse.col2.x = -det * b;
		inverse.col1.y = -det * c;
		inverse.col2.y = det * a;
		inverseMatrix = inverse;
		scratchA = new Mat2();
		scratchB = new Mat2();
		
		// start with the identity matrix
		Mat2 matrix = state.matrix;
		matrix.col1.x = 1.0f;
		matrix.col2.x = 0.0f;
		matrix.col1.y = 0.0f;
		matrix.col2.y = 1.0f;
	}
}
