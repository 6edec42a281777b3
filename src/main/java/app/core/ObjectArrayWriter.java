package app.core;

/** Writes an array of objects as a JSON array. */
public final class ObjectArrayWriter extends BaseWriter {
	public ObjectArrayWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		Object[] items = (Object[]) value;
		sb.append("[");
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			context.write(items[i], sb);
		}
		sb.append("]");
	}
}
