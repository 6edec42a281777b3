package app.core;

/**
 * A fixture of a level body.
 */
public final class ChildNode {

	/** The next fixture of the same body. */
	public ChildNode next;
	/** The fixture's user data: its ErrorCode, on the stages that tag fixtures. */
	public Object tag;
	/** The body this fixture belongs to. */
	public final Canvas2 body;

	final org.jbox2d.dynamics.Fixture f;

	ChildNode(Canvas2 body, org.jbox2d.dynamics.Fixture f) {
		this.body = body;
		this.f = f;
		f.setUserData(this);
	}
}
