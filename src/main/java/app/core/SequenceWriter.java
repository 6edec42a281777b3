package app.core;

/** Writes a Sequence as an array of its items. */
public final class SequenceWriter extends BaseWriter {
	public SequenceWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		context.write(((Sequence) value).items, sb);
	}
}
