package app.core;

/**
 * Base of a level's rules: owns the level's physics world, steps it, and receives its contacts.
 */
public abstract class BaseContactListener {

	public World level_physics;
	public LevelHost level_container = new LevelHost(this);
	public GameContext gameContext;
	public boolean running;

	/** Advances the world by dt seconds. */
	public void step(float dt, int velocityIterations, int positionIterations) {
		level_physics.step(dt, velocityIterations, positionIterations);
	}

	/** The level rules, run after each step. */
	protected abstract void update();

	/** Called when two fixtures of the world begin to touch. */
	public abstract void onContact(Contact contact);
}
