/*
 * Callback that receives two shape proxies reported as being in contact.
 */
package app.core;

public interface ContactListener {

	public void onContact(ShapeProxy a, ShapeProxy b);
}
