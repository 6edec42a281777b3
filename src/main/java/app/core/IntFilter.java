/*
 * Single-method predicate that tells whether an int value is accepted.
 */
package app.core;

public interface IntFilter {

    public boolean accept( int value );
}
