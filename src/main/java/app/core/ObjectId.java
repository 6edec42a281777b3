package app.core;

/** An identifier kept as its text; written as {"$oid": text}. */
public final class ObjectId {
	private final String id;

	public ObjectId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return id;
	}
}
