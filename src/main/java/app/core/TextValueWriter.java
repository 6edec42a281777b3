package app.core;

import unnamed.AppUtil;

/** Writes a TextValue as its text. */
public final class TextValueWriter extends BaseWriter {
	public TextValueWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		AppUtil.appendJsonString(sb, value.toString());
	}
}
