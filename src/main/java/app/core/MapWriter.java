package app.core;

import java.util.Map;

import unnamed.AppUtil;

/** Writes a map as an object, each key as its string form. */
public final class MapWriter extends BaseWriter {
	public MapWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		sb.append("{");
		boolean first = true;
		for (Object o : ((Map) value).entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			if (!first) {
				sb.append(", ");
			}
			first = false;
			AppUtil.appendJsonString(sb, String.valueOf(entry.getKey()));
			sb.append(": ");
			context.write(entry.getValue(), sb);
		}
		sb.append("}");
	}
}
