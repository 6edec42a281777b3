package app.core;

/**
 * Node of a doubly linked list through prev and next; null ends the list.
 */
public final class ContactEdge {

	public Canvas2 other = null;
	public Fixture contact = null;

	public ContactEdge prev = null;
	public ContactEdge next = null;
}
