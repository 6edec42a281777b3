package app.core;

/**
 * Level set-up marker; LevelScene builds one before giving the start velocities.
 */
public final class LevelSetup {
}
