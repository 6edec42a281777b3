/*
 * The four geometry kinds a ShapeBase can carry.
 */
package app.core;

public enum ShapeType
{
    CIRCLE,
    EDGE,
    POLYGON,
    CHAIN
}
