package app.core;

/**
 * A parameter that Shape.getParameter looks up by name.
 */
public abstract class ShapeParameter
{
}
