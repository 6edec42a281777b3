package app.core;

import unnamed.AppUtil;

/** Writes a string, quoted and escaped. */
public final class StringWriter extends BaseWriter {
	public StringWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		AppUtil.appendJsonString(sb, (String) value);
	}
}
