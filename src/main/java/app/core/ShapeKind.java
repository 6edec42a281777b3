package app.core;

/**
 * The kind that Shape.getType gives.
 */
public abstract class ShapeKind
{
}
