package app.core;

/** A block of binary data. */
public final class Blob {
	final byte[] data;

	public Blob(byte[] data) {
		this.data = data;
	}
}
