package app.core;

/**
 * A fixture of a level body.
 */
public final class Fixture {

	/** The next fixture of the same body. */
	public Fixture next;
	/** The fixture's user data: its ErrorCode, on the stages that tag fixtures. */
	public Object tag;
	/** The body this fixture belongs to. */
	public final Body body;

	final org.jbox2d.dynamics.Fixture f;

	Fixture(Body body, org.jbox2d.dynamics.Fixture f) {
		this.body = body;
		this.f = f;
		f.setUserData(this);
	}
}
