/*
 * Turns a Pattern into a named value of its source text and flags, then lets the writer context
 * serialize it.
 */
package app.core;

import java.util.regex.Pattern;

/** Writes a Pattern as {"$regex": text, "$flags": flags}. */
public final class PatternWriter extends BaseWriter {
	public PatternWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		Pattern pattern = (Pattern) value;
		NamedValue json = new NamedValue("$regex", pattern.pattern());
		// The flags are the Pattern's integer bit mask, 0 when compiled without flags.
		json.put("$flags", pattern.flags());
		context.write(json, sb);
	}
}
