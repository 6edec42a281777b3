/*
 * Serializable wrapper whose equality, hash code and string form all come from one value string,
 * which must be non-null before comparing or hashing.
 */
package app.core;

import java.io.Serializable;

public class TextValue implements Serializable {
	String value;
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof TextValue))
			return false;
			
		TextValue other = (TextValue) o;
		return value.equals(other.value);
	}
	
	@Override
	public int hashCode() {
		return value.hashCode();
	}
	
	@Override
	public String toString() {
		return value;
	}
}
