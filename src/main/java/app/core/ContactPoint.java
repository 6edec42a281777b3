package app.core;

/**
 * A contact whose fixtures touch at one or more points.
 */
public final class ContactPoint extends Contact {

	ContactPoint(Fixture nodeA, Fixture nodeB) {
		super(nodeA, nodeB);
	}
}
