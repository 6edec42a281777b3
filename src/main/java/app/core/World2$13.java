package app.core;

/**
 * Pool factory that produces new Vec3 objects. Its sizes are always 100 and 10.
 */
final class World2$13 extends ObjectPool {
	private World2 world;

	World2$13(World2 world, int initialSize, int growth) {
		super( 100,  10);
		this.world = world;
	}

	@Override
	protected final Object create() {
		return new Vec3();
	}
}
