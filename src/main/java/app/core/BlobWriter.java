package app.core;

import android.util.Base64;

/** Writes a Blob as {"$blob": base64 data}. */
public final class BlobWriter extends BaseWriter {
	public BlobWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		context.write(new NamedValue("$blob", Base64.encodeToString(((Blob) value).data, Base64.NO_WRAP)), sb);
	}
}
