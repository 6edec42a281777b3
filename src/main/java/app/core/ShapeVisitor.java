/*
 * Callback interface whose single method receives a Fixture to act on.
 */
package app.core;

public interface ShapeVisitor {
	
	public void visit(Fixture fixture);
}
