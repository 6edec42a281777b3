package app.core;

/** Writes a UUID as {"$uuid": text}. */
public final class UuidWriter extends BaseWriter {
	public UuidWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		context.write(new NamedValue("$uuid", value.toString()), sb);
	}
}
