package app.core;

import org.jbox2d.common.Sweep;
import org.jbox2d.common.Vec2;

/**
 * A body of the level world. The physics runs in the JBox2D body; the fields the game reads are
 * copies taken after every world step.
 */
public final class Body {

	/** The next body of the world's list. */
	public Body next;
	/** The first fixture of this body. */
	public Fixture firstChild;
	/** The body's user data: its ErrorCode. */
	public Object tag;
	/** The body's motion: position is its live world position, verticalSpeed its vertical speed. */
	public final Motion motion = new Motion();
	/** x is the body's world position (the same vector as motion.position). */
	public final Place position = new Place(motion.position);
	/** angle is the body's rotation in radians. */
	public final Turn transform = new Turn();
	/** The motor joint driving this body (its rear joint), or null. */
	public RearMotor motor;
	/** Read by the engine's joint solvers. */
	public int index;
	public float invMass, invI;
	public Sweep sweep;

	final org.jbox2d.dynamics.Body b;

	Body(org.jbox2d.dynamics.Body b) {
		this.b = b;
		b.setUserData(this);
		sweep = b.m_sweep;
		sync();
	}

	/** Sets the body's linear velocity. */
	public void setVelocity(Vec2 v) {
		b.setLinearVelocity(v);
		sync();
	}

	/** Moves the body to a world position, keeping its angle. */
	public void setPosition(Vec2 p) {
		b.setTransform(p, b.getAngle());
		sync();
	}

	/** Gives the body an angular impulse. */
	public void applyAngularImpulse(float impulse) {
		b.applyAngularImpulse(impulse);
		sync();
	}

	/** Removes the given fixture of this body (it may not be done inside a contact callback). */
	public void destroyFixture(Fixture child) {
		if (firstChild == child) {
			firstChild = child.next;
		} else {
			for (Fixture c = firstChild; c != null; c = c.next) {
				if (c.next == child) {
					c.next = child.next;
					break;
				}
			}
		}
		b.destroyFixture(child.f);
		sync();
	}

	/** Copies the body's state into the fields the game reads. */
	void sync() {
		motion.position.set(b.getPosition());
		motion.verticalSpeed = b.getLinearVelocity().y;
		transform.angle = b.getAngle();
		index = b.m_islandIndex;
		invMass = b.m_invMass;
		invI = b.m_invI;
	}

	public static final class Motion {
		public final Vec2 position = new Vec2();
		public float verticalSpeed;
	}

	public static final class Place {
		public final Vec2 x;

		Place(Vec2 x) {
			this.x = x;
		}
	}

	public static final class Turn {
		public float angle;
	}
}
