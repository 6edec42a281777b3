package app.core;

/** Binary data with a type code. */
public final class Bytes {
	final byte type;
	final byte[] data;

	public Bytes(byte type, byte[] data) {
		this.type = type;
		this.data = data;
	}
}
