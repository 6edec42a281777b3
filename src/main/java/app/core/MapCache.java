/*
 * A MapFactory over a HashMap whose copyMap returns a new HashMap. CacheBuilder holds the starting
 * map and stability level, STABLE by default, that callers pass into the constructor.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

final class MapCache extends MapFactory {
	/**********************************************************************************/

	private MapCache( final HashMap map, final MapFactory.Options.StabilityLevel initialLevel ) {
		super( map, initialLevel );
	}

	/**
	 * The byte argument is ignored. It only separates this package-visible constructor from the
	 * private one.
	 */
	MapCache( final HashMap map, final MapFactory.Options.StabilityLevel initialLevel, final byte unused ) {
		this( map, initialLevel );
	}

	/**********************************************************************************/

	@Override
	public final HashMap copyMap( final Map map ) {
		// The copy is shallow: keys and values are shared with the source map.
		return new HashMap( map );
	}

	/**********************************************************************************/

	public static final class CacheBuilder< K, V > {
		/**********************************************************************************/

		MapFactory.Options.StabilityLevel level = MapFactory.Options.StabilityLevel.STABLE;
		final HashMap map = new HashMap();

		CacheBuilder() {
		}
	}
}
