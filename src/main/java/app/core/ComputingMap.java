/*
 * Wraps a concurrent map so that a lookup of a missing key computes the value through a converter
 * and stores it. Every other Map operation passes straight through to the backing map. get and
 * convert share the same compute-and-store path.
 */
package app.core;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

final class ComputingMap< K, V > implements Map< K, V >, Converter< K, V > {
	/**********************************************************************************/

	private final ConcurrentMap< K, V > map;
	private final Converter< K, V > loader;

	/**********************************************************************************/

	ComputingMap( final MapCache cache, final Functions.FunctionHolder function ) {
		// Each argument is checked before its field is assigned, so a null argument fails
		// construction with the argument's label.
		if ( cache == null ) {
			throw new NullArgumentException( "map" );
		}
		map = cache;

		if ( function == null ) {
			throw new NullArgumentException( "function" );
		}
		loader = function;
	}

	/**********************************************************************************/

	public final V get( final Object key ) {
		V value;

		// The loop ends only by returning, either the stored value or null from the converter.
		do {
			value = map.get( key );

			if ( value != null )
				return value;

			value = loader.convert( ( K )key );

			// A null result is not stored, so the next lookup of the same key runs the converter
			// again.
			if ( value == null )
				return null;

			// putIfAbsent keeps whichever value was stored first, and the loop then rereads the
			// map. Callers that raced and each ran the converter all end up returning that one
			// stored value.
			map.putIfAbsent( ( K )key, value );

		} while ( true );
	}

	@Override
	public final V convert( final K key ) {
		return get( key );
	}

	public final int size() {
		return map.size();
	}

	public final boolean isEmpty() {
		return map.isEmpty();
	}

	public final boolean containsKey( final Object key ) {
		return map.containsKey( key );
	}

	public final boolean containsValue( final Object value ) {
		return map.containsValue( value );
	}

	/**
	 * put writes directly to the backing map without the converter and replaces any computed
	 * value.
	 */
	public final V put( final K key, final V value ) {
		return map.put( key, value );
	}

	public final V remove( final Object key ) {
		return map.remove( key );
	}

	public final void putAll( final Map< ? extends K, ? extends V > map ) {
		this.map.putAll( map );
	}

	public final void clear() {
		map.clear();
	}

	public final Set< K > keySet() {
		return map.keySet();
	}

	public final Collection< V > values() {
		return map.values();
	}

	public final Set< Map.Entry< K, V > > entrySet() {
		return map.entrySet();
	}

	/**
	 * equals and hashCode use the backing map's contents only, not the converter.
	 */
	public final boolean equals( final Object object ) {
		return map.equals( object );
	}

	public final int hashCode() {
		return map.hashCode();
	}
}
