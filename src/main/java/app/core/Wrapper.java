package app.core;

/** Holds one value; written as that value. */
public final class Wrapper {
	final Object value;

	public Wrapper(Object value) {
		this.value = value;
	}
}
