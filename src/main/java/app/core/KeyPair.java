/*
 * Pairs value with second for equality and hashing. Both must be non-null, and the XOR hash agrees
 * with equals.
 */
package app.core;

public class KeyPair extends TextValue {
	
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof KeyPair)) return false;
		
		KeyPair p = (KeyPair)o;
		return  (value.equals(p.value)) && second.equals(p.second);
	}
	
	@Override
	public int hashCode() {
		return value.hashCode() ^ second.hashCode();
	}	
	
	Item second; 
}
