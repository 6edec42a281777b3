/*
 * Recycles objects through a lock-free queue. acquire returns a previously released object when
 * one is waiting and otherwise asks the subclass to create a new one.
 */
package app.core;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class ObjectPool< S > {
	/**********************************************************************************/
	
	ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
	private int capacity = 640;
	
	/**********************************************************************************/
	
	public ObjectPool(int capacity, int growth) {
	}

	/**********************************************************************************/

	public final S acquire() {
		// poll returns null on an empty queue, which sends the call to create.
		final S obj = (S) queue.poll();
		
		if ( obj != null ) {
			return obj;
		}
		return create();
	}

	/**
	 * Objects are queued as they are, with no reset. ConcurrentLinkedQueue rejects null with a
	 * NullPointerException.
	 */
	public final void release(S obj) {
		queue.offer(obj);
	}
	
	/**********************************************************************************/

	protected abstract S create();
	
	/**********************************************************************************/
}
