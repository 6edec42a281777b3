/*
 * Computes and caches, per class, an unmodifiable list of the class, its superclasses and every
 * interface they implement, ending with Object. getHierarchy reads the static shared cache, builds
 * the list on a miss, stores it and reads again. For class A extends B implements I, the result is
 * [A, B, I, Object].
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class HierarchyCache {
	/**********************************************************************************/

	private static final MapCache cache;

	static {
		final MapCache.CacheBuilder<Class<?>, List<Class<?>>> builder =
			new MapCache.CacheBuilder<Class<?>, List<Class<?>>>();

		cache = new MapCache( builder.map, builder.level, ( byte )0 );
	}

	/**********************************************************************************/

	public static < T > List< Class<?> > getHierarchy( final Class< T > fromClass ) {

		// Rereading after putIfAbsent makes every caller return the single stored list, even if
		// several threads built one.
		do {
			final List hierarchy = ( List< Class<?> > )cache.get( fromClass );

			if ( hierarchy != null ) {
				return hierarchy;
			}
			final List< Class<?> > hierarchyList = new ArrayList< Class<?> >();
			hierarchyList.add( Object.class );

			collectHierarchy( fromClass, hierarchyList );

			Collections.reverse( hierarchyList );

			// The list is copied into an unmodifiable wrapper so that callers cannot change the
			// cached entry.
			cache.putIfAbsent(
				fromClass,
				Collections.unmodifiableList( new ArrayList< Class<?> >( hierarchyList ) )
			);

		} while ( true );
	}

	private static < T > void collectHierarchy(
		final Class< T > fromClass, final List< Class<?> > hierarchy ) {
		if( fromClass == null || fromClass == Object.class )
			return;

		final Class<?>[] interfaces = fromClass.getInterfaces();

		// Interfaces are visited last to first because the list is reversed afterwards. A
		// implements I, J extends B collects [Object, J, I, B, A], which reverses to [A, B, I, J,
		// Object].
		for ( int ii = interfaces.length - 1; ii >= 0; --ii ) {
			collectHierarchy( interfaces[ ii ], hierarchy );
		}
		collectHierarchy( fromClass.getSuperclass(), hierarchy );

		// A type reached by more than one path is kept only at the position where it was first
		// added.
		if ( !hierarchy.contains( fromClass ) ) {
			hierarchy.add( fromClass );
		}
	}
}
