package app.core;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

/**
 * Copy-on-write ConcurrentMap: readers use the current HashMap without locking; each change is
 * made on a copy from copyMap, which then replaces it.
 */
abstract class MapFactory extends AbstractMap implements ConcurrentMap {
	private volatile HashMap map;

	MapFactory(final HashMap map, final Options.StabilityLevel level) {
		this.map = map;
	}

	public abstract HashMap copyMap(Map map);

	public Object get(Object key) {
		return map.get(key);
	}

	public Set entrySet() {
		return Collections.unmodifiableMap(map).entrySet();
	}

	public synchronized Object put(Object key, Object value) {
		HashMap copy = copyMap(map);
		Object old = copy.put(key, value);
		map = copy;
		return old;
	}

	public synchronized Object putIfAbsent(Object key, Object value) {
		Object old = map.get(key);
		return old != null ? old : put(key, value);
	}

	public synchronized Object remove(Object key) {
		HashMap copy = copyMap(map);
		Object old = copy.remove(key);
		map = copy;
		return old;
	}

	public synchronized boolean remove(Object key, Object value) {
		if (!map.containsKey(key) || !equal(map.get(key), value))
			return false;
		remove(key);
		return true;
	}

	public synchronized boolean replace(Object key, Object oldValue, Object newValue) {
		if (!map.containsKey(key) || !equal(map.get(key), oldValue))
			return false;
		put(key, newValue);
		return true;
	}

	public synchronized Object replace(Object key, Object value) {
		return map.containsKey(key) ? put(key, value) : null;
	}

	public synchronized void clear() {
		map = copyMap(Collections.emptyMap());
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static final class Options {
		/** How often the entries are expected to change; STABLE suits a copy on each change. */
		public enum StabilityLevel {
			STABLE
		}
	}
}
