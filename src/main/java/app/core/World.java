package app.core;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.contacts.Contact;

import java.util.ArrayList;

/**
 * A level's physics world, run by a JBox2D world. After each step the bodies' fields are brought
 * up to date.
 */
public final class World {

	/** The first body of the world's list. */
	public Body firstNode;
	/** Gravity, handed to the engine at each step. */
	public final Vec2 gravity = new Vec2(0.0f, -10.0f);
	/** The debug-draw layer of the world's view. */
	public Layer debugDraw;
	public boolean ready;
	public boolean allowSleep = true;

	final org.jbox2d.dynamics.World w = new org.jbox2d.dynamics.World(gravity);
	final ArrayList<RearMotor> motors = new ArrayList<RearMotor>();

	/** Puts a body into the world's list, unless it is there already. */
	public void addChild(Body node) {
		for (Body n = firstNode; n != null; n = n.next) {
			if (n == node)
				return;
		}
		node.next = firstNode;
		firstNode = node;
	}

	/** Hands each beginning contact to the level's onContact. */
	public void init(final BaseContactListener level) {
		w.setContactListener(new ContactListener() {
			public void beginContact(Contact c) {
				Fixture a = (Fixture) c.getFixtureA().getUserData();
				Fixture b = (Fixture) c.getFixtureB().getUserData();
				level.onContact(c.getManifold().pointCount > 0 ? new ContactPoint(a, b) : new app.core.Contact(a, b));
			}

			public void endContact(Contact c) {
			}

			public void preSolve(Contact c, Manifold m) {
			}

			public void postSolve(Contact c, ContactImpulse i) {
			}
		});
	}

	/** Advances the world by dt seconds. */
	public void step(float dt, int velocityIterations, int positionIterations) {
		w.setGravity(gravity);
		w.setAllowSleep(allowSleep);
		for (int i = 0; i < motors.size(); i++)
			motors.get(i).sync();
		w.step(dt, velocityIterations, positionIterations);
		for (Body n = firstNode; n != null; n = n.next)
			n.sync();
	}
}
