/*
 * Keeps the pools of reusable math objects that the solvers borrow through ScratchPool. Each pool
 * is an ObjectPool subclass whose create override builds one new object of its type. ScratchPool's
 * single static WorldPool reads the four fields below, acquiring objects as they are handed out
 * and releasing them when they are pushed back or reset.
 */
package app.core;

import org.jbox2d.common.Vec2;
import org.jbox2d.common.Vec3;

/** Owns the pools of scratch math objects the solvers borrow. */
public class WorldPool
{
	final ObjectPool vecs = new Vec2Pool( this, 100, 10 );
	final ObjectPool vec3s = new Vec3Pool( this, 100, 10 );
	final ObjectPool mat22s = new Mat22Pool( this, 100, 10 );
	/**
	 * Mat33s handed out by ScratchPool.getMat33 come back to this pool only through
	 * ScratchPool.reset, since no push method covers them.
	 */
	final ObjectPool mat33s = new Mat33Pool( this, 100, 10 );

	final class Mat2Pool extends ObjectPool {
		private WorldPool world;

		Mat2Pool(WorldPool world, int initialSize, int growth) {super( 100,  10);
			this.world = world;
		}

		@Override
		protected final Object create() {
			return new Mat2();
		}
	}

	final class BoundingBoxPool extends ObjectPool {
		private WorldPool world;

		BoundingBoxPool(WorldPool world, int initialSize, int growth) {super( 100,  10);
			this.world = world;
		}

		@Override
		protected final Object create() {
			return new BoundingBox();
		}
	}

	final class Mat22Pool extends ObjectPool {
		private WorldPool world;

		Mat22Pool(WorldPool world, int initialSize, int growth) {super( 100,  10);
			this.world = world;
		}

		@Override
		protected final Object create() {
			return new Mat22();
		}
	}

	final class Mat33Pool extends ObjectPool {
		private WorldPool world;

		Mat33Pool(WorldPool world, int initialSize, int growth) {super( 100,  10);
			this.world = world;
		}

		@Override
		protected final Object create() {
			return new Mat33();
		}
	}

	final class Vec2Pool extends ObjectPool {
		private WorldPool world;

		Vec2Pool(WorldPool world, int initialSize, int growth) {
			super( 100,  10);
			this.world = world;
		}

		@Override
		protected final Object create() {
			// ScratchPool casts what this pool hands out to Vec2, so each pool's create must
			// return the type its getter expects.
			return new Vec2();
		}
	}

	final class Vec3Pool extends ObjectPool {
		private WorldPool world;

		Vec3Pool(WorldPool world, int initialSize, int growth) {
			super( 100,  10);
			this.world = world;
		}

		@Override
		protected final Object create() {
			return new Vec3();
		}
	}
}
