/*
 * Declares an empty final class with no members, so it carries no behaviour.
 */
package app.core;

public final class UnusedMarker
{
	    
}
