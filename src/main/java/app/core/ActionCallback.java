/*
 * Single-method callback whose perform() runs an action with no arguments or result.
 */
package app.core;

public interface ActionCallback {
	public void perform();
}
