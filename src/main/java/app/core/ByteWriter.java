package app.core;

import android.util.Base64;

/** Writes Bytes or a byte[] (type 0) as {"$binary": base64 data, "$type": type}. */
public final class ByteWriter extends BaseWriter {
	public ByteWriter(WriterContext context) {
		super(context);
	}

	@Override
	public void write(Object value, StringBuilder sb) {
		byte type = 0;
		byte[] data;
		if (value instanceof Bytes) {
			type = ((Bytes) value).type;
			data = ((Bytes) value).data;
		} else {
			data = (byte[]) value;
		}
		sb.append("{\"$binary\": \"").append(Base64.encodeToString(data, Base64.NO_WRAP));
		sb.append("\", \"$type\": ").append(type).append("}");
	}
}
