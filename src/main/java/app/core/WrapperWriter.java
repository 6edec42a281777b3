package app.core;

/** Writes a Wrapper as the value it wraps. */
public final class WrapperWriter extends BaseWriter {
	public WrapperWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		context.write(((Wrapper) value).value, sb);
	}
}
