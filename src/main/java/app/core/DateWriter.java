package app.core;

import java.util.Date;

/** Writes a Date as {"$date": milliseconds since 1970}. */
public final class DateWriter extends BaseWriter {
	public DateWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		context.write(new NamedValue("$date", ((Date) value).getTime()), sb);
	}
}
