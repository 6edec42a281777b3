package app.core;

import unnamed.AppUtil;

/** Writes a Labeled value as an object of its labels and values. */
public final class LabeledWriter extends BaseWriter {
	public LabeledWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		Labeled labeled = (Labeled) value;
		sb.append("{");
		boolean first = true;
		for (String label : labeled.keySet()) {
			if (!first) {
				sb.append(", ");
			}
			first = false;
			AppUtil.appendJsonString(sb, label);
			sb.append(": ");
			context.write(labeled.get(label), sb);
		}
		sb.append("}");
	}
}
