/*
 * Result object that reports whether its result is finished.
 */
package app.core;

public interface Completable
{
    boolean isDone();
}
