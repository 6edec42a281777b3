/*
 * Touch record with a position and a type code: 0 for down, 1 for up and 2 for dragged.
 */
package app.core;

public final class TouchEvent {
	public int x;
	public int y;
	public int type;

	public final String toString() {
		StringBuilder sb = new StringBuilder();
		switch (type) {
		case 0:
			sb.append("Touch Down");
			break;
		case 1:
			sb.append("Touch Up");
			break;
		case 2:
			sb.append("Touch Dragged");
			break;
		default:
			break;
		}

		// A literal 0 follows the label. For example, type 0 at (5, 7) prints "Touch Down0,5,7".
		sb.append(0);
		sb.append(",");
		sb.append(x);
		sb.append(",");
		sb.append(y);

		return sb.toString();
	}

}
