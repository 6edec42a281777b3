package app.core;

/** A fixed group of values. */
public final class Tuple {
	final Object[] values;

	public Tuple(Object... values) {
		this.values = values;
	}
}
