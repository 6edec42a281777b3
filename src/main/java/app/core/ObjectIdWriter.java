/*
 * Serializes any value as a "$oid" pair holding its toString text.
 */
package app.core;

public final class ObjectIdWriter extends BaseWriter {
	public ObjectIdWriter(WriterContext context) {
		super(context);
	}

	@Override
	public final void write(Object value, StringBuilder sb) {
		context.write(new NamedValue("$oid", value.toString()), sb);
	}
}
