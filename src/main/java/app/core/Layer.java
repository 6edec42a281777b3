package app.core;

/**
 * A drawing layer of the world's view, with its draw flags in drawFlags (1 shapes, 2 joints).
 */
public class Layer {

	protected int drawFlags;

	public Layer(GameContext context) {
	}
}
