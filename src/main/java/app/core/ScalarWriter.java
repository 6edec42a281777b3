package app.core;

/** Writes a number or boolean as its plain text. */
public final class ScalarWriter extends BaseWriter {
	public ScalarWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		sb.append(value.toString());
	}
}
