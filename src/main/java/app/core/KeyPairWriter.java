package app.core;

/** Writes a KeyPair as an object of its text and its item. */
public final class KeyPairWriter extends BaseWriter {
	public KeyPairWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		KeyPair pair = (KeyPair) value;
		NamedValue json = new NamedValue("value", pair.value);
		json.put("second", pair.second);
		context.write(json, sb);
	}
}
