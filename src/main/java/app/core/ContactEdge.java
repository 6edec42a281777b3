package app.core;

/**
 * Node of a doubly linked list through prev and next; null ends the list.
 */
public final class ContactEdge {

	public Fixture other = null;
	public Canvas2 contact = null;

	public ContactEdge prev = null;
	public ContactEdge next = null;
}
