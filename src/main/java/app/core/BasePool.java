/*
 * Hands out pre-built objects from an array used as a stack; release writes the returned object
 * into the slot below count.
 */
package app.core;

public abstract class BasePool<E> implements Pool<E> {
	private int count = 0;

	private int capacity;

	private Object[] pool = null;

	public BasePool(int size) {
		count = 0;
		grow(size);
	}

	private void grow(int newCapacity) {
		Object[] newPool = new Object[newCapacity];
		if (pool != null) {
			System.arraycopy(pool, 0, newPool, 0, capacity);
		}

		for (int i = capacity; i < newPool.length; i++) {
			newPool[i] = create();
		}

		pool = newPool;
		capacity = newPool.length;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final E obtain() {
		if (count >= capacity) {
			// Doubling keeps old slots and fills only new ones via create(); 4 becomes 8.
			grow(capacity << 1);
		}
		return (E) pool[count++];
	}

	public final void release(E object) {
		assert (count > 0);
		pool[--count] = object;
	}

	protected abstract E create();
}
