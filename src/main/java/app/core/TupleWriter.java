package app.core;

/** Writes a Tuple as an array of its values. */
public final class TupleWriter extends BaseWriter {
	public TupleWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		context.write(((Tuple) value).values, sb);
	}
}
