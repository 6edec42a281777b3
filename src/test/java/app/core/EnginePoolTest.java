/*
 * Tests that ObjectPool and BasePool hand released objects out again, and that growing a BasePool
 * creates only its new slots.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class EnginePoolTest {
	@Test
	public void objectPoolHandsOutReleasedObjectsAgain() {
		ObjectPool<Object> pool = new ObjectPool<Object>(100, 10) {
			@Override
			protected Object create() {
				return new Object();
			}
		};
		Object first = pool.acquire();
		pool.release(first);
		assertSame(first, pool.acquire());
	}

	@Test
	public void basePoolGrowKeepsHeldSlotsAndCreatesOnlyNewOnes() {
		final int[] created = { 0 };
		BasePool<Object> pool = new BasePool<Object>(2) {
			@Override
			protected Object create() {
				created[0]++;
				return new Object();
			}
		};
		pool.obtain();
		pool.obtain();
		Object c = pool.obtain();
		// Capacity 2 is filled at construction, which makes 2 creations. The third obtain grows
		// the pool, and a total of 4 shows that the two held objects were not created again.
		assertEquals(4, created[0]);
		pool.release(c);
		assertSame(c, pool.obtain());
	}
}
