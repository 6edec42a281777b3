package app.core;

/**
 * A contact between two fixtures, handed to the level's onContact when it begins. A plain Contact
 * is an overlap without contact points (a sensor); a touching contact is a ContactPoint.
 */
public class Contact {

	public final Fixture nodeA;
	public final Fixture nodeB;

	Contact(Fixture nodeA, Fixture nodeB) {
		this.nodeA = nodeA;
		this.nodeB = nodeB;
	}
}
