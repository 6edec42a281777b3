package app.core;

/**
 * A contact between two fixtures, handed to the level's onContact when it begins. A plain Contact
 * is an overlap without contact points (a sensor); a touching contact is a ContactPoint.
 */
public class Contact {

	public final Fixture fixtureA;
	public final Fixture fixtureB;

	Contact(Fixture fixtureA, Fixture fixtureB) {
		this.fixtureA = fixtureA;
		this.fixtureB = fixtureB;
	}
}
