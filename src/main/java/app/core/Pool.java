/*
 * Contract for reusing objects: obtain one, later release it back.
 */
package app.core;

public interface Pool<E> {
	E obtain();

	void release(E object);
}
