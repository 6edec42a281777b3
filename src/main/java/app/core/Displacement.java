package app.core;

/** Callback handed to ContactListenerSpi.moveProxy. */
public interface Displacement
{
}
