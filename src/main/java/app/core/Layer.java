package app.core;

/**
 * A drawing layer of the world's view. priority holds its draw flags (1 shapes, 2 joints).
 */
public class Layer {

	protected int priority;

	public Layer(GameContext context) {
	}
}
