/*
 * Doubly linked list node joining a contact to its other body.
 */
package app.core;

public final class ContactEdge {

	public Body other = null;
	public Contact contact = null;

	public ContactEdge prev = null;
	public ContactEdge next = null;
}
