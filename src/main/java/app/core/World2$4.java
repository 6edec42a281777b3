package app.core;

/**
 * Pool factory that produces new Mat22 objects. Its sizes are always 100 and 10.
 */
final class World2$4 extends ObjectPool {
	private World2 world;

	World2$4(World2 world, int initialSize, int growth) {super( 100,  10);
		this.world = world;
	}

	@Override
	protected final Object create() {
		return new Mat22();
	}
}
