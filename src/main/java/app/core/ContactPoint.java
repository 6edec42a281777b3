package app.core;

/**
 * A contact whose fixtures touch at one or more points.
 */
public final class ContactPoint extends Contact {

	ContactPoint(Fixture fixtureA, Fixture fixtureB) {
		super(fixtureA, fixtureB);
	}
}
