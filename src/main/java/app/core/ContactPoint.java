package app.core;

/**
 * A contact whose fixtures touch at one or more points.
 */
public final class ContactPoint extends Fixture {

	ContactPoint(ChildNode nodeA, ChildNode nodeB) {
		super(nodeA, nodeB);
	}
}
