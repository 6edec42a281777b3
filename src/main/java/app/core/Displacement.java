package app.core;

/** Callback handed to BroadPhase.moveProxy. */
public interface Displacement
{
}
