package app.core;

import java.util.List;

/** An ordered run of items. */
public final class Sequence {
	final List<?> items;

	public Sequence(List<?> items) {
		this.items = items;
	}
}
