package unnamed;

/** Base of the fixed sets of constants in GameCallbacks; each constant keeps its id. */
public class IndexedEnum {
	public final int id;

	protected IndexedEnum(int id) {
		this.id = id;
	}
}
