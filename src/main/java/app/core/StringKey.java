/*
 * Wraps a possibly null string as a serializable key. The key equals another StringKey or a plain
 * String with the same text and hashes like that String.
 */
package app.core;

import java.io.Serializable;

public final class StringKey implements Serializable {
	String value;

	/**********************************************************************************/

	@Override
	public final boolean equals( final Object object ) {
		if ( this == object )
			return true;

		if ( object == null )
			return false;

		String value;

		if ( object instanceof StringKey )
			value = ( ( StringKey )object ).value;
		else if ( object instanceof String )
			value = ( String )object;
		else
			return false;

		// A null value equals only another null value.
		if ( this.value != null ? !this.value.equals( value ) : value != null )
			return false;

		return true;
	}

	/**********************************************************************************/

	@Override
	public final int hashCode() {
		// Matches String.hashCode, so a key and an equal String land in the same hash bucket. A
		// null value hashes to 0.
		if ( value != null )
			return value.hashCode();

		return 0;
	}

	/**********************************************************************************/

	@Override
	public final String toString() {
		// Returns null when the value is null.
		return value;
	}
}
