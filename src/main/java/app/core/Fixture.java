package app.core;

/**
 * A contact between two fixtures, handed to the level's onContact when it begins. A plain Fixture
 * is an overlap without contact points (a sensor); a touching contact is a ContactPoint.
 */
public class Fixture {

	public final ChildNode nodeA;
	public final ChildNode nodeB;

	Fixture(ChildNode nodeA, ChildNode nodeB) {
		this.nodeA = nodeA;
		this.nodeB = nodeB;
	}
}
