/*
 * Kinds of manifold: points, or a face of shape A or B.
 */
package app.core;

enum ManifoldType
{
    POINTS,
    FACE_A,
    FACE_B
}
