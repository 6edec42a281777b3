/*
 * Appends an Iterable to the JSON text as an array, handing each element back to the context to
 * write.
 */
package app.core;

/** Writes an Iterable as an array. */
public final class IterableWriter extends BaseWriter {
	public IterableWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		sb.append("[");
		// Keeps the separator off the first element, so two items give "[a, b]" and an empty
		// Iterable gives "[]".
		boolean first = true;
		for (Object item : (Iterable) value) {
			if (!first) {
				sb.append(", ");
			}
			first = false;
			context.write(item, sb);
		}
		sb.append("]");
	}
}
