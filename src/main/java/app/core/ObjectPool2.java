/*
 * Generic container with a public item list, an Allocator that keeps a TouchEventQueue reference,
 * and an item limit.
 */
package app.core;

import java.util.ArrayList;

public final class ObjectPool2<T> {

	public static final class Allocator<T> {
		private TouchEventQueue queue;

		public Allocator(TouchEventQueue queue) {
			this.queue = queue;
		}

	}

	private Allocator<T> allocator;
	private int limit;
	public final ArrayList<T> items;

	public ObjectPool2(Allocator<T> allocator, int capacity) {
		this.allocator = allocator;
		// The limit is always 100.
		limit = 100;
		items = new ArrayList<T>();
	}

}
